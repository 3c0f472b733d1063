/*
 * Starts the game's Android side: onCreate builds the system, HTTP and game-services helpers,
 * starts sign-in and creates a DsClientManager for the GAME profile with this activity as its
 * listener. Pausing hands the device its own Dolby configuration back, resuming puts the app's
 * back once the client is connected, and destroying releases the client. The listener callbacks
 * only log.
 */
package com.garlatec;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zalsalin.dap.DolbyAudioProcessing;
import com.zalsalin.dap.DsClientManager;
import com.zalsalin.dap.OnDolbyAudioProcessingEventListener;

import unnamed._7723;

/**
 * The launcher activity: it creates the helpers that the game calls, signs in to the game
 * services and starts the Dolby audio processing client.
 */
public class VuActivity extends Activity implements OnDolbyAudioProcessingEventListener {
    private static final String TAG = "VuActivity";

    public VuSysHelper sysHelper;
    public VuHttpHelper httpHelper;
    public VuGameServicesHelper gameServicesHelper;
    public DsClientManager dsClientManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _7723.toast(this);
        sysHelper = new VuSysHelper(this);
        httpHelper = new VuHttpHelper(this);
        gameServicesHelper = new VuGameServicesHelper(this);
        gameServicesHelper.signIn();
        // The client connects asynchronously, so isDolbySurroundInitialised stays false until that
        // connection is handled; tests drain the loopers before checking it.
        dsClientManager = new DsClientManager(this, DolbyAudioProcessing.PROFILE.GAME, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dsClientManager.restoreSystemConfiguration(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the client has connected; tests expect a later resume to put the app's
        // setting (Dolby on, GAME profile) back on the service.
        if (dsClientManager.isDolbySurroundInitialised()) {
            dsClientManager.saveSystemConfiguration(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy; tests then expect the system's earlier Dolby state back
        // and the manager to report no profiles.
        dsClientManager.releaseDolbySurround();
        super.onDestroy();
    }

    @Override
    public void onDolbyAudioProcessingClientConnected() {
        Log.d(TAG, "Dolby audio processing client connected");
    }

    @Override
    public void onDolbyAudioProcessingClientDisconnected() {
        Log.d(TAG, "Dolby audio processing client disconnected");
    }

    @Override
    public void onDolbyAudioProcessingEnabled(boolean on) {
        Log.d(TAG, "Dolby audio processing enabled: " + on);
    }

    @Override
    public void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE profile) {
        Log.d(TAG, "Dolby audio processing profile selected: " + profile);
    }
}
