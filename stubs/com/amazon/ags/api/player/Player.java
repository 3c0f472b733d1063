/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api.player;

public class Player {
    private final String playerId;
    private final String alias;

    public Player(String playerId, String alias) {
        this.playerId = playerId;
        this.alias = alias;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getAlias() {
        return alias;
    }
}
