/*
 * Lets the user drag a view to turn it in 3D about its X axis, its Y axis or both, then snaps it
 * to the nearest half turn when the finger lifts. The constructor copies settings from a Builder
 * and registers the object as the target's touch listener. onTouch turns raw touch pixels into
 * degrees through toDegreesX and toDegreesY and adds each move's difference to the view's
 * rotation. The cached rotationX and rotationY mirror the view's angles: touch moves set them
 * directly, and syncRotationState refreshes them after the animations shown here.
 * updateViewVisibility reads those cached angles to switch between a front and a back child view,
 * and uses orientationState so the views change only when the facing side changes.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;

public final class Rotatable implements View.OnTouchListener {
    /**
     * Length in milliseconds of the snap animation played on finger up or cancel.
     */
    private final int animationDuration = 300;
    /**
     * Position of the current move event, already converted to degrees; currentY drives X rotation
     * and currentX drives Y rotation.
     */
    private float currentX;
    private float currentY;
    private float defaultPivotX;
    private float defaultPivotY;
    boolean enabled;
    private View frontView;
    private View backView;
    /**
     * Previous touch position in degrees; each move adds the difference from the current position
     * to the rotation, then replaces it with the current one.
     */
    private float lastX;
    private float lastY;
    /**
     * 0 rotates about both axes, 1 about X only and 2 about Y only; any other value, such as the
     * Builder default -1, makes every move and release rotate nothing.
     */
    private int axisMode;
    private Callback callback;
    /**
     * 3 means the front view is shown and 4 the back view; it starts at 3.
     */
    private int orientationState;
    /**
     * Last known angles of the target, read by updateViewVisibility and by the Y drag direction
     * check.
     */
    private float rotationX;
    private float rotationY;
    /**
     * Scale factors read by toDegreesX and toDegreesY; -1 means unset.
     */
    private float sensitivityX;
    private float sensitivityY;
    /**
     * Pixel distance, measured on the first move of a gesture, from the touch-down point to the
     * screen edge the finger is heading for; it is -1 until measured and is reset to -1 on
     * release.
     */
    private float touchRangeX;
    private float touchRangeY;
    /**
     * When true, animation frames and touch moves also call updateViewVisibility; the constructor
     * sets it to false.
     */
    private boolean updateDuringRotation;
    /**
     * Display size in pixels, -1 until readScreenSize first runs.
     */
    private int screenHeight;
    private int screenWidth;
    private View target;

    public interface Callback {
    }

    /**
     * -1 in a field marks that option as unset: the constructor then keeps the view's pivot, looks
     * up no child view and leaves the matching sensitivity off.
     */
    public static class Builder {
        int axisMode = -1;
        int backViewId = -1;
        Callback callback;
        int frontViewId = -1;
        int pivotX = -1;
        int pivotY = -1;
        float sensitivityX = -1.0f;
        float sensitivityY = -1.0f;
        View target;

        public Builder(View target) {
            this.target = target;
        }
    }

    /**
     * The only public way to build an instance; it delegates to the private constructor and does
     * not read the byte.
     */
    public Rotatable(Builder builder, byte ignored) {
        this(builder);
    }

    private Rotatable(Builder builder) {
        this.enabled = true;
        this.updateDuringRotation = false;
        this.screenWidth = -1;
        this.screenHeight = -1;
        this.orientationState = 3;
        this.rotationX = 0.0f;
        this.rotationY = 0.0f;
        this.touchRangeX = -1.0f;
        this.touchRangeY = -1.0f;
        this.defaultPivotX = -1.0f;
        this.defaultPivotY = -1.0f;
        this.target = builder.target;
        // The original pivot is saved before any Builder pivot replaces it.
        this.defaultPivotX = this.target.getPivotX();
        this.defaultPivotY = this.target.getPivotY();
        this.callback = builder.callback;
        if (builder.pivotX != -1) {
            this.target.setPivotX(builder.pivotX);
        }
        if (builder.pivotY != -1) {
            this.target.setPivotY(builder.pivotY);
        }
        // Front and back views are looked up by id within the target's hierarchy; with an id of -1
        // the field stays null.
        if (builder.frontViewId != -1) {
            this.frontView = this.target.findViewById(builder.frontViewId);
        }
        if (builder.backViewId != -1) {
            this.backView = this.target.findViewById(builder.backViewId);
        }
        this.axisMode = builder.axisMode;
        this.sensitivityX = builder.sensitivityX;
        this.sensitivityY = builder.sensitivityY;

        if (this.frontView != null && this.backView != null) {
        }

        this.updateDuringRotation = false;
        // Installing this object as the listener replaces any touch listener the target already
        // had.
        this.target.setOnTouchListener(this);
    }

    /**
     * Animations change the view directly, so without this copy the cache would keep the angles
     * from before the animation.
     */
    static void syncRotationState(Rotatable rotatable) {
        rotatable.rotationX = rotatable.target.getRotationX();
        rotatable.rotationY = rotatable.target.getRotationY();
    }

    /**
     * Rounds an angle to the nearest of -360, -180, 0, 180 and 360; for example -300 gives -360,
     * -100 gives -180, 45 gives 0, 200 gives 180 and 300 gives 360.
     */
    private static float snapToRightAngle(float angle) {
        if (angle < -270.0f) {
            return -360.0f;
        }
        if (!(angle >= -90.0f) && !(angle <= -270.0f)) {
            return -180.0f;
        }
        if (!(angle <= -90.0f) && !(angle >= 90.0f)) {
            return 0.0f;
        }
        return !(angle <= 90.0f) && !(angle >= 270.0f) ? 180.0f : 360.0f;
    }

    /**
     * True when the angle lies within 90 degrees of 0, -360 or 360, ends included, meaning the
     * front faces the viewer; for example 80 and -300 give true, while 180 and -100 give false.
     */
    private static boolean isFrontFacing(float angle) {
        if (!(-270.0f < angle) && !(angle < -360.0f)) {
            return true;
        }
        if (!(-90.0f > angle) && !(angle > 90.0f)) {
            return true;
        }
        return 270.0f <= angle && angle <= 360.0f;
    }

    /**
     * Animates rotationX to degrees over duration milliseconds, then refreshes the cached angles.
     */
    public final void animateRotationX(float degrees, int duration) {
        // Only rotationX is animated, and the set uses the given duration instead of
        // animationDuration.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(createRotationAnimator(View.ROTATION_X, degrees));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Refreshes the cache once the view has reached its final angle.
                Rotatable.syncRotationState(Rotatable.this);
            }
        });
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    private Animator createRotationAnimator(Property<View, Float> property, float degrees) {
        // With a single value the animator runs from the view's current property value to degrees.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.target, property, degrees);
        if (this.updateDuringRotation) {
            // Only when updateDuringRotation is set does each frame refresh the cache and pick the
            // shown side with the X-axis rule of updateViewVisibility (axis 1).
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Rotatable.syncRotationState(Rotatable.this);
                    Rotatable.this.updateViewVisibility(1);
                }
            });
        }
        return animator;
    }

    /**
     * While enabled, the whole gesture is consumed; when disabled, false lets the event reach
     * other handlers.
     */
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The action is compared whole, not masked, so pointer-down and pointer-up events from a
        // second finger fall into the move-or-other branch and are consumed without effect.
        if (this.enabled) {
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                if (!(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        float touchRange;
                        if (rotatesX()) {
                            // On the first move of a gesture with sensitivityX set, the vertical
                            // range depends on direction: moving down makes it screenHeight -
                            // lastY, otherwise it is lastY itself. With sensitivityY unset, lastY
                            // still holds raw pixels here. With screenHeight 2000, a touch-down at
                            // 500 and sensitivityX 1, a downward drag gets range 1500, so dragging
                            // the full 1500 pixels to the bottom edge turns the view 180 degrees.
                            if (this.sensitivityX != -1.0f && this.touchRangeY == -1.0f) {
                                touchRange = this.lastY;
                                if (motionEvent.getRawY() - this.lastY > 0.0f) {
                                    if (this.screenHeight == -1) {
                                        readScreenSize();
                                    }
                                    touchRange = this.screenHeight - this.lastY;
                                }
                                this.touchRangeY = touchRange;
                                // lastY is converted again now that touchRangeY is set, so this
                                // move's difference uses the same scale as currentY.
                                this.lastY = toDegreesY(this.lastY);
                            }
                            this.currentY = toDegreesY(motionEvent.getRawY());
                        }
                        if (rotatesY()) {
                            // Horizontal drags get the same measurement across the screen width,
                            // and it also depends on sensitivityX.
                            if (this.sensitivityX != -1.0f && this.touchRangeX == -1.0f) {
                                touchRange = this.lastX;
                                if (motionEvent.getRawX() - this.lastX > 0.0f) {
                                    if (this.screenWidth == -1) {
                                        readScreenSize();
                                    }
                                    touchRange = this.screenWidth - this.lastX;
                                }
                                this.touchRangeX = touchRange;
                                this.lastX = toDegreesX(this.lastX);
                            }
                            this.currentX = toDegreesX(motionEvent.getRawX());
                        }
                        if (rotatesX()) {
                            // Dragging up (currentY below lastY) raises rotationX. Java's % keeps
                            // the sign of the left operand, so angles stay strictly between -360
                            // and 360: 350 plus 20 gives 10, and -350 minus 20 gives -10.
                            float angleX = (this.target.getRotationX() + (this.lastY - this.currentY)) % 360.0f;
                            this.target.setRotationX(angleX);
                            this.rotationX = angleX;
                            this.lastY = this.currentY;
                        }
                        if (rotatesY()) {
                            // The horizontal drag direction is reversed while the X angle shows
                            // the back side; at rotationX 180 a drag to the right lowers
                            // rotationY.
                            float angleY = (this.target.getRotationY() + (isFrontFacing(this.rotationX) ? this.currentX - this.lastX : this.lastX - this.currentX)) % 360.0f;
                            this.target.setRotationY(angleY);
                            this.rotationY = angleY;
                            this.lastX = this.currentX;
                        }
                        if (this.updateDuringRotation) {
                            updateViewVisibility(this.axisMode);
                        }
                    }
                    // Moves, and any other action besides down, up and cancel, are consumed.
                    return true;
                }
                // On up or cancel, each active axis animates to its snapped angle, and the cache
                // is refreshed when the animation ends.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(this.animationDuration);
                animatorSet.setInterpolator(new FastOutSlowInInterpolator());
                ArrayList<Animator> animators = new ArrayList<>();
                if (rotatesY()) {
                    animators.add(ObjectAnimator.ofFloat(this.target, View.ROTATION_Y, snapToRightAngle(this.target.getRotationY())));
                }
                if (rotatesX()) {
                    animators.add(ObjectAnimator.ofFloat(this.target, View.ROTATION_X, snapToRightAngle(this.target.getRotationX())));
                }
                animatorSet.playTogether(animators);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        Rotatable.syncRotationState(Rotatable.this);
                    }
                });
                animatorSet.start();
                // Ranges are cleared at once, while the animation is still running, so the next
                // gesture measures its own.
                this.touchRangeX = -1.0f;
                this.touchRangeY = -1.0f;
            } else {
                // Touch down stores the starting position in degrees; with sensitivityX set the
                // range is still unknown here, so the value is only scaled by sensitivityY or left
                // in pixels.
                if (rotatesX()) {
                    this.lastY = toDegreesY(motionEvent.getRawY());
                }
                if (rotatesY()) {
                    this.lastX = toDegreesX(motionEvent.getRawX());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Converts a pixel position to degrees. With sensitivityX and a range, the result is
     * sensitivityX * position * 180 / range. Otherwise sensitivityY is the number of pixels per 180
     * degrees, so 900 gives 0.2 degree per pixel, and with neither set one pixel is one degree.
     */
    private float toDegreesX(float position) {
        if (this.sensitivityX != -1.0f && this.touchRangeX != -1.0f) {
            return (this.sensitivityX * position) * 180.0f / this.touchRangeX;
        }
        if (this.sensitivityY != -1.0f) {
            return (position * 180.0f) / this.sensitivityY;
        }
        return position;
    }

    /**
     * Vertical counterpart of toDegreesX: it shares sensitivityX and sensitivityY, and only the
     * range differs, being touchRangeY.
     */
    private float toDegreesY(float position) {
        if (this.sensitivityX != -1.0f && this.touchRangeY != -1.0f) {
            return (this.sensitivityX * position) * 180.0f / this.touchRangeY;
        }
        if (this.sensitivityY != -1.0f) {
            return (position * 180.0f) / this.sensitivityY;
        }
        return position;
    }

    /**
     * Both dimensions are read at once from the default display, so whichever axis triggers the
     * read first also fills in the other.
     */
    private void readScreenSize() {
        Display defaultDisplay = ((WindowManager) this.target.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }

    private boolean rotatesX() {
        return this.axisMode == 1 || this.axisMode == 0;
    }

    private boolean rotatesY() {
        return this.axisMode == 2 || this.axisMode == 0;
    }

    // Shows the front or the back view depending on which side of the target faces the viewer.
    public void updateViewVisibility(int axis) {
        boolean showFront;
        // Y-axis rule: the side comes from rotationY and flips when rotationX shows the back, so
        // rotationY 0 with rotationX 180 shows the back.
        if (axis == 2) {
            showFront = isFrontFacing(this.rotationY);
            if (!isFrontFacing(this.rotationX)) {
                showFront = !showFront;
            }
        } else {
            // Every axis other than 2 starts from false, so an axis value outside 0 to 2 always
            // picks the back view.
            showFront = false;
        }
        // X-axis rule mirrors it: the side comes from rotationX and flips when rotationY shows the
        // back.
        if (axis == 1) {
            showFront = isFrontFacing(this.rotationX);
            if (!isFrontFacing(this.rotationY)) {
                showFront = !showFront;
            }
        }
        // Both-axes rule: the front shows when both angles are in a front band (within 90 of 0 or
        // ±360) or both are in a back band (90 to 270 of either sign), since two half turns
        // cancel; x 180 with y 180 shows the front. The bounds are open, so an angle exactly on
        // ±90, ±270 or ±360 picks the back.
        if (axis == 0) {
            float x = this.rotationX;
            float y = this.rotationY;
            showFront = (x > -90.0f && x < 90.0f && y > -90.0f && y < 90.0f)
                    || (x > -90.0f && x < 90.0f && y > -360.0f && y < -270.0f)
                    || (x > -360.0f && x < -270.0f && y > -90.0f && y < 90.0f)
                    || (x > -90.0f && x < 90.0f && y > 270.0f && y < 360.0f)
                    || (x > 270.0f && x < 360.0f && y > -90.0f && y < 90.0f)
                    || (x > 270.0f && x < 360.0f && y > 270.0f && y < 360.0f)
                    || (x > -360.0f && x < -270.0f && y > -360.0f && y < -270.0f)
                    || (x > 270.0f && x < 360.0f && y > -360.0f && y < -270.0f)
                    || (x > -360.0f && x < -270.0f && y > 270.0f && y < 360.0f)
                    || (x > 90.0f && x < 270.0f && y > -270.0f && y < -90.0f)
                    || (x > -270.0f && x < -90.0f && y > 90.0f && y < 270.0f)
                    || (x > 90.0f && x < 270.0f && y > 90.0f && y < 270.0f)
                    || (x > -270.0f && x < -90.0f && y > -270.0f && y < -90.0f);
        }
        // The views change only when the chosen side differs from orientationState, and the state
        // then records the new side; because it starts at 3, a first call that picks the front
        // leaves the views as they are.
        if ((showFront && this.orientationState == 4) || (!showFront && this.orientationState == 3)) {
            this.frontView.setVisibility(showFront ? View.VISIBLE : View.GONE);
            this.backView.setVisibility(showFront ? View.GONE : View.VISIBLE);
            this.orientationState = showFront ? 3 : 4;
        }
    }
}
