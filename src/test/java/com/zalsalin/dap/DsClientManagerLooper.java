package com.zalsalin.dap;

import static org.robolectric.Shadows.shadowOf;

/** Runs what a DsClientManager's handler thread has queued, and waits for it. */
public class DsClientManagerLooper {
    public static void idle(DsClientManager manager) {
        shadowOf(manager.mHdlThread.getLooper()).idle();
    }
}
