/*
 * Plain serializable record of one downloadable filter group from the store JSON: its display
 * name, its local folder name, how many filters it holds and its download size.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

import java.io.Serializable;

/**
 * 滤镜组数据类: one downloadable group of a filter class.
 */
public class JsonFilterGroupData implements Serializable {
    public String filterGroupName;
    /**
     * One of the FilterShopHelper.FilterGroupLocalDirectory names.
     */
    public String filterGroupLocalDirectory;
    /**
     * Number of filters the group contains.
     */
    public int totalAmount;
    /**
     * Megabytes followed by "M", such as "2.5M".
     */
    public String size;
}
