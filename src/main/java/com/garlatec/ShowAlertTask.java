/*
 * Shows a dialog with the given message and a single Ok button whose listener finishes the
 * activity. Because the dialog is not cancelable, the back button cannot dismiss it.
 */
package com.garlatec;

import android.app.AlertDialog;

class ShowAlertTask implements Runnable {
    final VuSysHelper helper;
    final String message;
    
    ShowAlertTask(VuSysHelper h, String m) {
        helper = h;
        message = m;
    }
    
    public void run() {
        new AlertDialog.Builder(helper.activity)
        .setMessage(message)
        .setPositiveButton("Ok", new AlertDismissListener(this))
        .setCancelable(false)
        .show();
    }
}
