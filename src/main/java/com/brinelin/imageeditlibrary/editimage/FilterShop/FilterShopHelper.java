/*
 * Turns a filter group's local directory name into the paths of its filter files and thumbnails.
 * Each group name is matched against the FilterGroupLocalDirectory constants to pick a fixed array
 * of file names from FilterShopResource. The path builders then join a base directory, the group
 * name and each file name. getGroupFilterList uses the class-wide decrypted filterBaseDir, while
 * the other path methods take the base directory from the caller and add a "filter/<group>"
 * subfolder. Unknown groups give null from the list methods and an exception from the array
 * methods.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import torrolio.cameraselie15sdk.common.utils.SecretUtils;

import java.io.File;
import java.util.ArrayList;

public final class FilterShopHelper {


    /**
     * 滤镜文件路径的基前缀
     */
    public static final String filterBaseDir = SecretUtils.decrypt("g4noRyKrxBog2aTThPFSJi/Q0MiIxBOZr+T1EwDgN2WPW3rnGCmd6doKL+ypLiyTa8S+5U9itiv=");

    /**
     * 返回某个滤镜组的所有滤镜
     *
     * @param filterGroup 滤镜组目录名
     * @return 滤镜文件名数组，未知的组返回null
     */
    private static String[] getGroupFileNames(String filterGroup) {
        // Stays null when filterGroup matches no constant, including a null argument, because
        // equals is called on the constant's name and a null parameter just compares unequal.
        String[] filterGroupUrls = null;
        // Matching uses the enum constant's name, so passing "blackwhite" selects blackWhiteLuts;
        // a new constant needs its own branch here and in getGroupThumbPaths, or its group is
        // treated as unknown.
        if (FilterGroupLocalDirectory.foodie_a.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.foodieLuts;
        } else if (FilterGroupLocalDirectory.portrait_b.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.portraitBLuts;
        } else if (FilterGroupLocalDirectory.seaside_a.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.seasideLuts;
        } else if (FilterGroupLocalDirectory.stilllife_c.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.stillLifeLuts;
        } else if (FilterGroupLocalDirectory.architecture_m.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.architectureLuts;
        } else if (FilterGroupLocalDirectory.outside_v.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.outsideVLuts;
        } else if (FilterGroupLocalDirectory.season.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.seasonLuts;
        } else if (FilterGroupLocalDirectory.portrait_m.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.portraitMLuts;
        } else if (FilterGroupLocalDirectory.outside_r.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.outsideRetroLuts;
        } else if (FilterGroupLocalDirectory.blackwhite.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.blackWhiteLuts;
        } else if (FilterGroupLocalDirectory.life.toString().equals(filterGroup)) {
            filterGroupUrls = FilterShopResource.lifeLuts;
        }
        return filterGroupUrls;
    }

    /**
     * 根据FilterGroupInfo，获取这个组下的所有filter列表
     *
     * @param filterGroupInfo 滤镜组信息
     * @return 滤镜路径列表，未知的组返回null
     */
    public static ArrayList<String> getGroupFilterList(FilterGroupInfo filterGroupInfo) {
        // Fails fast on a null info; a non-null info whose localDirectory is null instead falls
        // through to the null return below.
        if (null == filterGroupInfo) {
            throw new RuntimeException("filterGroupInfo = null !");
        }
        String filterGroup = filterGroupInfo.localDirectory;
        String[] filterGroupUrls = getGroupFileNames(filterGroup);
        // An unknown group yields null rather than an empty list, so callers must check before
        // iterating.
        if (null == filterGroupUrls) return null;
        ArrayList<String> filterGroupList = new ArrayList<String>();
        for (String filterUrl : filterGroupUrls) {
            // No separator is put between filterBaseDir and the group, so the path relies on how
            // filterBaseDir itself ends; with '/' as separator, group "life" and file name "a"
            // give filterBaseDir + "life/a".
            String localFile = filterBaseDir + filterGroup + File.separator + filterUrl;
            if (localFile != null) {
                filterGroupList.add(localFile);
            }
        }
        return filterGroupList;
    }

    /**
     * 构造滤镜组的文件夹路径
     *
     * @param baseDir 基目录
     * @param filterGroupLocalDirectory 滤镜组目录名
     */
    public static String buildGroupDirectory(String baseDir, String filterGroupLocalDirectory) {
        // Only the group name is checked; a null baseDir is concatenated as the text "null".
        if (null == filterGroupLocalDirectory) {
            throw new RuntimeException("filterGroupLocalDirectory = null !");
        }
        // For example baseDir "/sdcard/app" and group "life" give "/sdcard/app/filter/life" where
        // the separator is '/'; the fixed "filter/" part always uses '/'.
        return baseDir + File.separator + "filter/" + filterGroupLocalDirectory;
    }

    /**
     * 获取某个滤镜组所有滤镜的本地路径
     *
     * @param baseDir 基目录
     * @param sectionItem 滤镜组目录名
     * @return 滤镜路径数组
     */
    public static String[] getGroupFilterPaths(String baseDir, String sectionItem) {
        // Same lookup as getGroupFilterList, but an unknown or null group throws here instead of
        // returning null.
        String[] filterGroup = getGroupFileNames(sectionItem);
        if (null == filterGroup) {
            throw new RuntimeException("filterGroup = null");
        }
        String filterDir = "filter/" + sectionItem;
        // One output path per file name, in the resource array's order, so index i of the result
        // matches index i of the group's file-name array.
        String[] filterGroup2LocalDirectory = new String[filterGroup.length];
        for (int ii = 0; ii < filterGroup2LocalDirectory.length; ii++) {
            filterGroup2LocalDirectory[ii] = baseDir + File.separator + filterDir
                    + File.separator + filterGroup[ii];
        }

        return filterGroup2LocalDirectory;
    }

    /**
     * 获取某个滤镜组所有滤镜的小图的本地路径
     *
     * @param baseDir 基目录
     * @param sectionItem 滤镜组目录名
     * @return 小图路径数组
     */
    public static String[] getGroupThumbPaths(String baseDir, String sectionItem) {
        // Picks the thumbnail array belonging to the same group that getGroupFileNames maps to a
        // filter array, using the same chain of name comparisons.
        String[] filterGroup = null;
        if (FilterGroupLocalDirectory.foodie_a.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.foodieThumbs;
        } else if (FilterGroupLocalDirectory.portrait_b.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.portraitBThumbs;
        } else if (FilterGroupLocalDirectory.seaside_a.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.seasideThumbs;
        } else if (FilterGroupLocalDirectory.stilllife_c.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.stillLifeThumbs;
        } else if (FilterGroupLocalDirectory.architecture_m.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.architectureThumbs;
        } else if (FilterGroupLocalDirectory.outside_v.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.outsideVThumbs;
        } else if (FilterGroupLocalDirectory.season.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.seasonThumbs;
        } else if (FilterGroupLocalDirectory.portrait_m.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.portraitMThumbs;
        } else if (FilterGroupLocalDirectory.outside_r.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.outsideRetroThumbs;
        } else if (FilterGroupLocalDirectory.blackwhite.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.blackWhiteThumbs;
        } else if (FilterGroupLocalDirectory.life.toString().equals(sectionItem)) {
            filterGroup = FilterShopResource.lifeThumbs;
        }
        if (null == filterGroup) {
            throw new RuntimeException("filterGroupThumb = null");
        }
        // Thumbnails are placed in the same filter/<group> folder as the filter files, so the
        // result differs from getGroupFilterPaths only in the file names.
        String filterDir = "filter/" + sectionItem;
        String[] filterGroup2LocalDirectory = new String[filterGroup.length];
        for (int ii = 0; ii < filterGroup2LocalDirectory.length; ii++) {
            filterGroup2LocalDirectory[ii] = baseDir + File.separator + filterDir
                    + File.separator + filterGroup[ii];
        }
        return filterGroup2LocalDirectory;
    }


    /**
     * 滤镜组的本地目录名
     */
    public enum FilterGroupLocalDirectory {
        /**
         * Constant names double as directory names through toString, which this enum does not
         * override; the order of the constants plays no part in any lookup.
         */
        outside_r,
        blackwhite,
        life,
        portrait_b,
        portrait_m,
        foodie_a,
        seaside_a,
        stilllife_c,
        architecture_m,
        outside_v,
        season
    }
}
