/*
 * A pass-through filter that also stores the last texture id it was given in a public field, where
 * other code can read it.
 */
package com.brivolor.library.code.codec.gl;

import android.content.Context;

import com.brivolor.library.code.filter.base.PassThroughFilter;

public final class GLTextureSaver extends PassThroughFilter {

    private TextureListener listener = null;
    public int textureId;
    public int savedCount = 0;

    public interface TextureListener {

    }

    public GLTextureSaver(Context context) {
        super(context);
    }

    @Override
    public void setTextureId(int tex) {
        super.setTextureId(tex);
        this.textureId = tex;
    }


}
