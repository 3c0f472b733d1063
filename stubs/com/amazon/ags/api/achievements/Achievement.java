/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api.achievements;

public class Achievement {
    private final String id;
    private final boolean unlocked;
    private final boolean hidden;

    public Achievement(String id, boolean unlocked, boolean hidden) {
        this.id = id;
        this.unlocked = unlocked;
        this.hidden = hidden;
    }

    public String getId() {
        return id;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean isHidden() {
        return hidden;
    }
}
