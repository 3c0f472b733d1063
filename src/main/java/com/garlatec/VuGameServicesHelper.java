/*
 * Links the game to AmazonGamesClient and keeps what it reports in static fields shared by every
 * instance. signIn initializes the client for achievements and leaderboards with a GamesCallback
 * built on this helper, and results arrive through the static methods: the player, friends one at
 * a time, then each achievement's state.
 */
package com.garlatec;

import android.app.Activity;
import android.util.Log;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VuGameServicesHelper {
    private static final String TAG = "VuGameServicesHelper";

    // What the game reads: the signed-in player, the friends, and each achievement's state.
    static String playerId = null;
    static String playerAlias = null;
    static final Map<String, String> newFriends = new LinkedHashMap<String, String>();
    static Map<String, String> friends = null;
    static final Map<String, Boolean> achievements = new HashMap<String, Boolean>();

    final Activity activity;

    public VuGameServicesHelper(Activity a) {
        activity = a;
    }

    void debugLog(String message) {
        Log.d(TAG, message);
    }

    public void signIn() {
        AmazonGamesClient.initialize(activity, new GamesCallback(this),
                EnumSet.of(AmazonGamesFeature.ACHIEVEMENTS, AmazonGamesFeature.LEADERBOARDS));
    }

    public void submitScore(String leaderboardId, int score) {
        // Posted to the UI thread; tests expect a score sent before sign-in has succeeded to be
        // dropped.
        activity.runOnUiThread(new SubmitScoreTask(this, leaderboardId, score));
    }

    public static void onSignInSuccess(String id, String alias) {
        playerId = id;
        playerAlias = alias;
    }

    public static void onSignInFailure() {
        playerId = null;
        playerAlias = null;
    }

    public static void addFriend(String id, String alias) {
        newFriends.put(id, alias);
    }

    // The gathered friends become the friend list.
    public static void finalizeFriends() {
        // A copy, so later addFriend calls start a fresh gathering without changing the published
        // list; gathering Ben then finalizing gives {p2=Ben} and an empty newFriends.
        friends = new LinkedHashMap<String, String>(newFriends);
        newFriends.clear();
    }

    public static void onAchievementState(String id, boolean unlocked) {
        achievements.put(id, unlocked);
    }
}
