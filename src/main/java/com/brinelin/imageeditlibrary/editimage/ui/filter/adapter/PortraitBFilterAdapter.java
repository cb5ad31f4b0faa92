/*
 * Supplies the "portrait_b" group to the shared LUT filter adapter by overriding its three hooks.
 * Filter names come from a string-array resource and LUT file paths come from the group folder in
 * the app's internal files directory. A selection is forwarded to the portrait-B callback of the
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

public final class PortraitBFilterAdapter extends BaseLutFilterAdapter {
    public PortraitBFilterAdapter(Context context, Bitmap bitmap, IFilterEvent iFilterEvent) {
        super(context, bitmap, iFilterEvent);
    }

    @Override
    public final String[] loadFilterNames(Resources resources) {
        return resources.getStringArray(R.array.portrait_b_filters);
    }

    @Override
    public final String[] loadLutPaths(Context context) {
        // Paths are resolved under the app's private files directory, so the group's LUT files
        // must already be stored there under "portrait_b".
        return FilterShopUtils.getGroupFilterPaths(context.getFilesDir().getAbsolutePath(), "portrait_b");
    }

    @Override
    public final void notifyFilterSelected(Filter filter, int position, String name) {
        // The event listener may be null, and then the selection is dropped without any callback.
        if (this.filterEvent != null) {
            this.filterEvent.onPortraitBFilterSelected(filter, position, name);
        }
    }
}
