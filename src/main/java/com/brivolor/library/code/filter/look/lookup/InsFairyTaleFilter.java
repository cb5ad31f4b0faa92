package com.brivolor.library.code.filter.look.lookup;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.brivolor.library.code.filter.base.MultipleTextureFilter;

public final class InsFairyTaleFilter extends MultipleTextureFilter {
    /** An image file that replaces the fairy-tale table, or null. */
    private String tablePath;

    public InsFairyTaleFilter(Context context) {
        super(context, "filter/fsh/insta/look_up.glsl");
        // One extra texture, filled in slot 0 by loadTextures below.
        this.textureCount = 1;
    }

    /** The same lookup look with its table read from an image file. */
    public InsFairyTaleFilter(Context context, String tablePath) {
        this(context);
        this.tablePath = tablePath;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
        if (tablePath != null) {
            this.textures[0].uploadBitmap(BitmapFactory.decodeFile(tablePath));
            return;
        }
        // The generic lookup shader gets its look from this image.
        this.textures[0].loadTexture(this.ctx, "filter/textures/inst/fairy_tale.png");
    }
}
