/*
 * Shows the given message as a long-duration toast on the helper's activity when run.
 */
package com.garlatec;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    final VuSysHelper helper;
    final String message;
    
    ShowToastTask(VuSysHelper h, String m) {
        helper = h;
        message = m;
    }
    
    public void run() {
        Toast.makeText(helper.activity, message, Toast.LENGTH_LONG).show();
    }
}
