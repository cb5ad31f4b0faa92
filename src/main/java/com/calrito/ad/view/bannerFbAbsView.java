/*
 * Shows a Google banner inside an inflated layout that has an ad container and a close button.
 * initView inflates the layout and wires the button, which hides both views. BuildAd then loads
 * the banner into the container. The context-only constructor skips initView, so instances created
 * that way need initView called before BuildAd.
 */
package com.calrito.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.media.photo.pro.selfie.camera.R;

public class bannerFbAbsView  extends RelativeLayout {

    private Context mcontext;
    private LayoutInflater mInflater;
    private View view_ads;
    Button button_bnfb_closeads;
    LinearLayout banner_ad_fb_container;

    public bannerFbAbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext=context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }
    /**
     * Unlike the other constructors, this one leaves the container and button null until initView
     * is called.
     */
    public bannerFbAbsView(Context context) {
        super(context);
        mcontext=context;
        mInflater = LayoutInflater.from(mcontext);
    }
    public bannerFbAbsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext=context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    /**
     * Success and failure both only re-enable the close button. A null container makes the load
     * fail silently inside loadBanner.
     */
    public void BuildAd(){
        try {
            GoogleBannerView googleBannerView = new GoogleBannerView();
            googleBannerView.loadBanner(mcontext, banner_ad_fb_container, new GoogleBannerView.Callback() {
                @Override
                public void OnSuccess() {
                    button_bnfb_closeads.setEnabled(true);
                }

                @Override
                public void OnFail() {
                    button_bnfb_closeads.setEnabled(true);
                }

                // Closing an opened ad overlay needs no change to this view.
                @Override
                public void onClose() {

                }
            });
        }catch (Exception e){
            // Only exceptions thrown outside loadBanner's own catch reach here, for example one
            // from creating the callback.
            e.printStackTrace();
        }
    }

    public  void initView(){
        // With attachToRoot true, inflate returns this view, so the lookups below search its newly
        // added children.
        view_ads = mInflater.inflate(R.layout.view_banner_fb_view, this, true);
        banner_ad_fb_container=view_ads.findViewById(R.id.banner_ad_fb_container);
        button_bnfb_closeads=view_ads.findViewById(R.id.button_bnfb_closeads);
        // Enabled from the start, so the banner can be dismissed before any ad load finishes.
        button_bnfb_closeads.setEnabled(true);
        button_bnfb_closeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only hides the views; the AdView stays in the container and can be shown again
                // by restoring visibility.
                banner_ad_fb_container.setVisibility(View.GONE);
                button_bnfb_closeads.setVisibility(View.GONE);
            }
        });
    }

}
