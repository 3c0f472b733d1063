/*
 * VuActivity registers for these through DsClientManager and only logs them; tests check the
 * logged lines.
 */
package com.zalsalin.dap;

/**
 The application's listener for Dolby audio processing events.
 */
public interface OnDolbyAudioProcessingEventListener {
    void onDolbyAudioProcessingClientConnected();
    void onDolbyAudioProcessingClientDisconnected();
    void onDolbyAudioProcessingEnabled(boolean on);
    void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE profile);
}
