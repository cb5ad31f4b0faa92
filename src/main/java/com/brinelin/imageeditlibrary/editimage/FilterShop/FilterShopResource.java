/*
 * Holds fixed asset names for the built-in filters: a directory name and, for each filter
 * category, an array of look-up-table image names and an array of thumbnail names. For every
 * category the lut array and the thumbnail array have the same length, and the entries at the same
 * index share a suffix. For example, index 2 of seasonLuts and of seasonThumbs both end in
 * "season_s2", so one index names a lut and its preview. The names are bare file names with
 * extensions and no directory part.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

/**
 * 滤镜资源类
 */
public final class FilterShopResource {

    /**
     * 在assets中的目录名
     */
    public static String filterShopDirectory = "filter_shop";

    /**
     * 复古滤镜的lut图pic名
     */
    public static String outsideRetroLuts[] = {"filter_lut_outside_retro_r1.png",
            "filter_lut_outside_retro_r2.png", "filter_lut_outside_retro_r3.png"
    };
    /**
     * 黑白滤镜的lut图pic名
     */
    public static String blackWhiteLuts[] = {"filter_lut_blackwhite_c1.png",
            "filter_lut_blackwhite_c2.png", "filter_lut_blackwhite_c3.png"
    };
    /**
     * 生活滤镜的lut图pic名
     */
    public static String lifeLuts[] = {"filter_lut_life_k1.png",
            "filter_lut_life_k2.png"
    };
    /**
     * 人像滤镜的lut图pic名
     */
    public static String portraitBLuts[] = {"filter_lut_portrait_b0.png",
            "filter_lut_portrait_b1.png", "filter_lut_portrait_b2.png"
    };
    /**
     * Ten portrait lut names, m01 to m10. Counts per category are equal for luts and thumbnails:
     * retro 3, black-white 3, life 2, portrait b 3, portrait m 10, foodie 3, seaside 2, still life
     * 6, architecture 4, outside v 3 and season 11. Every lut name ends in .png except the season
     * blue and yellow entries, which end in .jpg.
     */
    public static String portraitMLuts[] = {"filter_lut_portrait_m01.png"
            , "filter_lut_portrait_m02.png"
            , "filter_lut_portrait_m03.png"
            , "filter_lut_portrait_m04.png"
            , "filter_lut_portrait_m05.png"
            , "filter_lut_portrait_m06.png"
            , "filter_lut_portrait_m07.png"
            , "filter_lut_portrait_m08.png"
            , "filter_lut_portrait_m09.png"
            , "filter_lut_portrait_m10.png"
    };
    /**
     * 美食滤镜的lut图pic名
     */
    public static String foodieLuts[] = {"filter_lut_foodie_a0.png",
            "filter_lut_foodie_a1.png",
            "filter_lut_foodie_a2.png"
    };
    /**
     * 海滩滤镜的lut图pic名
     */
    public static String seasideLuts[] = {"filter_lut_seaside_a0.png",
            "filter_lut_seaside_a1.png"
    };
    /**
     * 静物滤镜的lut图pic名
     */
    public static String stillLifeLuts[] = {"filter_lut_stilllife_c0.png",
            "filter_lut_stilllife_c1.png", "filter_lut_stilllife_c2.png",
            "filter_lut_stilllife_c3.png", "filter_lut_stilllife_c4.png",
            "filter_lut_stilllife_c5.png"
    };
    /**
     * 建筑滤镜的lut图pic名
     */
    public static String architectureLuts[] = {"filter_lut_architecture_m0.png",
            "filter_lut_architecture_m1.png", "filter_lut_architecture_m2.png",
            "filter_lut_architecture_m3.png"
    };
    /**
     * 美景滤镜的lut图pic名
     */
    public static String outsideVLuts[] = {"filter_lut_outside_v0.png",
            "filter_lut_outside_v1.png", "filter_lut_outside_v2.png"
    };
    /**
     * 季节滤镜的lut图pic名
     */
    public static String seasonLuts[] = {"filter_lut_season_s0.png", "filter_lut_season_s1.png", "filter_lut_season_s2.png",
            "filter_lut_season_w0.png", "filter_lut_season_w1.png", "filter_lut_season_w2.png", "filter_lut_season_w3.png",
            "filter_lut_season_venus.png", "filter_lut_season_warm.png", "filter_lut_season_blue.jpg", "filter_lut_season_yellow.jpg"
    };

    /**
     * 复古滤镜的缩略图pic名
     */
    public static String outsideRetroThumbs[] = {"filter_thumb_outside_retro_r1.png",
            "filter_thumb_outside_retro_r2.png", "filter_thumb_outside_retro_r3.png"
    };
    /**
     * 黑白滤镜的缩略图pic名
     */
    public static String blackWhiteThumbs[] = {"filter_thumb_blackwhite_c1.png",
            "filter_thumb_blackwhite_c2.png", "filter_thumb_blackwhite_c3.png"
    };
    /**
     * 生活滤镜的缩略图pic名
     */
    public static String lifeThumbs[] = {"filter_thumb_life_k1.png",
            "filter_thumb_life_k2.png"
    };
    /**
     * 人像滤镜的缩略图pic名
     */
    public static String portraitBThumbs[] = {"filter_thumb_portrait_b0.jpg",
            "filter_thumb_portrait_b1.jpg", "filter_thumb_portrait_b2.jpg"
    };
    /**
     * Ten portrait thumbnails, m01 to m10, matching portraitMLuts index for index. Thumbnails for
     * retro, black-white and life end in .png, and all the others end in .jpg, so a lut and its
     * thumbnail may differ in extension while sharing the suffix.
     */
    public static String portraitMThumbs[] = {"filter_thumb_portrait_m01.jpg"
            , "filter_thumb_portrait_m02.jpg"
            , "filter_thumb_portrait_m03.jpg"
            , "filter_thumb_portrait_m04.jpg"
            , "filter_thumb_portrait_m05.jpg"
            , "filter_thumb_portrait_m06.jpg"
            , "filter_thumb_portrait_m07.jpg"
            , "filter_thumb_portrait_m08.jpg"
            , "filter_thumb_portrait_m09.jpg"
            , "filter_thumb_portrait_m10.jpg"
    };
    /**
     * 美食滤镜的缩略图pic名
     */
    public static String foodieThumbs[] = {"filter_thumb_foodie_a0.jpg",
            "filter_thumb_foodie_a1.jpg",
            "filter_thumb_foodie_a2.jpg"
    };
    /**
     * 海滩滤镜的缩略图pic名
     */
    public static String seasideThumbs[] = {"filter_thumb_seaside_a0.jpg",
            "filter_thumb_seaside_a1.jpg"
    };
    /**
     * 静物滤镜的缩略图pic名
     */
    public static String stillLifeThumbs[] = {"filter_thumb_stilllife_c0.jpg",
            "filter_thumb_stilllife_c1.jpg", "filter_thumb_stilllife_c2.jpg",
            "filter_thumb_stilllife_c3.jpg", "filter_thumb_stilllife_c4.jpg",
            "filter_thumb_stilllife_c5.jpg"
    };
    /**
     * 建筑滤镜的缩略图pic名
     */
    public static String architectureThumbs[] = {"filter_thumb_architecture_m0.jpg",
            "filter_thumb_architecture_m1.jpg", "filter_thumb_architecture_m2.jpg",
            "filter_thumb_architecture_m3.jpg"
    };
    /**
     * 美景滤镜的缩略图pic名
     */
    public static String outsideVThumbs[] = {"filter_thumb_outside_v0.jpg",
            "filter_thumb_outside_v1.jpg", "filter_thumb_outside_v2.jpg"
    };
    /**
     * 季节滤镜的缩略图pic名
     */
    public static String seasonThumbs[] = {"filter_thumb_season_s0.jpg", "filter_thumb_season_s1.jpg", "filter_thumb_season_s2.jpg",
            "filter_thumb_season_w0.jpg", "filter_thumb_season_w1.jpg", "filter_thumb_season_w2.jpg", "filter_thumb_season_w3.jpg",
            "filter_thumb_season_venus.jpg", "filter_thumb_season_warm.jpg", "filter_thumb_season_blue.jpg", "filter_thumb_season_yellow.jpg"
    };
}
