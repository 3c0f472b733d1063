/*
 * Hands toast and alert requests from the game's thread to the activity's UI thread as tasks,
 * which run there in call order.
 */
package com.garlatec;

import android.app.Activity;

public class VuSysHelper {
    final Activity activity;

    public VuSysHelper(Activity a) {
        activity = a;
    }

    public void showToast(String message) {
        activity.runOnUiThread(new ShowToastTask(this, message));
    }

    public void showAlert(String message) {
        activity.runOnUiThread(new ShowAlertTask(this, message));
    }
}
