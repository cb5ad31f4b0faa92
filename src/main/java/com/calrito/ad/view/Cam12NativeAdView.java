/*
 * Wraps an inflated native-ad layout, looking up its child views into public fields once inflation
 * finishes. It switches between two action labels by length and forwards clicks. Callers fill the
 * fields after onFinishInflate.
 */
package com.calrito.ad.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.photo.pro.selfie.camera.R;

public class Cam12NativeAdView extends FrameLayout {
    private OnClickListener clickListener;
    private Rect hitRect = new Rect();
    public LinearLayout adParent;
    public MImageView imageIcon;
    public MImageView imageMain;
    public MTextView textActionHidden;
    public MTextView textActionShown;
    public MTextView textBody;
    public MTextView textCta;
    public TextView textLabel;
    public MTextView textSponsored;
    public MTextView textSponsoredAlt;
    public MTextView textTitle;

    public Cam12NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Cam12NativeAdView(Context context) {
        super(context);
    }

    public Cam12NativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup yields null if the layout has no view with that id, and each cast assumes
        // that view's widget type; a mismatch throws ClassCastException.
        this.adParent = (LinearLayout) findViewById(R.drawable.color_aqua);
        this.textTitle = (MTextView) findViewById(R.drawable.collage_3x3);
        this.textBody = (MTextView) findViewById(R.drawable.collage_2x2_slt);
        this.textActionShown = (MTextView) findViewById(R.drawable.collage_2x1);
        this.textActionHidden = (MTextView) findViewById(R.drawable.collage_2x1_slt);
        this.textLabel = (TextView) findViewById(com.applovin.sdk.R.drawable.applovin_ic_mediation_mytarget);
        this.textSponsored = (MTextView) findViewById(R.drawable.collage_3x1);
        this.textSponsoredAlt = (MTextView) findViewById(R.drawable.collage_3x1_slt);
        this.textCta = (MTextView) findViewById(R.drawable.collage_2x2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing before inflation or when the layout has no ad parent.
     */
    public void setAdParentVisible(int visibility) {
        if (this.adParent != null) {
            this.adParent.setVisibility(visibility);
        }
    }

    /**
     * A positive length shows the visible action label and hides the other; 0 or less does the
     * reverse. Both views must exist, or this throws.
     */
    public void setActionCallSize(int length) {
        if (length > 0) {
            this.textActionShown.setVisibility(VISIBLE);
            this.textActionHidden.setVisibility(GONE);
            return;
        }
        this.textActionShown.setVisibility(GONE);
        this.textActionHidden.setVisibility(VISIBLE);
    }

    /**
     * Returns null until onFinishInflate has found the ad parent.
     */
    public LinearLayout getAdParent() {
        if (this.adParent != null) {
            return this.adParent;
        }
        return null;
    }

    @Override
    public boolean performClick() {
        // The stored listener runs before the base click handling, which also notifies any
        // listener set through setOnClickListener.
        if (this.clickListener != null) {
            this.clickListener.onClick(this);
        }
        return super.performClick();
    }
}
