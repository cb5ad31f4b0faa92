/*
 * Serializable root object of the store JSON, holding the server location and folder of the group
 * archives plus the list of filter classes, each read into a JsonFilterData.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 滤镜商店数据类: the whole assets/FilterShopData.json file, read with Gson.
 */
public class JsonFilterShopData implements Serializable {
    /**
     * Server address of the group zips, as a hidden string.
     */
    public String address;
    /**
     * Directory name of the files on the server.
     */
    public String directory;
    public ArrayList<JsonFilterData> filterData;
}
