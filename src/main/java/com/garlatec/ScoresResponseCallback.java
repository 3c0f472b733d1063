/*
 * Turns the friends leaderboard response into a friends list. Every score entry whose player is
 * not the signed-in player goes to VuGameServicesHelper.addFriend, and finalizeFriends is called
 * once after the loop.
 */
package com.garlatec;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.leaderboards.GetScoresResponse;
import com.amazon.ags.api.leaderboards.Score;
import com.amazon.ags.api.player.Player;

class ScoresResponseCallback implements AGResponseCallback {
    final PlayerResponseCallback parent;
    final String playerId;
    
    ScoresResponseCallback(PlayerResponseCallback p, String pid) {
        parent = p;
        playerId = pid;
    }
    
    public void handleScoresResponse(final GetScoresResponse response) {
        // On error neither addFriend nor finalizeFriends is called.
        if (response.isError()) {
            parent.task.callback.helper.debugLog("GetScoresResponse " + response.getError());
        } else {
            parent.task.callback.helper.debugLog("GetScoresResponse " + response.getNumScores());
            for (final Score score : response.getScores()) {
                Player player = score.getPlayer();
                parent.task.callback.helper.debugLog(player.getAlias());
                // Entries whose id matches the signed-in player's id are skipped, so only other
                // players are added as friends.
                if (! player.getPlayerId().equals(playerId)) VuGameServicesHelper.addFriend(player.getPlayerId(), player.getAlias());
            }
            VuGameServicesHelper.finalizeFriends();
        }
    }
    
	@Override
    public void onComplete(final RequestResponse response) {
        handleScoresResponse((GetScoresResponse)response);
    }
}
