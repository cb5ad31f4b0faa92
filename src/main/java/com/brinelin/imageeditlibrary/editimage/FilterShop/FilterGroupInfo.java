/*
 * Mutable record for one downloadable filter group: URL, size text (read as megabytes before an
 * "M"), class and subclass names, local folder name, and state flags such as downloadConfirmed,
 * set before a download starts.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

public final class FilterGroupInfo {
    public int totalAmount;
    public boolean downloadConfirmed = false;
    public String filterClass;
    public String url;
    public String size;
    public String localDirectory;
    public String filterGroupSubclass;
    public boolean isSelected = false;
    public boolean downloaded = false;

    @Override
    public final String toString() {
        return "FilterGroupInfo[  url: " + this.url + " filterClass: " + this.filterClass + " filterGroupSubclass: " + this.filterGroupSubclass + " localDirectory: " + this.localDirectory + " totalAmount: " + this.totalAmount + " size: " + this.size + " ]";
    }
}
