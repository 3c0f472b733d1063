/*
 * Submits a score to one leaderboard when run. If the games client is not yet initialized, the
 * score is dropped with no retry or error report.
 */
package com.garlatec;

import com.amazon.ags.api.AmazonGamesClient;

class SubmitScoreTask implements Runnable {
    final VuGameServicesHelper helper;
    final String leaderboardId;
    final int score;
    
    SubmitScoreTask(VuGameServicesHelper h, String lid, int s) {
        helper = h;
        leaderboardId = lid;
        score = s;
    }
    
    public void run() {
        if (AmazonGamesClient.isInitialized()) {
            AmazonGamesClient.getInstance().getLeaderboardsClient().submitScore(leaderboardId, score);
        }
    }
}
