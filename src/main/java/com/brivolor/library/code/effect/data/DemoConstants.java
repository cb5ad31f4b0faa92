/*
 * Builds the directory paths where effect and sticker resources are stored under the app's
 * storage. Three static strings are computed once, during class initialization, from the internal
 * files directory. The three getters build their path again on each call. They prefer the
 * app-specific external files directory when external storage is mounted, and fall back to the
 * internal files directory otherwise or on any failure. All getters share the Xcamera parent
 * folder and differ only in the last segment.
 */
package com.brivolor.library.code.effect.data;

import android.os.Environment;

import torrolio.brivolor.library.code.ui.CameraApplication;

import java.io.File;

/**
 * 常量
 *
 */
public final class DemoConstants {

    /**
     * 本地特效的存储目录
     */
    public static final String localEffectDir = CameraApplication.getInstance().getFilesDir()
            + File.separator + "S10camera" + File.separator + "LocalEffect";//本地LocalEffect路径

    /**
     * 在线已下载特效的存储目录
     */
    public static final String onlineEffectDir = CameraApplication.getInstance().getFilesDir()
            + File.separator + "S10camera" + File.separator + "OnlineEffect";//在线OnlineEffect路径

    /**
     * 贴纸存放路径
     */
    public static final String stickerDir = CameraApplication.getInstance().getFilesDir()
            + File.separator + "S10camera" + File.separator + "Sticker";//本地贴纸路径

    //本地路径
    public static String getLocalEffectDir() {
        // The outer try catches ExceptionInInitializerError, which is an Error and so is not taken
        // by the inner catch (Exception); in that case it answers with the internal path.
        try {
            // Any Exception from the storage-state check or from building the path lands in the
            // inner catch, which yields the internal path.
            try {
                //已安装Sdcard存储卡
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // Example: with storage mounted, the result is the external files
                        // directory followed by /Xcamera/LocalEffect. Nothing is created on disk
                        // here; callers such as ensureDirectory do that.
                        return CameraApplication.getInstance().getExternalFilesDir(null)
                                + File.separator + "Xcamera" + File.separator + "LocalEffect";
                    } catch (Exception e) {
                        // If the external lookup throws, the same folder is placed under the
                        // internal files directory instead.
                        return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera"
                                + File.separator + "LocalEffect";
                    }
                }
                // Reached when external storage is not mounted, for example when it is removed or
                // read-only, so the internal files directory is used.
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera"
                        + File.separator + "LocalEffect";
            } catch (Exception e) {
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera"
                        + File.separator + "LocalEffect";
            }
        } catch (ExceptionInInitializerError e) {
            return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "LocalEffect";
        }
    }

    //在线已下载路径
    public static String getOnlineEffectDir() {
        // Uses the same fallback order as getLocalEffectDir: external when mounted, internal
        // otherwise or on any exception. Only the last segment, OnlineEffect, differs.
        try {
            try {
                //已安装Sdcard存储卡
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // extractOnlineEffect unpacks downloaded zips into this directory.
                        return CameraApplication.getInstance().getExternalFilesDir(null)
                                + File.separator + "Xcamera" + File.separator + "OnlineEffect";
                    } catch (Exception e) {
                        return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera"
                                + File.separator + "OnlineEffect";
                    }
                }
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera"
                        + File.separator + "OnlineEffect";//app内部路径
            } catch (Exception e) {
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera"
                        + File.separator + "OnlineEffect";
            }
        } catch (ExceptionInInitializerError e) {
            return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "OnlineEffect";
        }
    }

    //本地贴纸缓存路径
    public static String getStickerDir() {
        // Same fallback order again, with Sticker as the last segment.
        try {
            try {
                //已安装Sdcard存储卡
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        return CameraApplication.getInstance().getExternalFilesDir(null)
                                + File.separator + "Xcamera" + File.separator + "Sticker";
                    } catch (Exception e) {
                        return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera"
                                + File.separator + "Sticker";
                    }
                }
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera"
                        + File.separator + "Sticker";//app内部路径
            } catch (Exception e) {
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera"
                        + File.separator + "Sticker";
            }
        } catch (ExceptionInInitializerError e) {
            return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "Sticker";
        }
    }
}
