/*
 * Serializable record for one filter class read from JSON, holding its name, its declared
 * sub-class count and its list of sub-class entries. toString prints all three and leaves out the
 * list when it is null.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 滤镜类数据类
 */
public class JsonFilterData implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable for as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -4629181588039377356L;

    /**
     * 滤镜类的子类数
     */
    public int filterGroupSubClassAmount;
    /**
     * 滤镜类名，如：人像滤镜、美食滤镜等
     */
    public String filterGroupClass;
    /**
     * 滤镜类的子类数据列表
     */
    public ArrayList<JsonFilterGroupData> filterGroupSubClass;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("JsonFilterData[ ").append(" filterGroupClass: ").append(filterGroupClass);

        if (filterGroupSubClass != null) {
            builder.append(" filterGroupSubClass: ").append(filterGroupSubClass);
        }

        builder.append(" filterGroupSubClassAmount: ").append(filterGroupSubClassAmount).append(" ]");
        return builder.toString();
    }
}
