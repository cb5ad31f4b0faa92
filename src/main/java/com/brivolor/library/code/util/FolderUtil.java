/*
 * Turns the save-location setting into a File without creating it or checking that it exists.
 */
package com.brivolor.library.code.util;

import android.os.Environment;

import java.io.File;

/**
 * Save folder from the preference_save_location value: a bare name is the folder of that name under
 * DCIM, an absolute path is that folder itself.
 */
public class FolderUtil {

    public static File getSaveFolder(String folderName) {
        if (folderName.startsWith("/")) {
            return new File(folderName);
        }
        // Example: "Camera" gives the Camera folder inside the public DCIM directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folderName);
    }
}
