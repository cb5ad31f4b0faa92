/*
 * Asks the system media scanner to index one file. FileScanner connects in its constructor, scans
 * the stored path once the connection reports ready, and disconnects when the scan completes. Each
 * instance therefore handles one file.
 */
package com.brinelin.imageeditlibrary.editimage.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class FileUtil {

    public static class FileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection connection;
        private String filePath;

        public FileScanner(Context context, String file) {
            this.filePath = file;
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer the type from the file extension.
            this.connection.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            this.connection.disconnect();
        }
    }
}
