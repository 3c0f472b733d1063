/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

import java.util.List;

public class GetAchievementsResponse extends RequestResponse {
    private final List<Achievement> achievements;

    GetAchievementsResponse(String error, List<Achievement> achievements) {
        super(error);
        this.achievements = achievements;
    }

    /* Hidden achievements are left out of this count */
    public int getNumVisibleAchievements() {
        int visible = 0;
        for (Achievement achievement : achievements) {
            if (!achievement.isHidden()) visible++;
        }
        return visible;
    }

    public List<Achievement> getAchievementsList() {
        return achievements;
    }
}
