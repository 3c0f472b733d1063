/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api.player;

import com.amazon.ags.api.AGResponseHandle;

import java.util.HashSet;
import java.util.Set;

public class PlayerClient {
    private Player localPlayer = null;
    private final Set<String> friendIds = new HashSet<String>();
    private String error = null;

    public AGResponseHandle getLocalPlayer() {
        String answer = error != null ? error : localPlayer == null ? "NOT_SIGNED_IN" : null;
        return new AGResponseHandle(new RequestPlayerResponse(answer, answer == null ? localPlayer : null));
    }

    /* Setting up, for runs and tests: the player who is signed in */
    public void setLocalPlayer(Player player) {
        localPlayer = player;
    }

    /* Setting up: a friend of the local player */
    public void addFriend(Player friend) {
        friendIds.add(friend.getPlayerId());
    }

    /* Setting up: every later request answers this error */
    public void setError(String error) {
        this.error = error;
    }

    public Player signedInPlayer() {
        return localPlayer;
    }

    public boolean isFriend(String playerId) {
        return friendIds.contains(playerId);
    }
}
