/*
 * Applies the kevin fragment shader with one extra texture, a map image loaded from assets.
 */
package com.brivolor.library.code.filter.look.lookup;

import android.content.Context;

import com.brivolor.library.code.filter.base.MultipleTextureFilter;

public final class InsKevinFilter extends MultipleTextureFilter {

    public InsKevinFilter(Context context) {
        super(context, "filter/fsh/insta/kevin.glsl");
        textureCount = 1;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
        // The base call runs first; only then is the map image loaded into textures[0].
        textures[0].loadTexture(ctx, "filter/textures/inst/kevinmap.png");
    }

}
