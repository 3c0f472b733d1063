/*
 * Profile ids here are ints; OnDolbyAudioProcessingEventListener receives PROFILE values instead.
 */
package com.zalsalin.dap;

/**
 Events of the Dolby Surround service, as a client wrapper hands them on.
 */
interface DsClientEventListener {
    void onClientConnected();
    void onClientDisconnected();
    void onProfileNameChanged(int profile, String name);
    void onProfileSelected(int profile);
    void onProfileSettingsChanged(int profile);
    void onDolbySurroundOn(boolean on);
}
