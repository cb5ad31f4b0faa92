/*
 * Test support that the effect and sticker tests share. It runs a real HTTP server on a random
 * local port that serves a single body at /pack.zip. It builds zip archives in memory for that
 * body. Its await method drives the Robolectric main looper in a loop until a condition becomes
 * true. The code under test downloads on a background thread and hands its results to the main
 * looper, so a test has to keep idling that looper for those results to run.
 */
package torrolio.brivolor.library.code.effect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test support: a local HTTP server for downloaded packs, zips to serve, and a wait on the main looper. */
public final class PackServer {
    private final HttpServer server;

    /** Serves body with status 200 at /pack.zip; every other path answers 404. */
    public PackServer(final byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, and url() reads the port that was actually
        // bound. A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/pack.zip");
            // A length of -1 tells HttpServer that no body will be sent, so a 404 goes out with an
            // empty body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            // Closing the body stream completes the exchange. This also has to happen for a 404,
            // or the client would wait for the response to end.
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // A delay of 0 stops the server at once without waiting for open exchanges. Tests call
        // this only after await has seen the download finish.
        server.stop(0);
    }

    /** A zip holding one small file under each given folder, the layout MResFileReaderBase reads. */
    public static byte[] zipOf(String... folders) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String folder : folders) {
                // Every folder gets folder/config.txt holding the folder name in UTF-8. zipOf("a",
                // "b") gives a/config.txt containing "a" and b/config.txt containing "b".
                zip.putNextEntry(new ZipEntry(folder + "/config.txt"));
                zip.write(folder.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A zip holding each named entry with a few bytes. */
    public static byte[] zipEntries(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                // Every entry gets the same three bytes, so the archive holds only the names given
                // and nothing else.
                zip.write(new byte[]{1, 2, 3});
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Runs main-looper tasks until the condition holds (the OkHttp thread posts its callbacks there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of idle then a 25 ms sleep, about 5 s in all. Idling runs the
        // callbacks that have been posted, and the sleep gives the background thread time to post
        // more.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checks one last time after the loop, so a condition that never becomes true fails here
        // instead of letting the test continue.
        assertTrue(condition.getAsBoolean());
    }
}
