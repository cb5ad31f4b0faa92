/*
 * Names extended filter kinds; the enum itself gives them no behaviour.
 */
package com.brivolor.library.code.filter.helper;

public enum FilterTypeExt {

    SCALING,

    BOX_BLUR,
    /**
     * 高斯模糊
     */
    GAUSSIAN_BLUR,

    RANDOM_BLUR,

    FAST_BLUR,

    BLURRED_FRAME

}
