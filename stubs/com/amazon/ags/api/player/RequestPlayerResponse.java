/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api.player;

import com.amazon.ags.api.RequestResponse;

public class RequestPlayerResponse extends RequestResponse {
    private final Player player;

    RequestPlayerResponse(String error, Player player) {
        super(error);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
