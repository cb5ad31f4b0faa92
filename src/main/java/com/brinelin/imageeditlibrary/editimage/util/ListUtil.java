/*
 * Treats a null list the same as a list with no elements.
 */
package com.brinelin.imageeditlibrary.editimage.util;

import java.util.List;

public final class ListUtil {
    public static boolean isEmpty(List<?> list) {
        return (list == null) || (list.size() == 0);
    }
}
