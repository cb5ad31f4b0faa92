/*
 * Face-switch filter for two faces that registers two tip images, fixes the count at 2 and returns
 * the index order {1, 0}.
 */
package com.brivolor.library.code.effect.core.filter.faceswitch;

public final class TwoPeopleSwitch extends SwitchFaceBase {

    static final int[] orderIndices = {1, 0};

    public TwoPeopleSwitch() {
        super();
        addTipImage("two_people_switch_tips1.png");
        addTipImage("two_people_switch_tips2.png");
    }

    @Override
    protected final int[] getIndices() {
        return orderIndices;
    }

    @Override
    protected final int getCount() {
        return 2;
    }
}
