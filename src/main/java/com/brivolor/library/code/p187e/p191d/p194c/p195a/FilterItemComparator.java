package com.brivolor.library.code.p187e.p191d.p194c.p195a;

import java.util.Comparator;

/**
 * Sorts by name in case-sensitive String order; a null name throws.
 */
public final class FilterItemComparator implements Comparator<MResFileReaderBase.FilterItem> {
    @Override
    public final int compare(MResFileReaderBase.FilterItem item, MResFileReaderBase.FilterItem other) {
        return item.name.compareTo(other.name);
    }
}
