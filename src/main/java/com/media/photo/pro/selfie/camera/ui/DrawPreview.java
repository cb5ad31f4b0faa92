/*
 * Draws the black bars outside the preview and the centre focus square onto a canvas supplied by
 * the caller. The preview's edges and the camera view's focus state are read from the activity on
 * every call, never cached. All draw calls share one Paint, so each method sets the style and
 * colour it needs instead of relying on the previous call. The face bitmap is decoded once, at
 * construction. The countdown fields start at ten seconds, and nothing in these methods changes
 * them.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;

import com.media.photo.pro.selfie.camera.R;

/**
 * What CanvasView draws over the preview besides its own parts: the bars outside the preview and
 * the focus indicator, with the paint, face bitmap and focus-shoot countdown state it shares.
 */
public class DrawPreview {
    public final CameraMainSelfie15Activity activity;
    public long lastTickMillis;
    /**
     * Countdown time left in milliseconds; 10000 is ten seconds.
     */
    public long remainingMillis = 10000;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Bitmap faceBitmap;
    public final SharedPreferences prefs;

    public DrawPreview(CameraMainSelfie15Activity activity) {
        this.activity = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        this.faceBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.face_hint);
    }

    /**
     * Blacks out the part above the preview.
     */
    public void drawTop(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // A preview top of 0 gives a zero-height rectangle, so no bar is drawn.
        canvas.drawRect(0, 0, canvas.getWidth(), activity.glSurfaceView.getTop(), paint);
    }

    /**
     * Blacks out the part below the preview.
     */
    public void drawBottom(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, activity.glSurfaceView.getBottom(), canvas.getWidth(), canvas.getHeight(), paint);
    }

    /**
     * The focus square in the centre while a focus state is shown: white while focusing (1),
     * green when focused (2), red otherwise.
     */
    public void drawCenter(Canvas canvas) {
        int focusState = activity.cameraView.focusState;
        // State 3 draws nothing. Any other value besides 1 and 2, including 0, draws red.
        if (focusState == 3) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(focusState == 1 ? Color.WHITE : focusState == 2 ? Color.GREEN : Color.RED);
        // The half side is 40 dp. At density 2.0 that is 80 px, giving a 160 px square.
        float half = 40 * activity.getResources().getDisplayMetrics().density;
        float centerX = canvas.getWidth() / 2.0f;
        float centerY = canvas.getHeight() / 2.0f;
        canvas.drawRect(centerX - half, centerY - half, centerX + half, centerY + half, paint);
        // Puts the shared paint back to FILL, so the next bar fill does not depend on this stroke.
        paint.setStyle(Paint.Style.FILL);
    }
}
