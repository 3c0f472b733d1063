/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.player.Player;

public class Score {
    private final Player player;
    private final long scoreValue;

    Score(Player player, long scoreValue) {
        this.player = player;
        this.scoreValue = scoreValue;
    }

    public Player getPlayer() {
        return player;
    }

    public long getScoreValue() {
        return scoreValue;
    }
}
