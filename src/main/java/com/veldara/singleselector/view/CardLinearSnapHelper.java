/*
 * Page-snapping helper that can be switched off: while disableSnap is set, it reports a snap
 * distance of zero, so the list stays where it stopped.
 */
package com.veldara.singleselector.view;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class CardLinearSnapHelper extends PagerSnapHelper {
    public boolean disableSnap;

    public CardLinearSnapHelper() {
        this.disableSnap = false;
    }

    @Override
    public final int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return this.disableSnap ? new int[]{0, 0} : super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
