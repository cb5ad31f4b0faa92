/*
 * Holds one downloadable filter group as FilterShopModel builds it: its zip URL, class and
 * subgroup names, local folder name, declared size text and two download flags; the shop activity
 * sets downloadRequested before it starts a download.
 */
package torrolio.edit.imageeditlibrary.editimage.FilterShop;

public final class FilterGroupInfo {
    public String url;
    public String filterClass;
    public String filterGroupSubclass;
    public String localDirectory;
    public boolean downloadRequested = false;
    public boolean downloaded = false;
    public int totalAmount;
    /**
     * Text such as "12.5M"; the shop parses the part before the first "M" as megabytes.
     */
    public String size;

    @Override
    public String toString() {
        return "FilterGroupInfo[  " +
                "url: " + url +
                " filterClass: " + filterClass +
                " filterGroupSubclass: " + filterGroupSubclass +
                " localDirectory: " + localDirectory +
                " totalAmount: " + totalAmount +
                " size: " + size +
                " ]";
    }
}
