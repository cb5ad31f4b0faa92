/*
 * Face-switch filter that registers two tip images and returns an index array of five zeros,
 * taking its count from faceConfig.faceCount.
 */
package com.brivolor.library.code.effect.core.filter.faceswitch;

public final class CloneFaceFilter extends SwitchFaceBase {

    static final int[] frameIndices = new int[]{0, 0, 0, 0, 0};

    public CloneFaceFilter() {
        super();
        addTipImage("clone_face_tips1.png");
        addTipImage("clone_face_tips2.png");
    }

    @Override
    protected final int[] getIndices() {
        return frameIndices;
    }

    @Override
    protected final int getCount() {
        return faceConfig.faceCount;
    }
}
