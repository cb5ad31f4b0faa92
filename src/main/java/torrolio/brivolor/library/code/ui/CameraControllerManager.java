/*
 * Declares an empty final class with no fields or methods.
 */
package torrolio.brivolor.library.code.ui;

public final class CameraControllerManager {
}
