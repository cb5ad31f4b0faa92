/*
 * Provides the frame shapes to the shared shape adapter. The list holds sixteen items, each with a
 * bundled thumbnail drawable, and a file path pattern under the frame shape folder that the base
 * class uses only when a position has no drawable.
 */
package com.brinelin.imageeditlibrary.editimage.ui.frame;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.util.resource.ShapeResourceUtils;
import com.media.photo.pro.selfie.camera.R;

import java.io.File;

public final class FrameAdapter extends BaseShapeAdapter {
    /**
     * Holds sixteen entries for positions 0 to 15, in the same order as the numbered frame files.
     */
    private int[] thumbResIds = new int[]{R.drawable.shape_frame_01_thumb, R.drawable.shape_frame_02_thumb, R.drawable.shape_frame_03_thumb, R.drawable.shape_frame_04_thumb, R.drawable.shape_frame_05_thumb, R.drawable.shape_frame_06_thumb, R.drawable.shape_frame_07_thumb, R.drawable.shape_frame_08_thumb, R.drawable.shape_frame_09_thumb, R.drawable.shape_frame_10_thumb, R.drawable.shape_frame_11_thumb, R.drawable.shape_frame_12_thumb, R.drawable.shape_frame_13_thumb, R.drawable.shape_frame_14_thumb, R.drawable.shape_frame_15_thumb, R.drawable.shape_frame_16_thumb};

    public FrameAdapter(FrameFragment frameFragment) {
        super(frameFragment);
    }

    @Override
    protected final String getThumbPath(Context context, String prefix) {
        // For example, prefix "03" produces ".../shape_frame_03.png" inside the frame shape
        // folder.
        return ShapeResourceUtils.getShapeFramePath(context) + File.separator + "shape_frame_" + prefix + ".png";
    }

    @Override
    protected final int getResourceId(int position) {
        // Every position has a drawable here, so the base class never falls back to the file path.
        // An index of 16 or higher would throw.
        return this.thumbResIds[position];
    }

    @Override
    protected final int getResourceCount() {
        // This count must stay equal to the length of thumbResIds, or binding will read past the
        // end of the array.
        return 16;
    }
}
