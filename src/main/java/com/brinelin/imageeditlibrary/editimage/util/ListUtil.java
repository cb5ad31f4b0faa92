package com.brinelin.imageeditlibrary.editimage.util;

import java.util.List;

public final class ListUtil {
    public static boolean isEmpty(List<?> paramList) {
        // A null list and an empty list both count as empty.
        return (paramList == null) || (paramList.size() == 0);
    }
}
