/*
 * Recursive delete helper that removes children depth-first before their folder, because a folder
 * deletes only once it is empty.
 */
package com.brinelin.imageeditlibrary.editimage.util.resource;

import java.io.File;

/**
 * 资源删除工具类
 */
public final class ResourceDeleteUtils {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        // listFiles gives null for a plain file, which then goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
