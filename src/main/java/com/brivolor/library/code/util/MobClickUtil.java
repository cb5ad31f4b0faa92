package com.brivolor.library.code.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MobClickUtil {
    /**
     * Stores value under the key "type"; context and eventName are not read.
     */
    public static void reportEvent(Context context, String eventName, String value) {
        // The parameters are built but not sent anywhere
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", value);
    }
}
