/*
 * Requests the local player from the games client and hands the response to a
 * PlayerResponseCallback linked back to this task.
 */
package com.garlatec;

import com.amazon.ags.api.AmazonGamesClient;

class SetPlayerCallbackTask implements Runnable {
    final GamesCallback callback;
    
    SetPlayerCallbackTask(GamesCallback c) {
        callback = c;
    }
    
    public void run() {
        AmazonGamesClient.getInstance().getPlayerClient().getLocalPlayer().setCallback(new PlayerResponseCallback(this));
    }
}
