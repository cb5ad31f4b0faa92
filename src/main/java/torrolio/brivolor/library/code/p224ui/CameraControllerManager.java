package torrolio.brivolor.library.code.p224ui;

/**
 * Empty final class with no members or behaviour.
 */
public final class CameraControllerManager {
}
