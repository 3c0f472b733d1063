/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.player.PlayerClient;

import java.util.EnumSet;

/*
 * No one is signed in until a run or a test sets the local player on the player client; then
 * initialize makes the client initialized and calls onServiceReady, and without one it calls
 * onServiceNotReady.
 */
public class AmazonGamesClient {
    private static AmazonGamesClient instance = new AmazonGamesClient();

    private boolean initialized = false;
    private final PlayerClient playerClient = new PlayerClient();
    private final LeaderboardsClient leaderboardsClient = new LeaderboardsClient(playerClient);
    private final AchievementsClient achievementsClient = new AchievementsClient();

    public static AmazonGamesClient getInstance() {
        return instance;
    }

    public static boolean isInitialized() {
        return instance.initialized;
    }

    /**
     * The activity and features are ignored, and the callback runs before initialize returns,
     * unlike the real SDK, which connects to its service and answers later.
     */
    public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
        if (instance.playerClient.signedInPlayer() != null) {
            instance.initialized = true;
            callback.onServiceReady(instance);
        } else {
            callback.onServiceNotReady(AmazonGamesStatus.NOT_SIGNED_IN);
        }
    }

    /* Starts again with no one signed in and nothing set up */
    public static void reset() {
        instance = new AmazonGamesClient();
    }

    public PlayerClient getPlayerClient() {
        return playerClient;
    }

    public LeaderboardsClient getLeaderboardsClient() {
        return leaderboardsClient;
    }

    public AchievementsClient getAchievementsClient() {
        return achievementsClient;
    }
}
