/*
 * Holds one static helper that percent-encodes a string as UTF-8 for use as a query value, which
 * Transport.httpGet applies to each bundle value.
 */
package com.calrito.ad.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtil {
    /**
     * Turns URLEncoder's form encoding into percent encoding: '*' becomes %2A, '+' becomes %20 and
     * %7E becomes '~'. "a b*~" gives "a%20b%2A~".
     */
    public static String encodeParam(String bodyStr) {
        int i = 0;
        String encode = null;
        try {
            encode = URLEncoder.encode(bodyStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        StringBuffer buffer = new StringBuffer(encode.length());
        while (i < encode.length()) {
            char c = encode.charAt(i);
            if (c == '*') {
                buffer.append("%2A");
            } else if (c == '+') {
                buffer.append("%20");
            } else {
                // URLEncoder writes every '%' with two hex digits after it, so reading i + 2 stays
                // inside the string.
                if (c == '%' && i + 1 < encode.length() && encode.charAt(i + 1) == '7' && encode.charAt(i + 2) == 'E') {
                    buffer.append('~');
                    // Skips '7' and 'E'; the i++ below then moves past all of %7E.
                    i += 2;
                } else {
                    buffer.append(c);
                }
            }
            i++;
        }
        return buffer.toString();
    }
}
