/*
 * Performs a blocking HTTP GET whose query string is built from a Bundle, and returns the response
 * body as one string. If the request fails at any point, it returns the input URL instead of a
 * body.
 */
package com.calrito.ad.util;

import android.os.Bundle;

import com.brivolor.library.code.effect.common.util.MiscUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

public final class Transport {
    public static String httpGet(String url, Bundle requestBody) {
        InputStream inputStream = null;
        BufferedReader reader = null;
        
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(url);
            Set<String> keys = requestBody.keySet();
            Iterator<String> iterator = keys.iterator();
            // "?" is added only for a non-empty Bundle, so an empty Bundle requests the URL
            // unchanged.
            if (iterator.hasNext()) {
                buffer.append("?");
            }
            while (iterator.hasNext()) {
                String key = iterator.next();
                buffer.append(key);
                buffer.append("=");
                // Non-string values read as null, which leaves "key=" with an empty value; keys
                // are appended without encoding, in the Bundle's iteration order.
                String value = requestBody.getString(key);
                if (value != null) {
                    buffer.append(UrlUtil.encodeParam(value));
                }
                if (iterator.hasNext()) {
                    buffer.append("&");
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(buffer.toString()).openConnection();
            // Each timeout is 30 seconds, so one call can block up to about a minute; it must not
            // run on the main thread.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // HttpURLConnection throws here for error status codes, which sends the request to the
            // catch block.
            inputStream = connection.getInputStream();
            if (inputStream == null) {
                MiscUtils.closeQuietly(inputStream);
                MiscUtils.closeQuietly(null);
                return "";
            }

            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuffer responseBuffer = new StringBuffer();
            while (true) {
                // readLine drops line terminators, so a body of "a\nb" is returned as "ab".
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                responseBuffer.append(line);
            }
            String response = responseBuffer.toString();
            MiscUtils.closeQuietly(inputStream);
            MiscUtils.closeQuietly(reader);
            return response;
        } catch (Throwable th) {
            MiscUtils.closeQuietly(inputStream);
            MiscUtils.closeQuietly(reader);
        }
        // On failure the request URL itself is returned
        return url;
    }
}
