/*
 * Judges facial gestures from the landmark points of the first face, stored in landmarks[0].
 * Callers fill landmarks and faceCount, and each check measures Euclidean distances between fixed
 * landmark indices through distance(). hasSuddenChange keeps the previous ratio in lastRatio, so
 * its result depends on the calls made before it.
 */
package com.brivolor.library.code.effect.core.gesture;

import android.graphics.PointF;

public final class FaceGestureDetector {
    double lastRatio = 0.0d;
    public PointF[][] landmarks = null;
    public int faceCount = 0;
    boolean suddenChange = false;

    public final boolean isMouthOpen() {
        // Counts as open when the 93–87 distance exceeds 60% of the 90–84 distance, e.g. 7 against
        // 10 gives 7 > 6, so true.
        return this.landmarks[0] != null && distance(93, 87) > distance(90, 84) * 0.6d;
    }

    // Flags a jump of more than 15% in the landmark ratio since the previous call
    public final boolean hasSuddenChange() {
        this.suddenChange = false;
        if (this.faceCount > 0) {
            PointF[] points = this.landmarks[0];
            // Ratio of the distance from the midpoint of points 36 and 39 to point 43, over the
            // distance between points 43 and 46.
            double pow = Math.pow(((double) (points[39].x + points[36].x)) * 0.5d - (double) points[43].x, 2.0d);
            double ratio = Math.sqrt(pow + Math.pow(((double) (points[39].y + points[36].y)) * 0.5d - (double) points[43].y, 2.0d))
                    / Math.sqrt(Math.pow((double) (points[46].x - points[43].x), 2.0d) + Math.pow((double) (points[46].y - points[43].y), 2.0d));
            // Only increases count, and a lastRatio of 0 means there is no earlier sample; e.g.
            // 1.0 then 1.2 gives (1.2-1.0)/1.0 = 0.2 > 0.15, so true.
            if (this.lastRatio != 0.0d && (ratio - this.lastRatio) / this.lastRatio > 0.15d) {
                this.suddenChange = true;
            }
            this.lastRatio = ratio;
        }
        return this.suddenChange;
    }

    public final boolean isSmiling() {
        if (this.landmarks[0] == null) {
            return false;
        }
        // Same ratio as isMouthOpen, computed in float; only values strictly between 0.3 and 0.5
        // count, e.g. 4/10 = 0.4 gives true.
        double distance = (double) (((float) distance(93, 87)) / ((float) distance(90, 84)));
        return distance > 0.3d && distance < 0.5d;
    }

    /**
     * Requires landmarks[0] to be non-null and both indices to be within its bounds.
     */
    private double distance(int from, int to) {
        return Math.sqrt(Math.pow((double) (this.landmarks[0][from].x - this.landmarks[0][to].x), 2.0d) + Math.pow((double) (this.landmarks[0][from].y - this.landmarks[0][to].y), 2.0d));
    }
}
