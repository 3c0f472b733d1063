/*
 * Reacts to the outcome of the games service connection. A failure is reported as a sign-in
 * failure, while readiness starts the sign-in chain by posting SetPlayerCallbackTask to the
 * activity's UI thread.
 */
package com.garlatec;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesStatus;

class GamesCallback implements AmazonGamesCallback {
    final VuGameServicesHelper helper;
    
    GamesCallback(VuGameServicesHelper h) {
        helper = h;
    }
    
    @Override
    public void onServiceNotReady(final AmazonGamesStatus status) {
        helper.debugLog("onServiceNotReady()");
        VuGameServicesHelper.onSignInFailure();
    }
    
    @Override
    public void onServiceReady(final AmazonGamesClient amazonGamesClient) {
        helper.debugLog("onServiceReady()");
        helper.activity.runOnUiThread(new SetPlayerCallbackTask(this));
    }
}
