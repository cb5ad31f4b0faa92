/*
 * Orders filter items by name using String.compareTo, so the order is lexicographic and
 * case-sensitive.
 */
package com.brivolor.library.code.effect.core.filter.base;

import java.util.Comparator;

public final class FilterItemComparator implements Comparator<MResFileReaderBase.FilterItem> {
    @Override
    public final int compare(MResFileReaderBase.FilterItem item, MResFileReaderBase.FilterItem other) {
        return item.name.compareTo(other.name);
    }
}
