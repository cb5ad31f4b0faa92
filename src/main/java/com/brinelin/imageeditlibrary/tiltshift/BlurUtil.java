/*
 * Builds the tilt-shift overlays inside the activity's blur layout. There are four square views as
 * wide as the screen: the linear blur and its guide lines, and the round blur and its circle. All
 * are pre-drawn at the center and added hidden. The linear pair and the round pair are then handed
 * to LinearBlurUtil and RoundBlurUtil, together with the shared source and blurred bitmaps and
 * their fade animations. setMode hides one blur view and asks the other helper to show its effect.
 * release empties the layout and recycles both shared bitmaps.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.media.photo.pro.selfie.camera.R;

public final class BlurUtil {
    private RelativeLayout blurLayout;
    private Activity activity;

    /**
     * 原图
     */
    public Bitmap sourceBitmap;
    /**
     * 虚化过的图
     */
    public Bitmap blurredBitmap;

    /**
     * Holds the last value passed to setMode. 0 hides both blur views, 1 shows the linear effect
     * and 2 the round one. Other values are stored but change no view.
     */
    public int blurMode = 0;

    /**
     * 模糊矩形
     */
    public RectF bound;
    /**
     * blurView的大小
     */
    private int layoutSize;

    // 基础blurView画布的大小
    private int baseSize = 800;

    // ApplicationContext
    private Context appContext;

    public LinearBlurUtil linearBlurUtil;
    public RoundBlurUtil roundBlurUtil;


    //圆形
    public RoundBlurView roundBlurView;
    private RoundView roundView;

    //线性
    public LinearBlurView linearBlurView;
    private LineView lineView;

    /**
     * This is the screen width over the 800-pixel canvas size, for example 1080 / 800 = 1.35. The
     * views divide screen positions and spans by it to reach canvas coordinates.
     */
    private double scale;


    public BlurUtil(Activity activity, Bitmap sourceBitmap, Bitmap blurredBitmap) {
        this.activity = activity;
        this.sourceBitmap = sourceBitmap;
        this.blurredBitmap = blurredBitmap;

        appContext = activity.getApplicationContext();

        blurLayout = this.activity.findViewById(R.id.layout_blur);

        roundBlurUtil = new RoundBlurUtil(appContext);
        linearBlurUtil = new LinearBlurUtil(appContext);

        layoutSize = Utils.getScreenWidth(appContext);
        scale = Utils.getScreenWidth(appContext) / (double) baseSize;

        int boundBaseWidth;
        int boundBaseHeight;

        // Fits the source aspect ratio into an 800-pixel square using integer math. A 4000x3000
        // source gives 800x600, and a 3000x4000 source gives 600x800. A square source takes the
        // else branch.
        if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
            boundBaseWidth = baseSize;
            boundBaseHeight = sourceBitmap.getHeight() * boundBaseWidth / sourceBitmap.getWidth();
        } else {
            boundBaseHeight = baseSize;
            boundBaseWidth = sourceBitmap.getWidth() * boundBaseHeight / sourceBitmap.getHeight();
        }

        // The rectangle is anchored at the origin; LineView centers its own copy on its canvas the
        // first time it draws.
        bound = new RectF(0, 0, boundBaseWidth, boundBaseHeight);

        linearBlurView = new LinearBlurView(appContext, baseSize, scale);
        RelativeLayout.LayoutParams linearTiltShiftLayoutParams = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
        linearTiltShiftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        linearBlurView.setLayoutParams(linearTiltShiftLayoutParams);
        // Pre-renders with imageType 1, so the base is sourceBitmap. It uses the screen center,
        // angle 0 and a span of 0.1875 of the screen width, for example 202.5 screen pixels, or
        // 150 canvas pixels at scale 1.35.
        linearBlurView.drawBlur(1, layoutSize / 2, layoutSize / 2, 0, layoutSize * 0.1875f, this.blurredBitmap, this.sourceBitmap);
        // Starts hidden; setMode reveals it through the helper objects.
        linearBlurView.setVisibility(View.GONE);
        blurLayout.addView(linearBlurView);

        //绘制线性的线
        lineView = new LineView(appContext, baseSize, scale);
        RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
        lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lineView.setLayoutParams(lineLayoutParams);
        // LineView copies the rectangle, so its later centering offset does not move bound here.
        lineView.setBound(bound);
        lineView.drawLines(layoutSize / 2, layoutSize / 2, 0, layoutSize * .1875f);
        lineView.setVisibility(View.GONE);
        blurLayout.addView(lineView);

        //绘制径向的图片
        roundBlurView = new RoundBlurView(appContext, baseSize, scale);
        RelativeLayout.LayoutParams roundTiltshiftLayoutParams = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
        roundTiltshiftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        roundBlurView.setLayoutParams(roundTiltshiftLayoutParams);
        roundBlurView.drawBlur(1, layoutSize / 2, layoutSize / 2, layoutSize * .1875f, this.blurredBitmap, this.sourceBitmap);
        roundBlurView.setVisibility(View.GONE);
        blurLayout.addView(roundBlurView);

        roundView = new RoundView(appContext, baseSize, scale);
        RelativeLayout.LayoutParams roundLayoutParams = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
        roundLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        roundView.setLayoutParams(roundLayoutParams);
        roundView.setBound(bound);
        roundView.drawCircle(layoutSize / 2, layoutSize / 2, layoutSize * .1875f);
        roundView.setVisibility(View.GONE);
        blurLayout.addView(roundView);

        //初始化线性模糊处理
        linearBlurUtil.blurView = linearBlurView;
        linearBlurUtil.lineView = lineView;
        linearBlurUtil.sourceBitmap = this.sourceBitmap;
        linearBlurUtil.blurredBitmap = this.blurredBitmap;
        linearBlurUtil.alphaInAnimation = AnimationUtils.loadAnimation(linearBlurUtil.context, R.anim.alpha_in);
        linearBlurUtil.photoAlphaOutAnimation = AnimationUtils.loadAnimation(linearBlurUtil.context, R.anim.photo_alpha_out);
        linearBlurUtil.photoAlphaInAnimation = AnimationUtils.loadAnimation(linearBlurUtil.context, R.anim.photo_alpha_in);
        // Each loaded animation gets the helper's listener, which acts on the helper's current
        // animationState rather than on which animation fired.
        linearBlurUtil.attachAnimationListener(linearBlurUtil.photoAlphaInAnimation);
        linearBlurUtil.attachAnimationListener(linearBlurUtil.alphaInAnimation);
        linearBlurUtil.attachAnimationListener(linearBlurUtil.photoAlphaOutAnimation);

        //初始化径向模糊处理
        roundBlurUtil.blurView = roundBlurView;
        roundBlurUtil.roundView = roundView;
        roundBlurUtil.sourceBitmap = this.sourceBitmap;
        roundBlurUtil.blurredBitmap = this.blurredBitmap;
        roundBlurUtil.alphaInAnimation = AnimationUtils.loadAnimation(roundBlurUtil.context, R.anim.alpha_in);
        roundBlurUtil.photoAlphaOutAnimation = AnimationUtils.loadAnimation(roundBlurUtil.context, R.anim.photo_alpha_out);
        roundBlurUtil.photoAlphaInAnimation = AnimationUtils.loadAnimation(roundBlurUtil.context, R.anim.photo_alpha_in);
        roundBlurUtil.attachAnimationListener(roundBlurUtil.alphaInAnimation);
        roundBlurUtil.attachAnimationListener(roundBlurUtil.photoAlphaOutAnimation);
        roundBlurUtil.attachAnimationListener(roundBlurUtil.photoAlphaInAnimation);
    }


    /**
     * Only the other effect's blur view is hidden before the chosen helper shows its own; lineView
     * and roundView are not touched here.
     */
    public void setMode(int mode) {
        blurMode = mode;
        switch (mode) {
            case 0:
                if (roundBlurView != null && linearBlurView != null) {
                    roundBlurView.setVisibility(View.GONE);
                    linearBlurView.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (roundBlurView != null && linearBlurUtil != null) {
                    roundBlurView.setVisibility(View.GONE);
                    linearBlurUtil.show();
                }
                break;
            case 2:
                if (linearBlurView != null && roundBlurUtil != null) {
                    linearBlurView.setVisibility(View.GONE);
                    roundBlurUtil.show();
                }
                break;
        }
    }

    /**
     * Removing the children detaches them, which for views attached to a window lets LineView and
     * LinearBlurView recycle their canvas bitmaps. blurLayout is nulled so a repeated call skips
     * this step. The shared bitmaps are recycled too, and the helpers still reference them, so
     * nothing may redraw after this.
     */
    public void release() {
        if (blurLayout != null) {
            blurLayout.removeAllViews();
            blurLayout = null;
        }

        try {
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                blurredBitmap.recycle();
                blurredBitmap = null;
            }

            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
        } catch (Exception e) {
        }
    }
}
