/*
 * Drives VuGameServicesHelper through a full VuActivity start against an AmazonGamesClient whose
 * player, friends, scores, achievements and errors each test sets up first. The helper keeps its
 * results in static fields, so setUp clears them along with the games and Dolby state; otherwise a
 * value from an earlier test could make a later one pass.
 */
package com.garlatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.dolby.DsClient;
import android.os.Looper;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.leaderboards.GetScoresResponse;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.Score;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.constants.LeaderboardFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VuGameServicesHelperTest {
    private static final Player ANN = new Player("p1", "Ann");
    private static final Player BEN = new Player("p2", "Ben");
    private static final Player CAT = new Player("p3", "Cat");
    private static final Player DAN = new Player("p4", "Dan");

    private AmazonGamesClient games;

    @Before
    public void setUp() {
        AmazonGamesClient.reset();
        DsClient.reset();
        games = AmazonGamesClient.getInstance();
        VuGameServicesHelper.playerId = null;
        VuGameServicesHelper.playerAlias = null;
        VuGameServicesHelper.newFriends.clear();
        VuGameServicesHelper.friends = null;
        VuGameServicesHelper.achievements.clear();
    }

    private VuActivity start() {
        return Robolectric.buildActivity(VuActivity.class).setup().get();
    }

    /**
     * Ann is the local player and Ben and Cat are friends; Ben and Dan have total_distance scores
     * and Cat only a coins score, which is what the friend test separates.
     */
    private void signedInWithFriends() {
        games.getPlayerClient().setLocalPlayer(ANN);
        games.getPlayerClient().addFriend(BEN);
        games.getPlayerClient().addFriend(CAT);
        LeaderboardsClient leaderboards = games.getLeaderboardsClient();
        leaderboards.setScore("total_distance", ANN, 50);
        leaderboards.setScore("total_distance", BEN, 70);
        leaderboards.setScore("total_distance", DAN, 90);
        leaderboards.setScore("coins", CAT, 10);
    }

    /**
     * values is returned right after setCallback, so this relies on the callback running at once;
     * with no scores for Ann it returns an empty list.
     */
    private List<Long> scoresOfAnn(String leaderboardId) {
        final List<Long> values = new ArrayList<Long>();
        games.getLeaderboardsClient().getScores(leaderboardId, LeaderboardFilter.FRIENDS_ALL_TIME).setCallback(
                response -> {
                    for (Score score : ((GetScoresResponse) response).getScores()) {
                        if (score.getPlayer().getPlayerId().equals("p1")) values.add(score.getScoreValue());
                    }
                });
        return values;
    }

    @Test
    public void signInKeepsTheLocalPlayer() {
        games.getPlayerClient().setLocalPlayer(ANN);
        start();
        assertEquals("p1", VuGameServicesHelper.playerId);
        assertEquals("Ann", VuGameServicesHelper.playerAlias);
    }

    @Test
    public void serviceNotReadyIsASignInFailure() {
        // A stale sign-in is seeded so the test shows it is cleared, not merely absent; with no
        // local player set, start must end in a sign-in failure.
        VuGameServicesHelper.onSignInSuccess("old", "Old");
        start();
        assertNull(VuGameServicesHelper.playerId);
        assertNull(VuGameServicesHelper.playerAlias);
        assertNull(VuGameServicesHelper.friends);
        assertTrue(VuGameServicesHelper.achievements.isEmpty());
    }

    @Test
    public void friendsAreTheOtherPlayersWithAScoreOnTotalDistance() {
        signedInWithFriends();
        start();
        Map<String, String> friends = VuGameServicesHelper.friends;
        // Cat is a friend with no total_distance score, Dan has one but is not a friend and Ann is
        // the local player, which leaves only Ben; newFriends is emptied once the list is
        // finalized.
        assertEquals(Collections.singletonMap("p2", "Ben"), friends);
        assertTrue(VuGameServicesHelper.newFriends.isEmpty());
    }

    @Test
    public void everyAchievementReportsItsState() {
        games.getPlayerClient().setLocalPlayer(ANN);
        games.getAchievementsClient().addAchievement(new Achievement("a1", true, false));
        games.getAchievementsClient().addAchievement(new Achievement("a2", false, false));
        games.getAchievementsClient().addAchievement(new Achievement("a3", true, true));
        games.getAchievementsClient().addAchievement(new Achievement("a4", false, true));
        start();
        // The reported state follows each Achievement's first boolean; the second one, true for a3
        // and a4, doesn't change it.
        assertEquals(4, VuGameServicesHelper.achievements.size());
        assertTrue(VuGameServicesHelper.achievements.get("a1"));
        assertFalse(VuGameServicesHelper.achievements.get("a2"));
        assertTrue(VuGameServicesHelper.achievements.get("a3"));
        assertFalse(VuGameServicesHelper.achievements.get("a4"));
    }

    @Test
    public void submitScoreReachesTheLeaderboardOnceSignedIn() throws Exception {
        games.getPlayerClient().setLocalPlayer(ANN);
        VuActivity activity = start();
        // Called from a separate thread as the game does, so the task waits on the main looper: no
        // score before idle, exactly one after.
        Thread engine = new Thread(() -> activity.gameServicesHelper.submitScore("total_distance", 1234));
        engine.start();
        engine.join();
        assertTrue(scoresOfAnn("total_distance").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(1234L), scoresOfAnn("total_distance"));
    }

    @Test
    public void scoreBeforeInitializationIsDropped() {
        VuActivity activity = start();
        // The local player is set only after start, so sign-in has already failed.
        games.getPlayerClient().setLocalPlayer(ANN);
        // Called on the test's main thread, runOnUiThread runs the task at once, so an empty
        // result means the score was dropped rather than still queued.
        activity.gameServicesHelper.submitScore("total_distance", 1234);
        assertTrue(scoresOfAnn("total_distance").isEmpty());
    }

    @Test
    public void errorAnswersStopTheirPartOfSignIn() {
        signedInWithFriends();
        games.getAchievementsClient().addAchievement(new Achievement("a1", true, false));
        // A player error fails sign-in as a whole: the seeded player is cleared and neither
        // friends nor achievements are filled, though both are available.
        games.getPlayerClient().setError("NETWORK_ERROR");
        VuGameServicesHelper.onSignInSuccess("old", "Old");
        start();
        assertNull(VuGameServicesHelper.playerId);
        assertNull(VuGameServicesHelper.friends);
        assertTrue(VuGameServicesHelper.achievements.isEmpty());

        // Second case on a fresh client: sign-in succeeds, but the leaderboards and achievements
        // errors stop friend gathering and achievement reporting.
        AmazonGamesClient.reset();
        games = AmazonGamesClient.getInstance();
        signedInWithFriends();
        games.getAchievementsClient().addAchievement(new Achievement("a1", true, false));
        games.getLeaderboardsClient().setError("NETWORK_ERROR");
        games.getAchievementsClient().setError("NETWORK_ERROR");
        start();
        assertEquals("p1", VuGameServicesHelper.playerId);
        assertTrue(VuGameServicesHelper.newFriends.isEmpty());
        // friends stays null and newFriends empty, so no partial list is published.
        assertNull(VuGameServicesHelper.friends);
        assertTrue(VuGameServicesHelper.achievements.isEmpty());
    }
}
