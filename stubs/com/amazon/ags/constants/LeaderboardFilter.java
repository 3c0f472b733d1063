/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.constants;

public enum LeaderboardFilter {
    /* the scores of the local player and their friends */
    FRIENDS_ALL_TIME
}
