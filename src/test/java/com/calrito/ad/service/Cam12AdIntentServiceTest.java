/*
 * Serves a fixed ad config from a JDK HttpServer on a free loopback port and points the static
 * Cam12AdIntentService.adUrl at it. It then calls onHandleIntent directly, twice. The first call
 * must store the ad_mix with the pid's slash replaced by an underscore, the app id, the click-area
 * flag and a positive last-request time. The second call, made straight after, must send no
 * request, so the request counter stays at 1.
 */
package com.calrito.ad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Cam12AdIntentServiceTest {
    /**
     * Every test starts the server, and tearDown stops it without delay.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void fetchStoresTheServedConfigAndSkipsASecondFetchWithinTwelveHours() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        final byte[] body = ("{\"ad_mix\":{\"ad_g_appid\":\"app~1\",\"ad_cache_f\":1,\"ad_native_click_area_only_button_f\":0,"
                + "\"ads\":[{\"ad_place\":\"chaye3\",\"ad_pid\":\"ca-app-pub-1/2\",\"ad_source\":\"admob\",\"ad_type\":\"interstitial\"}]}}")
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with the same body and counts each request.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Sends the exact body length so the client reads the whole response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The field is static, so it must be set before the service fetches.
        Cam12AdIntentService.adUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";

        Cam12AdIntentService service = Robolectric.buildService(Cam12AdIntentService.class).create().get();
        // Called directly with a null intent, so the fetch runs on the test thread and finishes
        // before the reads below.
        service.onHandleIntent(null);

        SharedPreferences sp = service.getSharedPreferences("mix_ad_pref", 0);
        JSONObject adMix = new JSONObject(Cam12AdIntentService.getAdMix(service));
        // The served pid "ca-app-pub-1/2" is stored as "ca-app-pub-1_2".
        assertEquals("ca-app-pub-1_2", adMix.getJSONArray("ads").getJSONObject(0).getString("ad_pid"));
        assertEquals("app~1", sp.getString("ad_g_appid", null));
        // A served value of 0 reads back as false.
        assertEquals(false, Cam12AdIntentService.isNativeClickAreaButtonOnly(service));
        // The stored request time is what lets the next call skip the fetch.
        assertTrue(sp.getLong("last_req_times", -1) > 0);

        service.onHandleIntent(null);
        // Only the first call reached the server.
        assertEquals(1, requests.get());
    }
}
