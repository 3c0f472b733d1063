/*
 * Tests DsClientManager through a real VuActivity, with a second DsClient, system, acting as the
 * system or another app on the same Dolby service. Changes made through system reach the manager's
 * client as events, and the manager's own changes show when system reads the shared state. Profile
 * ids are indices into the service's names: Movie 0, Music 1, Game 2, Voice 3, then two more.
 */
package com.zalsalin.dap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.dolby.DsClient;

import com.amazon.ags.api.AmazonGamesClient;
import com.garlatec.VuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DsClientManagerTest {
    private static final int MUSIC = 1;
    private static final int GAME = 2;

    /* Plays the system, or another app, on the device's Dolby service */
    private DsClient system;
    private ActivityController<VuActivity> controller;
    private DsClientManager manager;

    @Before
    public void setUp() {
        AmazonGamesClient.reset();
        DsClient.reset();
        system = new DsClient();
    }

    /**
     * The manager only connects once its handler thread and the main looper have run.
     */
    private void start() {
        controller = Robolectric.buildActivity(VuActivity.class).setup();
        manager = controller.get().dsClientManager;
        DsClientManagerLooper.idle(manager);
    }

    private static List<String> heard() {
        List<String> messages = new ArrayList<String>();
        // VuActivity logs every listener callback under its tag, so these lines show which events
        // the app heard.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VuActivity")) messages.add(item.msg);
        return messages;
    }

    @Test
    public void connectCachesTheSystemAndAppliesTheApp() {
        // The system's own choice before the app starts: Dolby off, Music.
        system.setDsOn(false);
        system.setSelectedProfile(MUSIC);
        start();
        assertTrue(manager.isDolbySurroundInitialised());
        // After connecting, the app has turned Dolby on and picked Game; four profiles are counted
        // though the service lists six names.
        assertTrue(system.getDsOn());
        assertEquals(GAME, system.getSelectedProfile());
        assertEquals(4, manager.getNumberOfDolbySurroundProfile());
        assertTrue(heard().contains("Dolby audio processing client connected"));
    }

    @Test
    public void connectResetsTheGameProfileAndTurnsDolbyOffOnUnsupportedModels() {
        system.setIeqPreset(GAME, 3);
        // This model is expected to be unsupported: the manager resets the Game profile the system
        // had changed and leaves Dolby off.
        ShadowBuild.setModel("SM-T310");
        start();
        assertFalse(system.isProfileModified(GAME));
        assertFalse(system.getDsOn());
        assertFalse(manager.isDolbySurroundEnabled());
    }

    @Test
    public void enableAndProfile() {
        start();
        manager.setDolbySurroundEnabled(false);
        assertFalse(manager.isDolbySurroundEnabled());
        manager.setDolbySurroundEnabled(true);
        assertTrue(manager.isDolbySurroundEnabled());
        manager.setProfile(DolbyAudioProcessing.PROFILE.MUSIC);
        assertEquals(DolbyAudioProcessing.PROFILE.MUSIC, manager.getProfile());
        // setProfile writes through to the shared service, so system sees Music.
        assertEquals(MUSIC, system.getSelectedProfile());
        String[] names = { "Movie", "Music", "Game", "Voice" };
        for (int i = 0; i < names.length; i++) assertEquals(names[i], manager.getCurrentIndexProfileName(i));
    }

    @Test
    public void profileRulesRefuseWhatCannotBeDone() {
        start();
        try {
            // Index 4 is past the four counted profiles.
            manager.getCurrentIndexProfileName(4);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // The private profile can't be chosen.
            manager.setProfile(DolbyAudioProcessing.PROFILE.DOLBY_PRIVATE_PROFILE);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        manager.setDolbySurroundEnabled(false);
        try {
            manager.setProfile(DolbyAudioProcessing.PROFILE.MUSIC);
            // With Dolby off, setProfile fails with a RuntimeException wrapping
            // IllegalStateException, and the selection stays on Game.
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }
        assertEquals(GAME, system.getSelectedProfile());
    }

    @Test
    public void systemChangesAreOverriddenWhileTheAppIsInFront() {
        start();
        system.setDsOn(false);
        system.setSelectedProfile(MUSIC);
        // Draining delivers system's events, which the manager answers by putting Dolby on and
        // Game back while the app is in front.
        DsClientManagerLooper.idle(manager);
        assertTrue(system.getDsOn());
        assertEquals(GAME, system.getSelectedProfile());
    }

    @Test
    public void aSystemProfileBeyondTheCachedNamesIsNotOverriddenOnceTheAppTookItUp() {
        start();
        // Paused, the app lets the system pick index 4, which the manager reads as
        // DOLBY_PRIVATE_PROFILE.
        controller.pause();
        system.setSelectedProfile(4);
        assertEquals(DolbyAudioProcessing.PROFILE.DOLBY_PRIVATE_PROFILE, manager.getProfile());
        controller.resume();
        // Resumed with that profile taken up, the manager leaves the system's move to 5 alone.
        system.setSelectedProfile(5);
        DsClientManagerLooper.idle(manager);
        assertEquals(5, system.getSelectedProfile());
    }

    @Test
    public void systemChangesStandOnceTheAppIsStopped() {
        start();
        // After stop the manager no longer overrides the system but still passes its events to
        // VuActivity, as the logged lines show.
        controller.pause().stop();
        system.setDsOn(false);
        system.setSelectedProfile(MUSIC);
        DsClientManagerLooper.idle(manager);
        assertFalse(system.getDsOn());
        assertEquals(MUSIC, system.getSelectedProfile());
        assertTrue(heard().contains("Dolby audio processing enabled: false"));
        assertTrue(heard().contains("Dolby audio processing profile selected: MUSIC"));
    }

    @Test
    public void pauseRestoresTheSystemAndResumeTheApp() {
        system.setDsOn(false);
        system.setSelectedProfile(MUSIC);
        start();
        // Pause restores what the system had before start; resume puts the app's setting back.
        controller.pause();
        assertFalse(system.getDsOn());
        assertEquals(MUSIC, system.getSelectedProfile());
        controller.resume();
        assertTrue(system.getDsOn());
        assertEquals(GAME, system.getSelectedProfile());
    }

    @Test
    public void releaseRestoresTheSystemAndDisconnects() {
        system.setSelectedProfile(GAME);
        // Giving Game the Music settings object marks it modified, since the service compares
        // settings by identity.
        system.setProfileSettings(GAME, system.getProfileSettings(MUSIC));
        system.setDsOn(false);
        start();
        // Start has reset the Game profile.
        assertFalse(system.isProfileModified(GAME));
        // Destroy releases the manager: the system's earlier state, modified Game settings
        // included, comes back, and the manager reports nothing available.
        controller.pause().stop().destroy();
        assertFalse(system.getDsOn());
        assertEquals(GAME, system.getSelectedProfile());
        assertTrue(system.isProfileModified(GAME));
        assertFalse(manager.isDolbySurroundAvailable());
        assertFalse(manager.isDolbySurroundInitialised());
        assertEquals(0, manager.getNumberOfDolbySurroundProfile());
        try {
            // After release, calls that need a client throw IllegalStateException directly, not
            // wrapped as in the disabled case.
            manager.isDolbySurroundEnabled();
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            manager.setProfile(DolbyAudioProcessing.PROFILE.GAME);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
