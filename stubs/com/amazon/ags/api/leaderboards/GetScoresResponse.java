/*
 * Stand-in for the Amazon GameCircle SDK, a sign-in and game service that cannot be had here: it
 * keeps players, friends, scores and achievements in memory. See AmazonGamesClient.
 */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

import java.util.List;

public class GetScoresResponse extends RequestResponse {
    private final List<Score> scores;

    GetScoresResponse(String error, List<Score> scores) {
        super(error);
        this.scores = scores;
    }

    public int getNumScores() {
        return scores.size();
    }

    public List<Score> getScores() {
        return scores;
    }
}
