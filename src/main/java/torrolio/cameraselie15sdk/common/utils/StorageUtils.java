/*
 * Asks StatFs for available blocks times block size, so blocks reserved for root are excluded.
 */
package torrolio.cameraselie15sdk.common.utils;

import android.os.StatFs;

import java.io.File;

public final class StorageUtils {
    /**
     * Free bytes the app may use on the file system holding path.
     */
    public static long getAvailableSize(File path) {
        return new StatFs(path.getPath()).getAvailableBytes();
    }
}
