/*
 * Handles the local-player lookup. An error becomes a sign-in failure, while success reports the
 * player's id and alias and then starts two follow-up requests whose callbacks keep a reference to
 * this object for logging.
 */
package com.garlatec;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.api.player.RequestPlayerResponse;
import com.amazon.ags.constants.LeaderboardFilter;

class PlayerResponseCallback implements AGResponseCallback {
    final SetPlayerCallbackTask task;
    
    PlayerResponseCallback(SetPlayerCallbackTask t) {
        task = t;
    }
    
    public void handlePlayerResponse(final RequestPlayerResponse response) {
        if (response.isError()) {
            task.callback.helper.debugLog("RequestPlayerResponse " + response.getError());
            VuGameServicesHelper.onSignInFailure();
        } else {
            final Player player = response.getPlayer();
            task.callback.helper.debugLog("onSignInSuccess(" + player.getPlayerId() + ", " + player.getAlias() + ")");
            VuGameServicesHelper.onSignInSuccess(player.getPlayerId(), player.getAlias());
            // Friends' all-time scores on the total_distance leaderboard feed the friends list.
            // The player id is passed along so ScoresResponseCallback can leave out the signed-in
            // player's own entry.
            AmazonGamesClient.getInstance().getLeaderboardsClient().getScores("total_distance", LeaderboardFilter.FRIENDS_ALL_TIME).setCallback(new ScoresResponseCallback(this, player.getPlayerId()));
            AmazonGamesClient.getInstance().getAchievementsClient().getAchievements().setCallback(new AchievementsResponseCallback(this));
        }
    }
    
	@Override
    public void onComplete(final RequestResponse response) {
        handlePlayerResponse((RequestPlayerResponse)response);
    }
}
