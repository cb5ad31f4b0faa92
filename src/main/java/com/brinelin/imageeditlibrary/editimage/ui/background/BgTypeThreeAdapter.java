/*
 * Lists the image files of the type-three background directory for BaseBackgroundAdapter, and only
 * when BackgroundResourceUtils says that set has been downloaded.
 */
package com.brinelin.imageeditlibrary.editimage.ui.background;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.IBackgroundEvent;
import com.brinelin.imageeditlibrary.editimage.util.resource.BackgroundResourceUtils;

import java.io.File;

/**
 * 背景类型三适配器
 */
public final class BgTypeThreeAdapter extends BaseBackgroundAdapter {

    public BgTypeThreeAdapter(Context appContext, IBackgroundEvent listener) {
        super(appContext, listener);
    }

    @Override
    protected String[] loadItems(Context context) {
        // Files are shifted up by one behind an empty entry, so two files give a three-slot array
        // with the placeholder at 0. Anything else, including any exception or an undownloaded
        // set, returns an empty array.
        try {
            String targetDir = BackgroundResourceUtils.getTypeThreePath(context);
            if (BackgroundResourceUtils.isTypeThreeDownloaded(context)) {
                String[] images = new File(targetDir).list();
                if (images != null && images.length > 0) {
                    String[] result = new String[images.length + 1];
                    System.arraycopy(images, 0, result, 1, images.length);
                    result[0] = "";
                    return result;
                }
            }
        } catch (Exception e) {
            return new String[0];
        }
        return new String[0];
    }

    @Override
    public String getImagePath(Context context, int position) {
        // The directory is listed afresh per call; position 2 with two files joins the directory,
        // a separator and the second file, and an out-of-range position returns a single space.
        String[] items = loadItems(context);
        return items.length > position ?
                BackgroundResourceUtils.getTypeThreePath(context) + File.separator + items[position] : " ";
    }
}
