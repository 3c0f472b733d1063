/*
 * Holds everything one HTTP request needs and, when run, builds and executes a fresh
 * HttpRequestTask. A new task is needed each time because an AsyncTask instance can execute only
 * once.
 */
package com.garlatec;

import java.net.HttpURLConnection;

class HttpRequestLauncher implements Runnable {
    final VuHttpHelper helper;
    final HttpURLConnection connection;
    final String method;
    final byte[] body;
    final int requestId;

    HttpRequestLauncher(VuHttpHelper h, HttpURLConnection c,  String m, byte[] b, int i) {
        helper = h;
        connection = c;
        method = m;
        body = b;
        requestId = i;
    }

	public void run() {
		new HttpRequestTask(helper, connection, method, body, requestId).execute();
    }
}
