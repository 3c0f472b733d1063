/*
 * Finishes the activity when the alert's button is pressed, so dismissing the alert ends the
 * activity.
 */
package com.garlatec;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {
    final ShowAlertTask parent;
    
    AlertDismissListener(ShowAlertTask p) {
        parent = p;
    }
    
    public void onClick(DialogInterface dialog, int id) {
        parent.helper.activity.finish();
    }
}
