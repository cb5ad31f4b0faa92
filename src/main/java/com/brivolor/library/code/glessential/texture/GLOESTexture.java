/*
 * Holds a texture id, starting at 0, and a created flag starting false.
 */
package com.brivolor.library.code.glessential.texture;

public final class GLOESTexture {
    public int textureId = 0;
    public boolean created = false;

}
