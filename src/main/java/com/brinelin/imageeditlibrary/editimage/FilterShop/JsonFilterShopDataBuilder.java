/*
 * Loads FilterShopData.json from the app's assets, parses it with Gson into a JsonFilterShopData
 * and wraps the result in a FilterShopModel. readShopData opens the asset and passes the reader to
 * parseShopData, which closes it whether or not parsing succeeds. Any exception raised while
 * opening or parsing is caught in readShopData, which then returns null.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.Context;

import torrolio.cameraselie15sdk.common.utils.LogUtil;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 滤镜商店数据的构建器类，将json文件转换为model对象。
 * 用法：
 * FilterShopModel model = JsonFilterShopDataBuilder.createModel(context)
 */
public final class JsonFilterShopDataBuilder {

    /**
     * 根据指定的上下文创建一个滤镜商店数据模型
     *
     */
    public static FilterShopModel createModel(Context context) {
        // Whatever readShopData returns, including null after a failed read, is passed straight
        // into the FilterShopModel constructor.
        return new FilterShopModel(readShopData(context));
    }

    /**
     * 从assets目录中读取滤镜商店数据文件
     *
     * @return 滤镜商店对象，或者null
     */
    private static JsonFilterShopData readShopData(Context context) {
        JsonFilterShopData shopData = null;

        try {
            Reader reader = new InputStreamReader(context.getResources().getAssets().open("FilterShopData.json"));
            shopData = parseShopData(reader);
        } catch (Exception e) {
            LogUtil.log();
        }

        return shopData;
    }

    /**
     * 读取数据文件咯
     *
     * @param reader 读取到的rawData
     * @return 滤镜商店对象
     */
    private static JsonFilterShopData parseShopData(Reader reader) {
        JsonFilterShopData data = null;
        try {
            // Gson maps JSON keys onto the public fields of JsonFilterShopData by name.
            data = new Gson().fromJson(reader, JsonFilterShopData.class);
        } finally {
            // Closing runs in finally so the asset stream is released even when Gson throws; a
            // close error is swallowed so it cannot replace the parse exception.
            try {
                reader.close();
            } catch (Exception e) {
                // 关闭失败时忽略
            }
        }
        return data;
    }
}
