/*
 * Keeps the linear tilt-shift state (center, angle, span) and runs the fade sequence between its
 * blur view and line view. show makes the blur view visible and plays photoAlphaInAnimation on the
 * line view as state 1. The shared listener, keyed on animationState, redraws both views through
 * updateBlur and chains into photoAlphaOutAnimation as state 3. BlurUtil assigns the views,
 * bitmaps and animations before show is called.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

/**
 * 线性模糊的动画与绘制处理
 */
public final class LinearBlurUtil {
    /**
     * 动画切换的状态，1为原图切换至虚图，3为虚图切换至原图
     */
    int animationState;
    public Bitmap sourceBitmap;
    public Bitmap blurredBitmap;
    LinearBlurView blurView;
    public LineView lineView;

    Animation photoAlphaInAnimation;
    public Animation photoAlphaOutAnimation;
    public Animation alphaInAnimation;

    // appContext
    Context context;

    // 状态参数
    public float angle;
    public float blurSpan;
    private int size;

    public Point startPoint = new Point();
    public Point endPoint = new Point();
    public Point topPoint = new Point();
    public Point bottomPoint = new Point();
    public Point leftPoint = new Point();
    public Point rightPoint = new Point();

    public Point center = new Point();

    public double ratio;

    public boolean animating;

    public long timestamp;


    public LinearBlurUtil(Context context) {
        this.context = context;

        //初始化屏幕尺寸等数据
        size = Utils.getScreenWidth(context);
        // The defaults are the center of a square as wide as the screen, angle 0, and a span of
        // 0.375 of the width, for example 405 pixels on a 1080 screen.
        center.set(size / 2, size / 2);
        angle = 0;
        blurSpan = size * .375f;
    }

    /**
     * 切换操作监听器
     */
    public final void attachAnimationListener(Animation animation) {
        // Fill-after keeps each animation's final alpha on the view once it ends.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public final void onAnimationStart(Animation animation) {
                // States 1 and 3 redraw with the blurred base; states 1 and 2 also make the lines
                // visible.
                switch (animationState) {
                    case 1:
                        updateBlur(0);
                        lineView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        lineView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        updateBlur(0);
                        break;
                }
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // State 1 chains into photoAlphaOutAnimation as state 3. The end of state 3
                // redraws from sourceBitmap and hides the lines. State 2 ends on the blurred base
                // with the lines hidden.
                switch (animationState) {
                    case 1:
                        startAnimation(lineView, photoAlphaOutAnimation, 3);
                        break;
                    case 2:
                        updateBlur(0);
                        lineView.setVisibility(View.GONE);
                        break;
                    case 3:
                        updateBlur(1);
                        lineView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public final void show() {
        blurView.setVisibility(View.VISIBLE);
        startAnimation(lineView, photoAlphaInAnimation, 1);
    }

    public final void startAnimation(View view, Animation animation, int state) {
        // The state is stored before starting so onAnimationStart already sees the new value.
        animationState = state;
        view.startAnimation(animation);
    }

    /**
     * imageType 0 uses blurredBitmap as the base and any other value uses sourceBitmap. Both views
     * get the same center, angle and span, so the lines frame the band.
     */
    public final void updateBlur(int imageType) {

        // 生成带模糊效果的图像
        blurView.drawBlur(imageType, center.posX, center.posY, angle, blurSpan, blurredBitmap, sourceBitmap);
        blurView.invalidate();

        // 生成分界线
        lineView.drawLines(center.posX, center.posY, angle, blurSpan);
        lineView.invalidate();
    }
}
