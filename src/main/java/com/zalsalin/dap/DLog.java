/*
 * Forwards debug messages to Android's Log.d under the given tag.
 */
package com.zalsalin.dap;

import android.util.Log;

/**
 Debug log.
 */
class DLog {
    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
