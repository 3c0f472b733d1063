/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;

import java.util.ArrayList;
import java.util.List;

public class AchievementsClient {
    private final List<Achievement> achievements = new ArrayList<Achievement>();
    private String error = null;

    public AGResponseHandle getAchievements() {
        List<Achievement> answer = error == null ? new ArrayList<Achievement>(achievements) : new ArrayList<Achievement>();
        return new AGResponseHandle(new GetAchievementsResponse(error, answer));
    }

    /* Setting up, for runs and tests: an achievement of the local player */
    public void addAchievement(Achievement achievement) {
        achievements.add(achievement);
    }

    /* Setting up: every later request answers this error */
    public void setError(String error) {
        this.error = error;
    }
}
