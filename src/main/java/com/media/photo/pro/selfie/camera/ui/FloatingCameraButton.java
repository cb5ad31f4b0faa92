/*
 * Draws a draggable round camera button as a bitmap centred on positionX/positionY, starting from
 * a position read from default SharedPreferences or from defaults of left edge and mid-height. A
 * touch down inside the button's square swaps in the pressed bitmap from getPressedRes. A
 * horizontal move past the touch slop marks the gesture as a drag and moves the button, clamped to
 * the display. On touch up, the click listener fires only if no drag happened, and the normal
 * bitmap for imageResId is restored.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.media.photo.pro.selfie.camera.R;

public class FloatingCameraButton extends View {
    private Paint paint;
    /**
     * Display size in pixels, used to keep the button a radius away from the far edges while
     * dragging.
     */
    private int displayWidth, displayHeight;
    /**
     * Half the bitmap height, also used as the half-width for hit testing and clamping.
     */
    private float buttonRadius = 0;
    private float touchDownX, touchDownY;
    private float positionX, positionY;
    /**
     * Set once a move passes the slop, then consumed by the next ACTION_UP so the gesture doesn't
     * count as a click.
     */
    private boolean dragged = false;
    private int touchSlop;
    Context context;

    public FloatingCameraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FloatingCameraButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private Bitmap bitmap;
    private int imageResId;
    private OnFloatingClickListener clickListener;

    interface OnFloatingClickListener {
        void onFloatingClick();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        imageResId = R.drawable.ic_floating_take_photo;
        bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        // Integer division, so a 121 px tall bitmap gives a radius of 60.
        buttonRadius = bitmap.getHeight() / 2;
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayWidth = winManager.getDefaultDisplay().getWidth();
        displayHeight = winManager.getDefaultDisplay().getHeight();
        // The default x equals the radius, which puts the button flush with the left edge; the
        // default y is the vertical middle of the display.
        positionX = PreferenceManager.getDefaultSharedPreferences(context).getFloat(
                "float_button_position_x", buttonRadius);
        positionY = PreferenceManager.getDefaultSharedPreferences(context).getFloat(
                "float_button_position_y", displayHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);
        // Recomputed on every draw so that a bitmap swapped in by setImageResource or by a touch
        // is centred using its own height.
        buttonRadius = bitmap.getHeight() / 2;
        // Offsetting by the radius makes positionX/positionY the centre of the bitmap rather than
        // its top-left corner.
        canvas.drawBitmap(bitmap, positionX - buttonRadius, positionY - buttonRadius, paint);
    }

    public void setOnFloatingCBClickListener(OnFloatingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setImageResource(int resId) {
        imageResId = resId;
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /**
     * Maps the current image resource to its pressed variant. Any unlisted resource falls back to
     * ic_take_photo_pressed.
     */
    public int getPressedRes() {
        switch (imageResId) {
            case R.drawable.ic_floating_take_photo:
                return R.drawable.ic_floating_take_photo_pressed;
            case R.drawable.ic_record:
                return R.drawable.ic_record_pressed;
            case R.drawable.ic_record_end:
                return R.drawable.ic_record_end_pressed;
            default:
                return R.drawable.ic_take_photo_pressed;
        }
    }

    public float getFloatButtonPositionX() {
        return positionX;
    }

    public float getFloatButtonPositionY() {
        return positionY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getVisibility() != View.VISIBLE) {
            // Returning false while hidden lets touches reach views underneath.
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // Requires a listener to have been set through setOnFloatingCBClickListener,
                    // since it is called here without a null check.
                    clickListener.onFloatingClick();
                } else {
                    dragged = false;
                }
                // Restores the unpressed image for whatever imageResId is current.
                bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Only horizontal distance from the down point is compared with the slop. With a
                // slop of 24, moving x from 100 to 110 is ignored regardless of any vertical
                // movement.
                if (Math.abs(currentX - touchDownX) <= touchSlop) {
                    break;
                }
                dragged = true;
                // Only one coordinate changes per event: x while it is past buttonRadius,
                // otherwise y; either stops a radius short of the display's far edge.
                if (currentX > buttonRadius) {
                    // Example: with a display width of 1080 and a radius of 60, a finger at x=1070
                    // puts the centre at 1020.
                    positionX = Math.min(currentX, displayWidth - buttonRadius);
                } else if (currentY > buttonRadius) {
                    positionY = Math.min(currentY, displayHeight - buttonRadius);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                // Hit test against the square of side 2*radius around the centre.
                if (touchDownY >= positionY - buttonRadius && touchDownY <= positionY
                        + buttonRadius) {
                    if (touchDownX >= positionX - buttonRadius && touchDownX <= positionX
                            + buttonRadius) {
                        bitmap = BitmapFactory.decodeResource(getResources(), getPressedRes());
                        float x = ev.getX();
                        float y = ev.getY();
                        if (Math.abs(x - touchDownX) > touchSlop ||
                                Math.abs(y - touchDownY) > touchSlop) {
                            dragged = true;

                            // prevent button beyond screen
                            if (x > buttonRadius && x < displayWidth - buttonRadius) {
                                positionX = x;
                            }
                            if (y > buttonRadius && y < displayHeight - buttonRadius) {
                                positionY = y;
                            }
                        }
                    } else {
                        return false;
                    }
                } else {
                    // Declining ACTION_DOWN means the rest of this gesture is not delivered here,
                    // so touches outside the button pass through.
                    return false;
                }
                break;

            default:
                break;
        }
        // Redraws after every handled event so that both position and bitmap changes appear.
        invalidate();
        return true;
    }
}
