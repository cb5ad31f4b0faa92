/*
 * Holds the built-in catalogue of effect and beauty resources that ship as zip assets, kept in
 * mutable static lists shared with the code that extracts them. initEffectItems and
 * initBeautyItems each replace their list with a freshly built one. They must run before anything
 * iterates effectItems or beautyItems, which stay null until then, and calling them again does not
 * duplicate entries. Each item builds its asset path from its id in the constructor. Its enabled
 * flag decides whether HardCodeHelper copies it, since any flag below zero is skipped.
 * stickerItems starts as an empty list that nothing here fills.
 */
package com.brivolor.library.code.effect.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含硬编码数据
 *
 */
public final class HardCodeData {

    /**
     * 效果配置数据
     */
    public static List<ConfigItem> stickerItems = new ArrayList<>();

    /**
     * Null until initEffectItems runs. HardCodeHelper.initHardCodeResources iterates it directly,
     * so calling that first would throw NullPointerException.
     */
    public static List<EffectItem> effectItems;

    /**
     * Null until initBeautyItems runs, with the same ordering requirement as effectItems.
     */
    public static List<BeautyItem> beautyItems;

    public static void initEffectItems() {

        // Builds fifteen entries. In every one the display name equals the id, and that name later
        // becomes the folder name under the local effect directory.
        effectItems = new ArrayList<>();
        // Example: id blur gives zipPath effects/res/blur.zip, and flag 3 is not below zero, so
        // this asset is copied.
        effectItems.add(new EffectItem("blur", 3, "blur", "blur"));
        effectItems.add(new EffectItem("10012_2", 0, "10012_2", "rainbow"));
        effectItems.add(new EffectItem("50109_2", 3, "50109_2", "weisuo / xieyan"));
        effectItems.add(new EffectItem("170009_2", 2, "170009_2", "slim face"));

        effectItems.add(new EffectItem("170010_1", 2, "170010_1", "mirrorface"));
        effectItems.add(new EffectItem("50109_11", 3, "50109_11", "mojing"));
        effectItems.add(new EffectItem("50109_3", 3, "50109_3", "mojing"));
        effectItems.add(new EffectItem("50109_8", 3, "50109_8", "mojing"));
        effectItems.add(new EffectItem("50109_9", 3, "50109_9", "mojing"));
        effectItems.add(new EffectItem("50109_5", 3, "50109_5", "mojing"));
        effectItems.add(new EffectItem("50109_4", 3, "50109_4", "mojing"));
        effectItems.add(new EffectItem("900317_1_tiger", 3, "900317_1_tiger", "tiger"));

        effectItems.add(new EffectItem("50109_6", 3, "50109_6", "mojing"));
        effectItems.add(new EffectItem("50109_10", 3, "50109_10", "mojing"));
        effectItems.add(new EffectItem("20088_1_b", 3, "20088_1_b", "animal_catfoot_b"));
    }

    public static void initBeautyItems() {

        // Builds thirty-seven entries: one pass-through entry followed by a six-by-six grid of ids
        // from eyes0face0 to eyes5face5.
        beautyItems = new ArrayList<>();
        // Flag -1 keeps this entry in the list but makes HardCodeHelper skip it, so
        // beauty/res/none.zip is never opened.
        beautyItems.add(new BeautyItem("none", -1, "none", "passthrough"));
        beautyItems.add(new BeautyItem("eyes0face0", 3, "eyes0face0", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes0face1", 3, "eyes0face1", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes0face2", 3, "eyes0face2", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes0face3", 3, "eyes0face3", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes0face4", 3, "eyes0face4", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes0face5", 3, "eyes0face5", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes1face0", 3, "eyes1face0", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes1face1", 3, "eyes1face1", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes1face2", 3, "eyes1face2", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes1face3", 3, "eyes1face3", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes1face4", 3, "eyes1face4", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes1face5", 3, "eyes1face5", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes2face0", 3, "eyes2face0", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes2face1", 3, "eyes2face1", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes2face2", 3, "eyes2face2", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes2face3", 3, "eyes2face3", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes2face4", 3, "eyes2face4", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes2face5", 3, "eyes2face5", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes3face0", 3, "eyes3face0", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes3face1", 3, "eyes3face1", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes3face2", 3, "eyes3face2", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes3face3", 3, "eyes3face3", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes3face4", 3, "eyes3face4", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes3face5", 3, "eyes3face5", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes4face0", 3, "eyes4face0", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes4face1", 3, "eyes4face1", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes4face2", 3, "eyes4face2", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes4face3", 3, "eyes4face3", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes4face4", 3, "eyes4face4", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes4face5", 3, "eyes4face5", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes5face0", 3, "eyes5face0", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes5face1", 3, "eyes5face1", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes5face2", 3, "eyes5face2", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes5face3", 3, "eyes5face3", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes5face4", 3, "eyes5face4", "bigeyes"));
        beautyItems.add(new BeautyItem("eyes5face5", 3, "eyes5face5", "bigeyes"));
    }

    /**
     * Describes one beauty asset. It has the same shape as EffectItem but is rooted under
     * beauty/res instead of effects/res.
     */
    public static class BeautyItem {
        public String id;
        public String zipPath;
        public int enabledFlag;
        public String displayName;
        public String category;

        public BeautyItem(String id, int enableFlag, String name, String category) {
            this.id = id;
            // Derived from the id: for example, eyes2face4 gives beauty/res/eyes2face4.zip, an
            // asset path that is opened through AssetManager.
            this.zipPath = "beauty/res/" + id + ".zip";
            this.enabledFlag = enableFlag;
            this.displayName = name;
            this.category = category;
        }
    }

    public static class EffectItem {

        public String id;
        public String zipPath;
        public int enabledFlag;
        public String displayName;
        public String category;

        public EffectItem(String id, int enableFlag, String name, String category) {
            this.id = id;
            // Example: id 900317_1_tiger gives effects/res/900317_1_tiger.zip.
            this.zipPath = "effects/res/" + id + ".zip";
            this.enabledFlag = enableFlag;
            this.displayName = name;
            this.category = category;
        }
    }

    public static class ConfigItem {
        public String id;
        public String zipName;
        /**
         * Defaults to 3 for every config item, and the constructor has no parameter to change it.
         */
        public int type = 3;
        public String title;
        public String description;

        public ConfigItem(String id, String configName, String title, String description) {
            this.id = id;
            // The configName argument is stored as zipName. Unlike the other item types, no
            // directory prefix or .zip suffix is added.
            this.zipName = configName;
            this.title = title;
            this.description = description;
        }
    }
}
