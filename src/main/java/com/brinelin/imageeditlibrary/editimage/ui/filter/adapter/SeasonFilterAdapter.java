/*
 * Supplies the "season" group to the shared LUT filter adapter by overriding its three hooks.
 * Filter names come from a string-array resource and LUT paths come from the group folder under
 * the app's internal files directory. A selection is passed on to the season callback of the
 * filter event.
 */
package com.brinelin.imageeditlibrary.editimage.ui.filter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.cameraselie15sdk.common.easylut.Filter;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopUtils;
import com.brinelin.imageeditlibrary.editimage.fliter.IFilterEvent;
import com.media.photo.pro.selfie.camera.R;

public final class SeasonFilterAdapter extends BaseLutFilterAdapter {
    public SeasonFilterAdapter(Context context, Bitmap bitmap, IFilterEvent iFilterEvent) {
        super(context, bitmap, iFilterEvent);
    }

    @Override
    public final String[] loadFilterNames(Resources resources) {
        return resources.getStringArray(R.array.season_filters);
    }

    @Override
    public final String[] loadLutPaths(Context context) {
        // The group key "season" names the folder searched under the app's private files
        // directory.
        return FilterShopUtils.getGroupFilterPaths(context.getFilesDir().getAbsolutePath(), "season");
    }

    @Override
    public final void notifyFilterSelected(Filter filter, int position, String name) {
        // A null listener means the selection is ignored.
        if (this.filterEvent != null) {
            this.filterEvent.onSeasonFilterSelected(filter, position, name);
        }
    }
}
