/*
 * Starts VuActivity as a whole under Robolectric and checks what start leaves behind: three long
 * toasts, the three helpers, an initialized games client and, once the loopers are drained, a
 * connected Dolby client.
 */
package com.garlatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.dolby.DsClient;
import android.widget.Toast;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.player.Player;
import com.zalsalin.dap.DsClientManagerLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VuActivityTest {

    @Before
    public void setUp() {
        // The games client and the Dolby service keep per-process state, so both are reset before
        // the activity starts.
        AmazonGamesClient.reset();
        DsClient.reset();
    }

    @Test
    public void startShowsToastsCreatesHelpersSignsInAndConnectsDolby() {
        AmazonGamesClient.getInstance().getPlayerClient().setLocalPlayer(new Player("p1", "Ann"));

        VuActivity activity = Robolectric.buildActivity(VuActivity.class).setup().get();

        assertEquals(3, ShadowToast.shownToastCount());
        for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        }
        assertNotNull(activity.sysHelper);
        assertNotNull(activity.httpHelper);
        assertNotNull(activity.gameServicesHelper);
        assertTrue(AmazonGamesClient.isInitialized());
        // The connection is only handled once the manager's thread and the main looper have run.
        DsClientManagerLooper.idle(activity.dsClientManager);
        assertTrue(activity.dsClientManager.isDolbySurroundInitialised());
    }
}
