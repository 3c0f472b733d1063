/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    private final PlayerClient players;
    /* leaderboard id to each player id's score */
    private final Map<String, Map<String, Score>> leaderboards = new HashMap<String, Map<String, Score>>();
    private String error = null;

    public LeaderboardsClient(PlayerClient players) {
        this.players = players;
    }

    /* Keeps the local player's score on that leaderboard */
    public void submitScore(String leaderboardId, long score) {
        setScore(leaderboardId, players.signedInPlayer(), score);
    }

    /* FRIENDS_ALL_TIME: the scores of the local player and their friends */
    public AGResponseHandle getScores(String leaderboardId, LeaderboardFilter filter) {
        // The filter is ignored here, so every request gets the local player's and friends'
        // scores, unlike the real SDK, which honors the filter it is given.
        List<Score> scores = new ArrayList<Score>();
        Player local = players.signedInPlayer();
        if (error == null && leaderboards.containsKey(leaderboardId)) {
            for (Score score : leaderboards.get(leaderboardId).values()) {
                String id = score.getPlayer().getPlayerId();
                if ((local != null && id.equals(local.getPlayerId())) || players.isFriend(id)) scores.add(score);
            }
        }
        return new AGResponseHandle(new GetScoresResponse(error, scores));
    }

    /* Setting up, for runs and tests: a player's score on a leaderboard */
    public void setScore(String leaderboardId, Player player, long score) {
        if (!leaderboards.containsKey(leaderboardId)) leaderboards.put(leaderboardId, new LinkedHashMap<String, Score>());
        leaderboards.get(leaderboardId).put(player.getPlayerId(), new Score(player, score));
    }

    /* Setting up: every later request answers this error */
    public void setError(String error) {
        this.error = error;
    }
}
