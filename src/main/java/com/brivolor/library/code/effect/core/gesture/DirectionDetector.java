/*
 * Tracks device rotation as a quadrant code from 0 to 3, fed by an Android
 * OrientationEventListener. The inner listener writes the shared orientation field on each sensor
 * callback, and getOrientation reads it back, forcing 1 while the lock flag is set. The
 * constructor only creates the listener and does not enable it, so callers must enable it before
 * updates arrive.
 */
package com.brivolor.library.code.effect.core.gesture;

import android.content.Context;
import android.view.OrientationEventListener;

public final class DirectionDetector {
    public boolean enabled = false;
    public OrientationListener listener;
    private boolean orientationLocked = false;
    public int orientation = 1;

    public DirectionDetector(Context context) {
        this.listener = new OrientationListener(context);
    }

    public final int getOrientation() {
        if (this.orientationLocked) {
            // When locked, the stored value is overwritten too, so it stays 1 until the listener
            // next fires.
            this.orientation = 1;
        }
        return this.orientation;
    }

    public class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        // Maps the device angle in degrees to one of four quadrants
        @Override
        public final void onOrientationChanged(int angle) {
            // Boundary angles go to the first branch that matches, e.g. 45 gives 1 and 135 gives
            // 2; the -1 that OrientationEventListener reports for an unknown angle matches none of
            // them and falls to the else, giving 0.
            if ((angle >= 0 && angle <= 45) || (315 <= angle && angle < 360)) {
                DirectionDetector.this.orientation = 1;
            } else if (45 <= angle && angle <= 135) {
                DirectionDetector.this.orientation = 2;
            } else if (135 <= angle && angle <= 225) {
                DirectionDetector.this.orientation = 3;
            } else {
                DirectionDetector.this.orientation = 0;
            }
        }
    }
}
