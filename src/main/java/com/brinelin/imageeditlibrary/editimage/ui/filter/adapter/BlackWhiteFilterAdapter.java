/*
 * Supplies the black-and-white group of LUT filters to the shared filter strip. Its names come
 * from the blackwhite_filters array, and its LUT paths come from FilterShop's "blackwhite" group
 * in internal storage. Taps are reported through onBlackWhiteFilterSelected.
 */
package com.brinelin.imageeditlibrary.editimage.ui.filter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.cameraselie15sdk.common.easylut.Filter;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.fliter.IFilterEvent;
import com.media.photo.pro.selfie.camera.R;

public final class BlackWhiteFilterAdapter extends BaseLutFilterAdapter {
    public BlackWhiteFilterAdapter(Context context, Bitmap bitmap, IFilterEvent iFilterEvent) {
        super(context, bitmap, iFilterEvent);
    }

    @Override
    public final String[] loadFilterNames(Resources resources) {
        return resources.getStringArray(R.array.blackwhite_filters);
    }

    @Override
    public final void notifyFilterSelected(Filter filter, int position, String name) {
        if (filterEvent != null) {
            // Reached from a row tap after the base has fetched or built the filter; when the
            // listener is null, as after release(), the selection is dropped.
            filterEvent.onBlackWhiteFilterSelected(filter, position, name);
        }
    }

    @Override
    public final String[] loadLutPaths(Context context) {
        return FilterShop.getGroupFilterPaths(context.getFilesDir().getAbsolutePath(), "blackwhite");
    }
}
