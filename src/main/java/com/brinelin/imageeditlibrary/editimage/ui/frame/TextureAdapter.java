/*
 * Provides the texture shapes to the shared shape adapter. The list holds six items, each with a
 * bundled thumbnail drawable, and a file path pattern under the texture folder that the base class
 * uses only when a position has no drawable.
 */
package com.brinelin.imageeditlibrary.editimage.ui.frame;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.util.resource.ShapeResourceUtils;
import com.media.photo.pro.selfie.camera.R;

import java.io.File;

public final class TextureAdapter extends BaseShapeAdapter {
    /**
     * Holds six entries for positions 0 to 5.
     */
    private int[] thumbResIds = new int[]{R.drawable.shape_texture_01_thumb, R.drawable.shape_texture_02_thumb, R.drawable.shape_texture_03_thumb, R.drawable.shape_texture_04_thumb, R.drawable.shape_texture_05_thumb, R.drawable.shape_texture_06_thumb};

    public TextureAdapter(FrameFragment frameFragment) {
        super(frameFragment);
    }

    @Override
    protected final String getThumbPath(Context context, String prefix) {
        // For example, prefix "02" produces ".../shape_texture_02.png".
        return ShapeResourceUtils.getShapeTexturePath(context) + File.separator + "shape_texture_" + prefix + ".png";
    }

    @Override
    protected final int getResourceId(int position) {
        // Every position returns a drawable, so the file path branch is never used.
        return this.thumbResIds[position];
    }

    @Override
    protected final int getResourceCount() {
        // This count must stay equal to the array length, or binding will index past its end.
        return 6;
    }
}
