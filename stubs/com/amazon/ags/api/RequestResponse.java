/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api;

public class RequestResponse {
    private final String error;

    /* error is null for a successful answer */
    protected RequestResponse(String error) {
        this.error = error;
    }

    public boolean isError() {
        return error != null;
    }

    public String getError() {
        return error;
    }
}
