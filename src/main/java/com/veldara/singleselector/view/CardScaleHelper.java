/*
 * Drives a horizontally paged RecyclerView of cards. attachToRecyclerView adds a scroll listener,
 * schedules initLayout and attaches the snap helper. onScrolled sums horizontal offsets into
 * totalScrollX, and updateCurrentPosition turns that offset into a page index.
 * onScrollStateChanged toggles the snap helper's disableSnap flag. Page width is known only after
 * layout, so position tracking does nothing until initLayout has run.
 */
package com.veldara.singleselector.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.veldara.singleselector.util.DensityUtil;

public final class CardScaleHelper {
    Context context;
    /**
     * Set by the caller before attaching to choose the starting card; later rewritten from the
     * scroll offset.
     */
    public int currentPosition;
    private float minScale = 0.9f;
    int leftPadding = 15;
    int rightPadding = 15;
    int pageWidth;
    int recyclerWidth;
    RecyclerView recyclerView;
    /**
     * Owned by this helper; its disableSnap flag is the state the scroll listener changes.
     */
    CardLinearSnapHelper snapHelper = new CardLinearSnapHelper();
    int itemWidth;
    /**
     * Running sum of every horizontal dx since the listener was added; it decreases when scrolling
     * back.
     */
    int totalScrollX;

    public final void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean atFirstOrLastPage = false;
                // At rest on the first page or exactly at the last page,
                // snapping is turned off; any other state turns it back on. With pageWidth 900 and
                // 5 items, the last page is at 3600.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // getItemCount is read on each idle event, so the last-page offset follows the
                    // current adapter size.
                    if (CardScaleHelper.this.totalScrollX == 0 || (CardScaleHelper.this.totalScrollX == CardScaleHelper.this.pageWidth * (recyclerView.getAdapter().getItemCount() - 1))) {
                        atFirstOrLastPage = true;
                    }
                    CardScaleHelper.this.snapHelper.disableSnap = atFirstOrLastPage;
                    // Returns so the idle result is not overwritten by the reset below.
                    return;
                }
                // Dragging and settling always turn snapping back on.
                CardScaleHelper.this.snapHelper.disableSnap = false;
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                CardScaleHelper.this.totalScrollX += dx;
                CardScaleHelper.this.updateCurrentPosition();
            }
        });
        // Comes after the listener is added, so scrolls started by initLayout are counted in
        // totalScrollX.
        initLayout();
        this.snapHelper.attachToRecyclerView(recyclerView);
    }

    private void initLayout() {
        // Posted so the work runs after layout, when getWidth reports the real width instead of 0.
        this.recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    CardScaleHelper.this.recyclerWidth = CardScaleHelper.this.recyclerView.getWidth();
                    // Subtracts (15+15)*2 = 60dp. At width 1080 and density 3 this is 1080 - 180 =
                    // 900.
                    CardScaleHelper.this.itemWidth = CardScaleHelper.this.recyclerWidth - Math.round(DensityUtil.dipToPx(CardScaleHelper.this.context, (CardScaleHelper.this.leftPadding + CardScaleHelper.this.rightPadding) * 2));
                    CardScaleHelper.this.pageWidth = CardScaleHelper.this.itemWidth;
                    if (CardScaleHelper.this.currentPosition == 0) {
                        CardScaleHelper.this.recyclerView.smoothScrollToPosition(CardScaleHelper.this.currentPosition);
                    } else if (CardScaleHelper.this.currentPosition <= 3) {
                        CardScaleHelper.this.recyclerView.smoothScrollToPosition(CardScaleHelper.this.currentPosition);
                    } else {
                        // Farther targets jump to the card before the target and animate only the
                        // last step.
                        CardScaleHelper.this.recyclerView.scrollToPosition(CardScaleHelper.this.currentPosition - 1);
                        CardScaleHelper.this.recyclerView.smoothScrollToPosition(CardScaleHelper.this.currentPosition);
                    }
                } catch (Exception e) {
                    // On any exception the widths are computed again and the list smooth-scrolls
                    // to the first card.
                    CardScaleHelper.this.recyclerWidth = CardScaleHelper.this.recyclerView.getWidth();
                    CardScaleHelper.this.itemWidth = CardScaleHelper.this.recyclerWidth - Math.round(DensityUtil.dipToPx(CardScaleHelper.this.context, (CardScaleHelper.this.leftPadding + CardScaleHelper.this.rightPadding) * 2));
                    CardScaleHelper.this.pageWidth = CardScaleHelper.this.itemWidth;
                    CardScaleHelper.this.recyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    /**
     * Called on every onScrolled event. With pageWidth 900 and currentPosition 1, an offset of
     * 1700 is 800 away and leaves the position unchanged; 1800 reaches the threshold and sets it
     * to 2.
     */
    final void updateCurrentPosition() {
        // The pageWidth > 0 check avoids dividing by zero before initLayout has run. The position
        // only changes after drifting a full page; integer division truncates, e.g. 2000 / 900 =
        // 2.
        if (this.pageWidth > 0 && Math.abs(this.totalScrollX - (this.currentPosition * this.pageWidth)) >= this.pageWidth) {
            this.currentPosition = this.totalScrollX / this.pageWidth;
        }
    }
}
