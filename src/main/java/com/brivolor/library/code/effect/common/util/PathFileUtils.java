/*
 * String helpers that split slash-separated paths and URLs, read a whole stream into text and make
 * sure a directory exists.
 */
package com.brivolor.library.code.effect.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public final class PathFileUtils {

    //从URL中拿去文件名字
    public static String getFileName(String fileUrl){

        String fileName;
        int slashIndex=-1;
        // With no slash the whole input is the name. "a/b.png" gives "b.png", and a trailing slash
        // gives an empty name.
        if((slashIndex = fileUrl.lastIndexOf("/"))>=0)
            fileName=fileUrl.substring(slashIndex+1,fileUrl.length());
        else
            fileName=fileUrl;
        return fileName;
    }

    // Paths ending in '/' or without '/' are returned unchanged
    public static String getParentDir(final String path) {
        final int length = path.length();
        int lastSlash = path.lastIndexOf('/');

        String folder = path;
        if (lastSlash != -1 && path.charAt(length - 1) != '/') {
            // A lone leading slash is kept, so "/a" gives "/". "x/a/b" gives "x/a" without the
            // trailing slash, and "a/b" gives "a".
            if (path.indexOf('/') == lastSlash && path.charAt(0) == '/') {
                folder = path.substring(0, lastSlash + 1);
            } else {
                folder = path.substring(0, lastSlash);
            }
        }
        return folder;
    }

    public static String readStreamToString(InputStream inputStream) {
        // No charset is given, so the platform default charset decodes the bytes.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sbuilder = new StringBuilder();
        String line = null;
        try {
            // Every line, including the last, gets a trailing "\n", so "\r\n" endings become "\n".
            // On a read error, the text read so far is returned.
            while ((line = reader.readLine()) != null) {
                sbuilder.append(line);
                sbuilder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Closing the reader also closes the stream that was passed in.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sbuilder.toString();
    }

    /**
     * Makes sure the directory exists; no file content is written.
     */
    public static void createFile(String path, String fileName, List<String> pathList) {
        try {
            if (path != null && MiscUtils.ensureDirectory(path)) {
                new File(path + "/" + fileName);
                throw new Exception("create file failed");
            }
        } catch (Exception e) {
            MiscUtils.closeQuietly(null);
        } catch (Throwable e) {
            MiscUtils.closeQuietly(null);
            try {
                throw e;
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }
}
