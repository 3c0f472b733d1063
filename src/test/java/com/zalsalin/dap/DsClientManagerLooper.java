/*
 * Drains a DsClientManager's handler thread through its mHdlThread field, then the main looper,
 * which receives what that thread's work posts.
 */
package com.zalsalin.dap;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Runs what a DsClientManager's handler thread has queued, then what that handed to the main thread. */
public class DsClientManagerLooper {
    public static void idle(DsClientManager manager) {
        shadowOf(manager.mHdlThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
