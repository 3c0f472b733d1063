/*
 * Starts HTTP requests for the game and collects their results in static tables keyed by request
 * id. sendRequest opens the connection on the caller's thread and hands it, with method, body and
 * id, to a task on the UI thread. Data, success and failure come back through the synchronized
 * static methods.
 */
package com.garlatec;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VuHttpHelper {
    // What the game reads: each request's chunks in order, and the ids of the requests that ended.
    static final Map<Integer, List<byte[]>> received = new HashMap<Integer, List<byte[]>>();
    static final List<Integer> succeeded = new ArrayList<Integer>();
    static final List<Integer> failed = new ArrayList<Integer>();

    final Activity activity;

    public VuHttpHelper(Activity a) {
        activity = a;
    }

    public void sendRequest(int requestId, String url, String method, byte[] body) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            activity.runOnUiThread(new HttpRequestLauncher(this, connection, method, body, requestId));
        } catch (Exception exception) {
            // Failing to build or open the connection, as with a malformed URL, reports failure at
            // once on the caller's thread.
            onFailure(requestId);
        }
    }

    public static synchronized void onDataReceived(int requestId, byte[] data, int size) {
        // A request's first chunk creates its list and later ones append, so order is kept; tests
        // see a 10000-byte body as 4096, 4096 and 1808.
        if (!received.containsKey(requestId)) received.put(requestId, new ArrayList<byte[]>());
        // The buffer is reused, so its first size bytes are copied.
        received.get(requestId).add(Arrays.copyOf(data, size));
    }

    public static synchronized void onSuccess(int requestId) {
        succeeded.add(requestId);
    }

    public static synchronized void onFailure(int requestId) {
        failed.add(requestId);
    }
}
