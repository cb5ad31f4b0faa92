package com.brivolor.library.code.filter.p210c.p211a;

import android.content.Context;

import com.brivolor.library.code.filter.p208a.MultipleTextureFilter;

public final class InsFairyTaleFilter extends MultipleTextureFilter {

    public InsFairyTaleFilter(Context context) {
        super(context, "filter/fsh/insta/look_up.glsl");
        // One extra texture, filled in slot 0 by loadTextures below.
        this.textureCount = 1;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
        // The generic lookup shader gets its look from this image.
        this.textures[0].loadTexture(this.ctx, "filter/textures/inst/fairy_tale.png");
    }
}
