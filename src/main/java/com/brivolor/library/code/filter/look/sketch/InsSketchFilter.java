/*
 * Runs the sketch shader with no extra textures, setting a fixed strength and a one-texel step
 * before each draw.
 */
package com.brivolor.library.code.filter.look.sketch;

import android.content.Context;

import com.brivolor.library.code.filter.base.MultipleTextureFilter;

public final class InsSketchFilter extends MultipleTextureFilter {
    public InsSketchFilter(Context context) {
        super(context, "filter/fsh/instb/sketch.glsl");
        this.textureCount = 0;
    }

    @Override
    public final void prepareDraw() {
        super.prepareDraw();
        setFloat(this.program.programHandle, "strength", 0.9f);
        // A 1080-pixel width gives 1/1080, about 0.000926, which is one pixel in texture
        // coordinates.
        setVec2(this.program.programHandle, "singleStepOffset", new float[]{1.0f / this.width, 1.0f / this.height});
    }
}
