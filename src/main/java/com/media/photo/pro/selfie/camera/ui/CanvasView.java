/*
 * Draws a camera overlay above a CameraView: a focus-indicator timeout, recording and countdown
 * time labels, the top, bottom and centre layers from DrawPreview, a face-detection hint, a 3x3
 * grid, the timer setting, a live countdown and a level marker. The redraw loop runs by posting
 * invalidateRunnable to handler, which re-posts itself every 100 ms until removed. Each frame
 * reads state held by cameraView, its drawPreview and the hosting activity, and writes back
 * focusState, lastTickMillis and remainingMillis. Every section drawn here shares
 * drawPreview.paint, so each one sets its own colour, size and alignment first. onMeasure can
 * force the height from aspectRatio.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.util.DensityUtil2;
import com.media.photo.pro.selfie.camera.R;
import com.brivolor.library.code.glessential.CameraView;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.util.CodeUtils;

import torrolio.brivolor.library.code.ui.CameraApplication;

import java.util.Locale;

public class CanvasView extends View {
    /**
     * Handler bound to the thread that builds the view; the runnable posts to it, so invalidate()
     * runs on that thread.
     */
    public final Handler handler;
    /**
     * Once posted, it re-posts itself after each run and keeps redrawing until a caller removes it
     * from handler.
     */
    public final Runnable invalidateRunnable;
    /**
     * Width-to-height ratio that onMeasure uses for the height. It is only used when ratioWidth
     * and ratioHeight are both non-zero. Callers set all three; nothing in this class sets them.
     */
    public double aspectRatio;
    public int    ratioHeight;
    public int    ratioWidth;
    private final CameraView cameraView;
    private final int[]      screenLocation;

    public CanvasView(Context context, CameraView cameraView) {
        super(context);
        handler = new Handler();
        screenLocation = new int[2];
        this.cameraView = cameraView;
        // Redraws the overlay every 100 ms once posted
        invalidateRunnable = new Runnable() {
            public final void run() {
                invalidate();
                handler.postDelayed(this, 100);
            }
        };
    }

    /**
     * Rebuilds the whole overlay on every call. The sections run in order, and later ones draw
     * over earlier ones. Any exception is swallowed, which silently drops the rest of that frame
     * rather than crashing the draw pass.
     */
    public void onDraw(Canvas canvas) {
        Rect liveCountdownRect = new Rect();
        Rect countDownRect = new Rect();
        Rect faceHintRect = new Rect();
        try {
            if (!cameraView.stopDrawing) {
                // Drop the focus indicator once its display time has passed
                if (cameraView.focusState != 3) {
                    // The focus indicator normally shows for 1000 ms. It shows for 3000 ms when
                    // the focus-shoot preference (default true) is on and the app is neither in
                    // focus-shoot mode nor the lite build.
                    long delay = 1000;
                    if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("preference_photo_focus_shoot", true) && !CameraApplication.isFocusShoot && !CameraApplication.isLiteVersion) {
                        delay = 3000;
                    }
                    // A focusTime of -1 means no start time was recorded, so the state is never
                    // cleared by timeout. Otherwise, with focusTime 5000 and a 1000 ms delay, the
                    // state flips at any time after 6000.
                    if (cameraView.focusTime != -1 && System.currentTimeMillis() > cameraView.focusTime + delay) {
                        cameraView.focusState = 3;
                    }
                }
                DrawPreview drawPreview = cameraView.drawPreview;

                View videoTimeLayout = drawPreview.activity.findViewById(R.id.ll_video_time);
                if (!drawPreview.activity.showRecordTime) {
                    videoTimeLayout.setVisibility(View.GONE);
                } else {
                    CameraView activityCameraView = drawPreview.activity.cameraView;
                    // While recording is paused the label is not updated, so it freezes on the
                    // last elapsed value instead of counting on. The value is whole seconds since
                    // recordStartTime, formatted by CodeUtils.
                    if (!CameraMainSelfie15Activity.isRecordPaused) {
                        ((TextView) drawPreview.activity.findViewById(R.id.tv_video_time))
                                .setText(CodeUtils.formatTime((System.currentTimeMillis() - activityCameraView.recordStartTime) / 1000L));
                    }
                    videoTimeLayout.setVisibility(View.VISIBLE);
                }

                // Focus-shoot countdown. At most once per second it shows remainingMillis in
                // seconds and then lowers it by 1000. Starting from 10000, the first tick shows 10
                // and leaves 9000. Leaving the mode resets the value to 10000, so the next run
                // starts again at 10.
                if (CameraApplication.isFocusShoot && (CameraApplication.isCountdownActive || CameraApplication.isSlowMotion)) {
                    View timeLayout = drawPreview.activity.findViewById(R.id.ll_video_time);
                    TextView videoTimeText = drawPreview.activity.findViewById(R.id.tv_video_time);
                    timeLayout.setVisibility(View.VISIBLE);
                    if (System.currentTimeMillis() - drawPreview.lastTickMillis > 1000) {
                        videoTimeText.setText(CodeUtils.formatTime(drawPreview.remainingMillis / 1000));
                        drawPreview.lastTickMillis = System.currentTimeMillis();
                        drawPreview.remainingMillis -= 1000;
                    }
                } else {
                    drawPreview.remainingMillis = 10000;
                }

                if (!drawPreview.activity.isSceneBlocked()) {
                    drawPreview.drawTop(canvas);
                    drawPreview.drawBottom(canvas);
                }
                if (!drawPreview.activity.isSceneLocked()) {
                    drawPreview.drawTop(canvas);
                    drawPreview.drawBottom(canvas);
                }

                // The face hint only appears when every condition holds: the hint is enabled, the
                // user is neither premium nor on trial, both the face-lift and big-eyes levels are
                // 0, and the renderer reports no faces.
                boolean faceLiftOn = PreferenceManager.getDefaultSharedPreferences(drawPreview.activity).getInt("preference_beauty_facelift_level", 0) != 0;
                int bigEyesLevel = PreferenceManager.getDefaultSharedPreferences(drawPreview.activity).getInt("preference_beauty_bigeyes_level", 0);
                if (drawPreview.activity.faceHintEnabled) {
                    if (!CameraApplication.isPremium) {
                        if (!faceLiftOn && bigEyesLevel == 0) {
                            if (!CameraApplication.isTrial && drawPreview.activity.renderer.faceCount == 0) {
                                // The text size is 13 dp plus 0.5 for rounding; at density 3 that
                                // gives 39.5 px.
                                drawPreview.paint.setTextSize(0.5f + 13 * drawPreview.activity.getResources().getDisplayMetrics().density);
                                drawPreview.paint.setColor(Color.WHITE);
                                String hintText = drawPreview.activity.getResources().getString(R.string.face_recognition_failed_1);
                                drawPreview.paint.getTextBounds(hintText, 0, hintText.length(), faceHintRect);
                                drawPreview.paint.setTextAlign(Paint.Align.CENTER);
                                canvas.save();
                                // The clip runs from the top of the face bitmap, which sits above
                                // the text, down to 10 px below the text baseline. The baseline
                                // sits 13 dp above the vertical centre, so the hint is confined to
                                // the band just above the middle of the canvas.
                                canvas.clipRect(0, canvas.getHeight() / 2 - faceHintRect.height() - (drawPreview.faceBitmap.getHeight()) - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 13), canvas.getWidth(), canvas.getHeight() / 2 + 10 - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 13));
                                canvas.drawText(hintText, canvas.getWidth() / 2, canvas.getHeight() / 2 - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 13), drawPreview.paint);
                                canvas.drawBitmap(drawPreview.faceBitmap, (canvas.getWidth() - drawPreview.faceBitmap.getWidth()) / 2, canvas.getHeight() / 2 - faceHintRect.height() - (drawPreview.faceBitmap.getHeight()) - 10 - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 13), drawPreview.paint);
                                canvas.restore();
                            }
                        }
                    }
                }

                String prefGrid = PreferenceManager.getDefaultSharedPreferences(drawPreview.activity).getString("preference_grid", "preference_grid_none");
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                // In layout mode 2 with a non-square ratio, the two horizontal lines are raised by
                // 50 dp and 90 dp. For example, on a 1920 px tall canvas at density 3, they move
                // from 640 and 1280 to 490 and 1010. Every other case splits width and height into
                // plain thirds.
                if (IndicatorUtils.getLayoutMode() != 2) {
                    if (prefGrid.equals("preference_grid_3x3")) {
                        // Half-transparent white, with alpha 128 out of 255.
                        drawPreview.paint.setColor(Color.argb(128, 255, 255, 255));
                        canvas.drawLine((float) width / 3.0f, 0.0f, (float) width / 3.0f, height, drawPreview.paint);
                        canvas.drawLine((float) width / 3.0f * 2.0f, 0.0f, (float) width / 3.0f * 2.0f, height, drawPreview.paint);
                        canvas.drawLine(0.0f, (float) height / 3.0f, width, (float) height / 3.0f, drawPreview.paint);
                        canvas.drawLine(0.0f, (float) height / 3.0f * 2.0f, width, (float) height / 3.0f * 2.0f, drawPreview.paint);
                    }
                } else {
                    if (prefGrid.equals("preference_grid_3x3")) {
                        drawPreview.paint.setColor(Color.argb(128, 255, 255, 255));
                        if (!drawPreview.activity.cameraView.isAspectRatio("1x1")) {
                            canvas.drawLine((float) width / 3.0f, 0.0f, (float) width / 3.0f, height, drawPreview.paint);
                            canvas.drawLine((float) width / 3.0f * 2.0f, 0.0f, (float) width / 3.0f * 2.0f, height, drawPreview.paint);
                            canvas.drawLine(0.0f, ((float) height / 3.0f) - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 50.0f), width, ((float) height / 3.0f) - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 50.0f), drawPreview.paint);
                            canvas.drawLine(0.0f, ((float) height / 3.0f * 2.0f) - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 90.0f), width, ((float) height / 3.0f * 2.0f) - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 90.0f), drawPreview.paint);
                        } else {
                            canvas.drawLine((float) width / 3.0f, 0.0f, (float) width / 3.0f, height, drawPreview.paint);
                            canvas.drawLine((float) width / 3.0f * 2.0f, 0.0f, (float) width / 3.0f * 2.0f, height, drawPreview.paint);
                            canvas.drawLine(0.0f, (float) height / 3.0f, width, (float) height / 3.0f, drawPreview.paint);
                            canvas.drawLine(0.0f, (float) height / 3.0f * 2.0f, width, (float) height / 3.0f * 2.0f, drawPreview.paint);
                        }
                    }
                }

                float density = drawPreview.activity.getResources().getDisplayMetrics().density;
                String timerValue = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getString("preference_timer", "0");
                // The selected timer value ("0" means none) is drawn as a static preview in
                // half-transparent yellow. This only happens when no countdown, recording time or
                // running timer is shown, so it never overlaps the live countdown drawn below.
                if (!CameraApplication.isCountdownActive && !drawPreview.activity.showRecordTime && !drawPreview.activity.isCountdownRunning()) {
                    if (!timerValue.equals("0")) {
                        drawPreview.paint.setColor(Color.argb(128, 255, 255, 0));
                        drawPreview.paint.setTextSize((0.5f + 60 * density));
                        drawPreview.paint.setTextAlign(Paint.Align.CENTER);
                        drawPreview.paint.getTextBounds(timerValue, 0, timerValue.length(), countDownRect);
                        canvas.save();
                        canvas.clipRect(0, canvas.getHeight() / 2 - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 50.0f) - countDownRect.height() - 10, canvas.getWidth(), canvas.getHeight() / 2 - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 50.0f) + 10);
                        canvas.drawText(timerValue, canvas.getWidth() / 2, canvas.getHeight() / 2 - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 50.0f), drawPreview.paint);
                        canvas.restore();
                    }
                }

                if (drawPreview.activity.isCountdownRunning()) {
                    // Adding 999 before dividing rounds the remaining time up. 2500 ms left gives
                    // 3, and 1 ms left gives 1, so the label reaches 0 only when the time is fully
                    // up, and nothing is drawn then.
                    long countdownSeconds = (drawPreview.activity.timerEndMillis - System.currentTimeMillis() + 999L) / 1000L;
                    if (countdownSeconds > 0) {
                        drawPreview.paint.setColor(drawPreview.activity.getResources().getColor(R.color.primary_color));
                        drawPreview.paint.setTextSize((0.5f + 60 * density));
                        drawPreview.paint.setTextAlign(Paint.Align.CENTER);
                        String countdownText;
                        // Values of 60 s or more switch to h:mm:ss. For example, 3725 s gives
                        // seconds 5, then 62 minutes, then hour 1 with minute 62 % 60 = 2, which
                        // reads "1:02:05".
                        if (countdownSeconds < 60) {
                            countdownText = String.valueOf(countdownSeconds);
                        } else {
                            int seconds = (int) (countdownSeconds % 60);
                            countdownSeconds /= 60;
                            long hours = countdownSeconds / 60;
                            StringBuilder sb = new StringBuilder("");
                            sb.append(hours).append(":");
                            sb.append(String.format(Locale.getDefault(), "%02d", (int) (countdownSeconds % 60))).append(":");
                            sb.append(String.format(Locale.getDefault(), "%02d", seconds));
                            countdownText = sb.toString();
                        }
                        drawPreview.paint.getTextBounds(countdownText, 0, countdownText.length(), liveCountdownRect);
                        canvas.save();
                        // The clip band matches the one used for the static timer value. Its
                        // bottom is 10 px below the baseline, which sits 50 dp above the centre,
                        // and its top is the text height plus 10 px above the baseline.
                        canvas.clipRect(0, canvas.getHeight() / 2 - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 50.0f) - liveCountdownRect.height() - 10, canvas.getWidth(), canvas.getHeight() / 2 - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 50.0f) + 10);
                        canvas.drawText(countdownText, canvas.getWidth() / 2, canvas.getHeight() / 2 - DensityUtil2.dpToPx(CameraApplication.getAppContext(), 50.0f), drawPreview.paint);
                        canvas.restore();
                    }
                }
                drawPreview.drawCenter(canvas);
                boolean straighten = drawPreview.prefs.getBoolean("preference_straighten", false);
                if (straighten) {
                    if (drawPreview.activity != null) {
                        float straightenDensity = drawPreview.activity.getResources().getDisplayMetrics().density;
                        double tiltX = drawPreview.activity.tiltX;
                        // The marker unit is 50 dp rounded to pixels, 150 px at density 3. The
                        // drawn arms reach out to twice this from the centre.
                        int markerSize = (int) (50.0f * straightenDensity + 0.5f);
                        // The canvas is rotated by the negated tilt angle. It turns a further 90
                        // degrees back when the display is in landscape rotation (90 or 270),
                        // which keeps the marker aligned with the rotated screen.
                        double angle = -drawPreview.activity.tiltAngle;
                        switch (drawPreview.activity.getWindowManager().getDefaultDisplay().getRotation()) {
                            case Surface.ROTATION_90:
                            case Surface.ROTATION_270:
                                angle -= 90.0;
                                break;
                        }
                        int centerX = canvas.getWidth() / 2;
                        int centerY = canvas.getHeight() / 2;
                        // Yellow when the device is held level
                        int level = (Math.abs(tiltX) > 1.0) ? 0 : 1;
                        canvas.save();
                        canvas.rotate((float) angle, centerX, centerY);
                        drawPreview.paint.setStyle(Paint.Style.STROKE);
                        if (level != 0) {
                            drawPreview.paint.setColor(Color.YELLOW);
                        } else {
                            drawPreview.paint.setColor(Color.WHITE);
                        }
                        drawPreview.paint.setStrokeWidth(3);
                        if (straighten) {
                            // These draw a circle of radius markerSize/2 at the centre. Horizontal
                            // arms run from the circle edge out to 2x markerSize. Short vertical
                            // ticks run from the circle edge out to 1x markerSize.
                            canvas.drawLine((centerX - markerSize * 2), centerY, (centerX - markerSize / 2), centerY, drawPreview.paint);
                            canvas.drawLine(centerX, (centerY - markerSize), centerX, (centerY - markerSize / 2), drawPreview.paint);
                            canvas.drawCircle(centerX, centerY, markerSize / 2, drawPreview.paint);
                            canvas.drawLine((markerSize / 2 + centerX), centerY, (centerX + markerSize * 2), centerY, drawPreview.paint);
                            canvas.drawLine(centerX, (markerSize / 2 + centerY), centerX, (centerY + markerSize), drawPreview.paint);
                        }
                        // The shared paint's alpha and stroke style are restored before
                        // canvas.restore(). Later draws that use drawPreview.paint in the next
                        // frame therefore start from opaque stroke settings.
                        drawPreview.paint.setAlpha(255);
                        drawPreview.paint.setStyle(Paint.Style.STROKE);
                        canvas.restore();
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * When both ratio fields are set, the width is kept and the height becomes width /
     * aspectRatio. For example, width 1080 with aspectRatio 0.75 gives height 1440. Otherwise the
     * sizes from the measure specs are used unchanged.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth != 0 && ratioHeight != 0) {
            setMeasuredDimension(width, (int) (width / aspectRatio));
        } else {
            setMeasuredDimension(width, height);
        }
    }
}
