/*
 * Declares an empty class used only as a field type by the native ad view.
 */
package com.calrito.ad.view;

public class MImageView {
}
