/*
 * Turns the parsed filter-shop JSON into a flat list of downloadable filter groups plus two
 * counts. The constructor copies the address, directory and class list from the given
 * JsonFilterShopData and decrypts the address with SecretUtils. Both helpers read filterDataList,
 * so the constructor sets that field before calling them; each helper returns 0 or an empty list
 * when it is null or empty. Each sub-class entry of each class becomes one FilterGroupInfo, whose
 * url is the decrypted address joined to the group's local directory plus ".zip".
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import torrolio.cameraselie15sdk.common.utils.LogUtil;
import torrolio.cameraselie15sdk.common.utils.SecretUtils;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterGroupData;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;

import java.util.ArrayList;

/**
 * 滤镜商店模型类，根据滤镜数据json文件来初始化
 */
public final class FilterShopModel {

    /**
     * 滤镜数据
     */
    public JsonFilterShopData shopData;
    /**
     * 维护一份分组信息列表，方便管理
     */
    public ArrayList<FilterGroupInfo> filterGroupInfos;
    /**
     * 图片在服务器上的地址
     */
    private String filterAddress;
    /**
     * 文件在服务器上的存放目录名
     */
    private String filterDirectory;
    /**
     * 滤镜的组总数
     */
    public int filterGroupTotalAmount;
    /**
     * 滤镜类别数
     */
    public int filterGroupClassAmount;
    /**
     * Per-class entries taken straight from the JSON, as the same list object held by shopData; it
     * is null when the JSON has no such array.
     */
    public ArrayList<JsonFilterData> filterDataList;

    /**
     * The argument must be non-null, because its address is read at once; filterDataList is
     * assigned before calculateGroupTotalAmount and buildFilterGroupInfos, which both depend on
     * it.
     */
    public FilterShopModel(JsonFilterShopData jsonFilterShopData) {
        this.shopData = jsonFilterShopData;
        filterAddress = shopData.address;
        // The stored address is replaced by its decrypted form, and every FilterGroupInfo url is
        // built from this decrypted value.
        filterAddress = SecretUtils.decrypt(filterAddress);
        filterDirectory = shopData.directory;
        filterDataList = jsonFilterShopData.filterData;
        // Sums the amounts each class declares, e.g. classes declaring 3 and 2 give 5; these are
        // declared numbers, so the total can differ from filterGroupInfos.size().
        filterGroupTotalAmount = calculateGroupTotalAmount();
        // Counts classes, not groups, with 0 when the list is missing.
        filterGroupClassAmount = filterDataList == null ? 0 : filterDataList.size();
        filterGroupInfos = buildFilterGroupInfos();
        filterGroupInfos.toString();
        LogUtil.log();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FilterShopMode: ");
        builder.append("filterAddress - ").append(filterAddress).append(", ");
        builder.append("filterDirectory - ").append(filterDirectory).append(", ");
        builder.append("filterGroupTotalAmount - ").append(filterGroupTotalAmount).append(", ");
        builder.append("filterGroupClassTotalAmount - ").append(filterGroupClassAmount);
        // The group list is appended last, using ArrayList's element-by-element toString.
        if (filterGroupInfos != null) {
            builder.append(", ").append(filterGroupInfos.toString());
        }
        return builder.toString();
    }

    /**
     * 计算滤镜分组总数
     *
     * @return 滤镜分组总数
     */
    private int calculateGroupTotalAmount() {
        int ret = 0;
        // A missing or empty class list yields 0 without looping.
        if (filterDataList == null || filterDataList.size() == 0) {
            return ret;
        }
        final int size = filterDataList.size();
        for (int i = 0; i < size; i++) {
            ret += filterDataList.get(i).filterGroupSubClassAmount;
        }
        return ret;
    }

    /**
     * 创建滤镜分组信息
     *
     * @return 分组信息列表
     */
    private ArrayList<FilterGroupInfo> buildFilterGroupInfos() {
        // A missing or empty class list gives a fresh empty list, so filterGroupInfos is never
        // null after construction.
        if (filterDataList == null || filterDataList.size() == 0) {
            return new ArrayList<FilterGroupInfo>();
        }
        ArrayList<FilterGroupInfo> ret = new ArrayList<FilterGroupInfo>();

        final int filterDataListSize = filterDataList.size();
        for (int i = 0; i < filterDataListSize; i++) {

            JsonFilterData tmp = filterDataList.get(i);

            // A class without a sub-class list adds no groups, though it still counts toward
            // filterGroupClassAmount.
            if (tmp.filterGroupSubClass != null) {
                int filterGroupSubClassSize = tmp.filterGroupSubClass.size();
                for (int j = 0; j < filterGroupSubClassSize; j++) {
                    JsonFilterGroupData groupData = tmp.filterGroupSubClass.get(j);
                    // The parts are concatenated with nothing between them: address "A/" and local
                    // directory "x" give "A/x.zip".
                    FilterGroupInfo filterGroupInfo = new FilterGroupInfo();

                    // 要加上后缀名
                    filterGroupInfo.url = filterAddress + groupData.filterGroupLocalDirectory + ".zip";
                    // The class name comes from the parent entry; the sub-class name, directory,
                    // amount and size come from the sub-class entry.
                    filterGroupInfo.filterClass = tmp.filterGroupClass;
                    filterGroupInfo.filterGroupSubclass = groupData.filterGroupName;
                    filterGroupInfo.localDirectory = groupData.filterGroupLocalDirectory;
                    filterGroupInfo.totalAmount = groupData.totalAmount;
                    filterGroupInfo.size = groupData.size;
                    ret.add(filterGroupInfo);
                }
            }
        }

        return ret;
    }
}
