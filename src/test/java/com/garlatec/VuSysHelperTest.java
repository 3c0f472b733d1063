/*
 * Checks that VuSysHelper's calls, made from a separate thread as the game makes them, reach the
 * UI thread in order: toasts show long, one per task, and an alert closes only through its Ok
 * button, which finishes the activity.
 */
package com.garlatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.dolby.DsClient;
import android.os.Looper;
import android.widget.Toast;

import com.amazon.ags.api.AmazonGamesClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VuSysHelperTest {
    private VuActivity activity;

    @Before
    public void setUp() {
        AmazonGamesClient.reset();
        DsClient.reset();
        activity = Robolectric.buildActivity(VuActivity.class).setup().get();
    }

    /* Calls as the game does, from its own thread, then runs what reached the UI thread */
    private void fromEngine(Runnable call) throws Exception {
        Thread engine = new Thread(call);
        engine.start();
        engine.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showToastShowsLongToastsInOrder() throws Exception {
        Thread engine = new Thread(() -> {
            activity.sysHelper.showToast("first");
            activity.sysHelper.showToast("second");
        });
        engine.start();
        engine.join();
        // Only the three toasts shown during start; the two new ones are still queued on the main
        // looper.
        assertEquals(3, ShadowToast.shownToastCount());
        // Each task shows one toast, in the order they were posted.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        // Three from start plus the two posted.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void showAlertOkFinishesTheActivity() throws Exception {
        fromEngine(() -> activity.sysHelper.showAlert("Connection lost"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Connection lost", shadowOf(dialog).getMessage());
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

        // Back neither dismisses the alert nor finishes the activity.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing is expected only after the main looper runs what the click queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
