/*
 * Flattens the shop JSON into one FilterGroupInfo for each filter group across all filter classes,
 * plus two counts. The constructor copies the address (passed through SecretUtils.decrypt), the
 * directory and the class list from JsonFilterShopData, then works out the counts and the group
 * list from that list. The list must therefore be assigned before countFilterGroups and
 * buildFilterGroups run. The address becomes the prefix of every group's zip URL.
 */
package torrolio.edit.imageeditlibrary.editimage.FilterShop;

import java.util.ArrayList;

import torrolio.cameraselie15sdk.common.utils.LogUtil;
import torrolio.cameraselie15sdk.common.utils.SecretUtils;
import torrolio.edit.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;
import torrolio.edit.imageeditlibrary.editimage.FilterShop.json.JsonFilterGroupData;
import torrolio.edit.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;

public final class FilterShopModel {
    private String filterAddress;
    private String filterDirectory;
    /**
     * The sum of each class's declared filterGroupSubClassAmount; for example, classes declaring 3
     * and 2 give 5. It comes from the JSON counts, not from the built list, so it can differ from
     * filterGroups.size().
     */
    public int filterGroupTotalAmount;

    /**
     * The number of filter classes, or 0 when the JSON has no class list.
     */
    public int filterClassTotalAmount;
    public ArrayList<FilterGroupInfo> filterGroups;

    public JsonFilterShopData shopData;
    public ArrayList<JsonFilterData> filterDataList;

    public FilterShopModel(JsonFilterShopData shopData) {
        this.shopData = shopData;

        this.filterAddress = SecretUtils.decrypt(shopData.address);
        this.filterDirectory = shopData.directory;
        this.filterDataList = shopData.filterData;
        this.filterGroupTotalAmount = countFilterGroups();
        this.filterClassTotalAmount = filterDataList == null ? 0 : filterDataList.size();

        // Never null: there is an empty list when no classes exist.
        this.filterGroups = buildFilterGroups();
        this.filterGroups.toString();
        LogUtil.setup();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FilterShopMode: ");
        stringBuilder.append("filterAddress - " + filterAddress);
        stringBuilder.append(", filterDirectory - " + filterDirectory);
        stringBuilder.append(", filterGroupTotalAmount - " + filterGroupTotalAmount);
        stringBuilder.append(", filterGroupClassTotalAmount - " + filterClassTotalAmount);
        if (this.filterGroups != null) {
            stringBuilder.append(", " + this.filterGroups.toString());
        }
        return stringBuilder.toString();
    }

    // 总滤镜组个数
    private int countFilterGroups() {
        int result = 0;
        if (filterDataList == null || filterDataList.size() == 0) {
            return 0;
        }
        int filterClassAmount = filterDataList.size();
        for (int i = 0; i < filterClassAmount; i++) {
            JsonFilterData filterData = filterDataList.get(i);
            result += filterData.filterGroupSubClassAmount;
        }
        return result;
    }

    private ArrayList<FilterGroupInfo> buildFilterGroups() {
        if (filterDataList == null || filterDataList.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<FilterGroupInfo> filterGroups = new ArrayList<FilterGroupInfo>();
        for (int i = 0, n = filterDataList.size(); i < n; i++) {
            JsonFilterData filterData = filterDataList.get(i);
            ArrayList<JsonFilterGroupData> filterGroupSubClass = filterData.filterGroupSubClass;
            // A class without a subgroup list adds no groups, and the loop moves on to the next
            // class.
            if (filterGroupSubClass == null) continue;
            for (int j = 0, m = filterGroupSubClass.size(); j < m; j++) {
                JsonFilterGroupData filerGroupData = filterGroupSubClass.get(j);
                FilterGroupInfo filterGroupInfo = new FilterGroupInfo();
                // Plain concatenation with no separator: address "P" and directory "warm" give
                // "Pwarm.zip", so any path separator has to come from the address itself.
                filterGroupInfo.url = filterAddress + filerGroupData.filterGroupLocalDirectory + ".zip";
                filterGroupInfo.filterClass = filterData.filterGroupClass;
                filterGroupInfo.filterGroupSubclass = filerGroupData.filterGroupName;
                filterGroupInfo.localDirectory = filerGroupData.filterGroupLocalDirectory;
                filterGroupInfo.totalAmount = filerGroupData.totalAmount;
                filterGroupInfo.size = filerGroupData.size;
                filterGroups.add(filterGroupInfo);
            }
        }
        return filterGroups;
    }
}
