/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api;

public enum AmazonGamesFeature {
    ACHIEVEMENTS,
    LEADERBOARDS
}
