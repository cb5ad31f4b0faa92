/*
 * Copies the bundled effect and beauty zips out of the app assets into the local effect directory,
 * and unpacks downloaded zips into the online effect directory. Each zip is read twice. A first
 * stream is parsed into a map of filter items, then a second, freshly opened stream is passed with
 * that map to the extractor. Directory paths are fetched from DemoConstants on every use, and
 * IOExceptions are swallowed, so a failing item is skipped without notice. The lists in
 * HardCodeData must be initialized before initHardCodeResources runs.
 */
package com.brivolor.library.code.effect.data;

import android.content.Context;
import android.content.res.AssetManager;

import com.brivolor.library.code.effect.log.Logger;
import com.brivolor.library.code.effect.core.filter.base.MResFileReaderBase;
import com.brivolor.library.code.effect.common.util.MiscUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 对硬编码数据进行操作的各种方法
 *
 */
public final class HardCodeHelper {

    private static final Logger logger;

    static {
        logger = new Logger();
    }

    /**
     * The method of copy the resources from Asset
     */
    public static void initHardCodeResources(Context context) {
        // The local directory is wiped first, so every call extracts the enabled assets again
        // instead of reusing earlier output.
        deleteDirectory(DemoConstants.getLocalEffectDir());
        for (HardCodeData.EffectItem item : HardCodeData.effectItems) {
            //只读取启用的特效
            if (item.enabledFlag >= 0) {
                copyAssetIfNeeded(context, item.zipPath, item.displayName);
            }
        }

        for (HardCodeData.BeautyItem item : HardCodeData.beautyItems) {
            //只读取启用的特效
            if (item.enabledFlag >= 0) {
                copyAssetIfNeeded(context, item.zipPath, item.displayName);
            }
        }
    }

    private static void copyAssetIfNeeded(Context context, String zipPath, String effectID) {

        AssetManager assetManager = context.getAssets();
        InputStream inputStream;

        try {
            inputStream = assetManager.open(zipPath);
            // The folder is named after the item's display name, for example the local directory
            // followed by /blur for the blur effect.
            final String extractPath = DemoConstants.getLocalEffectDir() + "/" + effectID;
            // An existing folder means this item is already present, so the opened stream is
            // closed and nothing is parsed.
            if (fileExists(extractPath)) {
                MiscUtils.closeQuietly(inputStream);
                return;
            }
            ensureDirectory(DemoConstants.getLocalEffectDir());
            Map<String, ArrayList<MResFileReaderBase.FilterItem>> itemTextMap = MResFileReaderBase.parseItems(inputStream);
            MiscUtils.closeQuietly(inputStream);
            if (itemTextMap == null) {
                return;
            }
            // parseItems has consumed the first stream, so the asset is opened again for the
            // extraction pass.
            inputStream = assetManager.open(zipPath);
            if (inputStream != null) {
                MResFileReaderBase.extract(inputStream, new File(DemoConstants.getLocalEffectDir()), itemTextMap);
            }

        } catch (IOException e) {
        }
    }

    /**
     * 提取已下载的在线Effects
     *
     * @param zipPath 已下载效果的ZIP地址
     */
    public static void extractOnlineEffect(String zipPath) {
        FileInputStream inputStream;

        try {
            inputStream = new FileInputStream(zipPath);
            ensureDirectory(DemoConstants.getOnlineEffectDir());
            Map<String, ArrayList<MResFileReaderBase.FilterItem>> itemTextMap
                    = MResFileReaderBase.parseItems(inputStream);
            // Reopened because parseItems has read the first stream; the same map then guides
            // extraction.
            inputStream = new FileInputStream(zipPath);
            MResFileReaderBase.extract(inputStream, new File(DemoConstants.getOnlineEffectDir()), itemTextMap);
        } catch (IOException error) {
        }
    }

    private static boolean fileExists(String path) {
        boolean result = false;
        File file = new File(path);
        if (file.exists()) {
            result = true;
        }

        return result;
    }


    private static boolean ensureDirectory(String dirPath) {
        File desDir = new File(dirPath);
        // If a plain file already exists at this path, the method returns false and leaves the
        // file untouched.
        if (desDir.exists()) {
            return desDir.isDirectory();
        }
        return desDir.mkdirs();
    }


    public static void deleteDirectory(String dir) {
        try {
            File directory = new File(dir);
            if (!directory.exists() || !directory.isDirectory()) {
                return;
            }

            File files[] = directory.listFiles();
            // If listFiles returns null, reading its length throws; the catch swallows that and
            // the directory is left in place.
            if (files.length > 0) {
                for (File file : files) {
                    if (null != file && file.exists() && file.isFile()) {
                        file.delete();
                    } else if (null != file && file.exists() && file.isDirectory()) {
                        deleteDirectory(file.getAbsolutePath());
                    }
                }
            }
            // Children are removed depth-first before this call, because File.delete fails on a
            // directory that still has entries.
            directory.delete();

        } catch (Exception error) {

        }

    }
}
