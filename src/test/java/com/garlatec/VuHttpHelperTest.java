/*
 * Sends real requests through VuHttpHelper to a local HttpServer and checks the chunks, successes
 * and failures it records. The AsyncTask executor is swapped for a paused one, so each request
 * runs in three steps that send drives in order; the helper's static tables are cleared before
 * each test.
 */
package com.garlatec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.dolby.DsClient;
import android.os.Looper;

import com.amazon.ags.api.AmazonGamesClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VuHttpHelperTest {
    private static final byte[] BODY = new byte[10000];

    static {
        // A 10000-byte body with a varying pattern, long enough to span three 4096-byte chunks, so
        // a lost or reordered chunk changes the bytes.
        for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) (i * 31);
    }

    private HttpServer server;
    private byte[] posted;
    private String base;
    private VuHttpHelper helper;
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data", exchange -> {
            // Records the request body so the POST test can compare it.
            posted = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, BODY.length);
            exchange.getResponseBody().write(BODY);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            // A 404 with no body, one of the failure cases.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        AmazonGamesClient.reset();
        DsClient.reset();
        VuHttpHelper.received.clear();
        VuHttpHelper.succeeded.clear();
        VuHttpHelper.failed.clear();
        // Background work queued through AsyncTask now waits until background.runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        helper = Robolectric.buildActivity(VuActivity.class).setup().get().httpHelper;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /* Sends as the game does, from its own thread, and waits for the request's outcome */
    private void send(int requestId, String url, String method, byte[] body) throws Exception {
        Thread engine = new Thread(() -> helper.sendRequest(requestId, url, method, body));
        engine.start();
        engine.join();
        // Runs the tasks sendRequest posted to the UI thread; the background work and whatever it
        // posts back run in the next two steps.
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] kept(int requestId) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] chunk : VuHttpHelper.received.get(requestId)) all.write(chunk, 0, chunk.length);
        return all.toByteArray();
    }

    private static int[] chunkSizes(int requestId) {
        List<byte[]> chunks = VuHttpHelper.received.get(requestId);
        int[] sizes = new int[chunks.size()];
        for (int i = 0; i < sizes.length; i++) sizes[i] = chunks.get(i).length;
        return sizes;
    }

    @Test
    public void getDeliversTheBodyInChunksThenSuccess() throws Exception {
        send(7, base + "/data", "GET", new byte[0]);
        assertArrayEquals(BODY, kept(7));
        // 4096 + 4096 + 1808 = 10000: each full read is kept as its own chunk and the last holds
        // the rest.
        assertArrayEquals(new int[] { 4096, 4096, 1808 }, chunkSizes(7));
        assertEquals(Collections.singletonList(7), VuHttpHelper.succeeded);
        assertTrue(VuHttpHelper.failed.isEmpty());
    }

    @Test
    public void postSendsItsBody() throws Exception {
        byte[] body = "score=1234".getBytes("UTF-8");
        send(8, base + "/data", "POST", body);
        assertArrayEquals(body, posted);
        assertArrayEquals(BODY, kept(8));
        assertEquals(Collections.singletonList(8), VuHttpHelper.succeeded);
        assertTrue(VuHttpHelper.failed.isEmpty());
    }

    @Test
    public void failuresReportOnFailureOnly() throws Exception {
        int closedPort;
        // The socket is closed when the try block ends, leaving a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // A 404, a refused connection and a malformed URL each land in failed, in sending order;
        // the last never gets past sendRequest's own catch.
        send(1, base + "/missing", "GET", new byte[0]);
        send(2, "http://127.0.0.1:" + closedPort + "/data", "GET", new byte[0]);
        send(3, "not a url", "GET", new byte[0]);
        assertEquals(Arrays.asList(1, 2, 3), VuHttpHelper.failed);
        assertTrue(VuHttpHelper.succeeded.isEmpty());
    }
}
