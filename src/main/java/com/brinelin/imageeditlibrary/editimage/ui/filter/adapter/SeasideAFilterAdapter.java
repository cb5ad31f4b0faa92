/*
 * Supplies the "seaside_a" group to the shared LUT filter adapter by overriding its three hooks.
 * Filter names come from a string-array resource and LUT paths come from the group folder under
 * the app's internal files directory. A selection is passed on to the seaside-A callback of the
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

public final class SeasideAFilterAdapter extends BaseLutFilterAdapter {
    public SeasideAFilterAdapter(Context context, Bitmap bitmap, IFilterEvent iFilterEvent) {
        super(context, bitmap, iFilterEvent);
    }

    @Override
    public final String[] loadFilterNames(Resources resources) {
        return resources.getStringArray(R.array.seaside_a_filters);
    }

    @Override
    public final String[] loadLutPaths(Context context) {
        // The group key "seaside_a" names the folder searched under the app's private files
        // directory.
        return FilterShopUtils.getGroupFilterPaths(context.getFilesDir().getAbsolutePath(), "seaside_a");
    }

    @Override
    public final void notifyFilterSelected(Filter filter, int position, String name) {
        // A null listener means the selection is ignored.
        if (this.filterEvent != null) {
            this.filterEvent.onSeasideAFilterSelected(filter, position, name);
        }
    }
}
