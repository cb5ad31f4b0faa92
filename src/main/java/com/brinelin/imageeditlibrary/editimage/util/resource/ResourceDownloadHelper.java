/*
 * Fetches a resource over HTTP with OkGo into a given directory and records the outcome in the
 * default SharedPreferences under a key the caller chooses. downloadAndUnzip also verifies that
 * every zip entry stays inside the target directory, extracts the archive and deletes it, while
 * downloadFile keeps the file as downloaded. On success the key holds an absolute path and
 * onSuccess runs. On a request error or a thrown exception the key is set to null and onFailure
 * runs; request errors also delete the downloaded file.
 */
package com.brinelin.imageeditlibrary.editimage.util.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.ZipUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 下载资源管理工具类
 *
 */
public final class ResourceDownloadHelper {

    /**
     * 下载ZIP文件并解压
     *
     * @param context  上下文
     * @param url      Zip文件链接
     * @param dir      文件目录
     * @param fileName Zip下载后默认在文件目录下的文件名
     * @param prefKey  SharedPreference存储路径的Key
     */
    public static void downloadAndUnzip(Context context, String url,
                                        final String dir, final String fileName, final String prefKey,
                                        final IResourceDownloadCallback callback) {
        // onStart runs synchronously before the request is queued, and callback must not be null
        // at this point.
        callback.onStart();
        // The preference key doubles as the OkGo request tag, and FileCallback writes the response
        // body to dir/fileName.
        OkGo.<File>get(url)
                .tag(prefKey)
                .execute(new FileCallback(dir, fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (response.isSuccessful()) {
                            try {
                                File file = response.body();
                                // 解压缩包
                                checkZipEntries(file, dir);
                                // Extraction runs only after checkZipEntries has walked every
                                // entry. An entry that resolves outside dir throws IOException,
                                // which the catch below turns into a null preference and onFailure
                                // before anything is extracted.
                                ZipUtils.unzipFile(file.getAbsolutePath(), dir);
                                // The stored value is the zip's own path, recorded just before the
                                // zip is deleted, so a non-null value marks a finished extraction
                                // rather than pointing at an existing file.
                                PreferenceManager.getDefaultSharedPreferences(context)
                                        .edit().putString(prefKey, file.getAbsolutePath()).apply();
                                // 解压完成后删除原文件
                                if (file != null && file.exists()) {
                                    file.delete();
                                }

                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } catch (Exception e) {
                                // Failures in verification, extraction or the preference write
                                // land here, and so does an exception thrown by
                                // callback.onSuccess. Resetting the key to null makes later checks
                                // treat the resource as missing.
                                PreferenceManager.getDefaultSharedPreferences(context)
                                        .edit().putString(prefKey, null).apply();
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // Lets FileCallback run its own error handling first, then removes any
                        // partial file, clears the key and reports failure.
                        super.onError(response);
                        File file = response.body();
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .edit().putString(prefKey, null).apply();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Rejects archives whose entries would extract outside dir. Both sides are canonicalized, so
     * '..' segments and symlinks are resolved: with dir /f/bg, the entry '../x' becomes /f/x and
     * throws. Comparing against base plus a separator stops a sibling such as /f/bg2/a from
     * passing a plain prefix test.
     */
    private static void checkZipEntries(File zip, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String target = new File(dir, entries.nextElement().getName()).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry outside target directory");
                }
            }
        } finally {
            // Closed in finally so the zip handle is released even when an entry is rejected.
            zipFile.close();
        }
    }

    /**
     * Same request flow as downloadAndUnzip, but the file stays where FileCallback saved it and
     * its absolute path is stored under prefKey. isTagDownloaded and isTypefaceDownloaded read
     * such a path back and test that the file exists.
     */
    public static void downloadFile(Context context, String url,
                                    final String dir, final String fileName, final String prefKey,
                                    final IResourceDownloadCallback callback) {
        callback.onStart();
        OkGo.<File>get(url)
                .tag(prefKey)
                .execute(new FileCallback(dir, fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (response.isSuccessful()) {
                            try {
                                // If body() were null, the resulting NullPointerException would be
                                // caught below and reported as a failure.
                                String absolutePath = response.body().getAbsolutePath();
                                PreferenceManager.getDefaultSharedPreferences(context)
                                        .edit().putString(prefKey, absolutePath).apply();
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } catch (Exception e) {
                                PreferenceManager.getDefaultSharedPreferences(context)
                                        .edit().putString(prefKey, null).apply();
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        File file = response.body();
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .edit().putString(prefKey, null).apply();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }
}
