/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api;

/* The answer to a request; it is handed to the callback as soon as one is set. */
public class AGResponseHandle {
    private final RequestResponse response;

    public AGResponseHandle(RequestResponse response) {
        this.response = response;
    }

    public void setCallback(AGResponseCallback callback) {
        // The callback runs at once on the calling thread, before setCallback returns, unlike the
        // real SDK, which answers later.
        callback.onComplete(response);
    }
}
