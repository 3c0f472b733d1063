/*
 * Stand-in for the client of the device's Dolby Surround service (a device service that only
 * Dolby-equipped devices have). It keeps one service state per process in memory, shared by every
 * DsClient: on/off, the selected profile, and each profile's name, settings and IEQ preset. Each
 * DsClient is one client of it; a change made through one is reported to the listeners of the
 * other connected clients, the way the system or another app would see it.
 */
package android.media.dolby;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DsClient {

    private static final String[] DEFAULT_NAMES = { "Movie", "Music", "Game", "Voice", "Custom 1", "Custom 2" };
    private static final DsClientSettings[] DEFAULT_SETTINGS = {
        new DsClientSettings(false, true, true),
        new DsClientSettings(false, false, true),
        new DsClientSettings(false, true, false),
        new DsClientSettings(true, true, false),
        new DsClientSettings(false, false, false),
        new DsClientSettings(false, false, false)
    };
    private static final int DEFAULT_IEQ_PRESET = 0;

    private static boolean sOn;
    private static int sSelected;
    private static String[] sNames;
    private static DsClientSettings[] sSettings;
    private static int[] sIeqPresets;
    private static final List<DsClient> sConnected = new ArrayList<DsClient>();

    static {
        reset();
    }

    private IDsClientEvents mListener = null;

    /* Puts the service back in its first state, with no client connected. */
    public static void reset() {
        sOn = true;
        sSelected = 0;
        sNames = DEFAULT_NAMES.clone();
        sSettings = DEFAULT_SETTINGS.clone();
        sIeqPresets = new int[DEFAULT_NAMES.length];
        Arrays.fill(sIeqPresets, DEFAULT_IEQ_PRESET);
        sConnected.clear();
    }

    public void setEventListener(IDsClientEvents listener) {
        mListener = listener;
    }

    /* Like a bound service, the connection is reported later, on the main thread. */
    public void bindToRemoteRunningService(Context context) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!sConnected.contains(DsClient.this)) sConnected.add(DsClient.this);
                if (mListener != null) mListener.onClientConnected();
            }
        });
    }

    public void unBindFromRemoteRunningService(Context context) {
        sConnected.remove(this);
    }

    public boolean getDsOn() {
        return sOn;
    }

    public void setDsOn(boolean on) {
        if (sOn == on) return;
        sOn = on;
        for (IDsClientEvents listener : others()) listener.onDolbySurroundOn(on);
    }

    public int getSelectedProfile() {
        return sSelected;
    }

    public void setSelectedProfile(int profileId) {
        if (sSelected == profileId) return;
        sSelected = profileId;
        for (IDsClientEvents listener : others()) listener.onProfileSelected(profileId);
    }

    public DsClientSettings getProfileSettings(int profileId) {
        return sSettings[profileId];
    }

    public void setProfileSettings(int profileId, DsClientSettings settings) {
        sSettings[profileId] = settings;
        settingsChanged(profileId);
    }

    public void resetProfile(int profileId) {
        sSettings[profileId] = DEFAULT_SETTINGS[profileId];
        sIeqPresets[profileId] = DEFAULT_IEQ_PRESET;
        settingsChanged(profileId);
    }

    public int getProfileCount() {
        return sNames.length;
    }

    public String[] getProfileNames() {
        return sNames.clone();
    }

    public void setProfileName(int profileId, String name) {
        sNames[profileId] = name;
        for (IDsClientEvents listener : others()) listener.onProfileNameChanged(profileId, name);
    }

    public boolean isProfileModified(int profileId) {
        // Settings are never changed in place, so only the defaults themselves are unmodified.
        return sSettings[profileId] != DEFAULT_SETTINGS[profileId] || sIeqPresets[profileId] != DEFAULT_IEQ_PRESET;
    }

    public void setIeqPreset(int profileId, int presetId) {
        sIeqPresets[profileId] = presetId;
        settingsChanged(profileId);
    }

    public int getIeqPreset(int profileId) {
        return sIeqPresets[profileId];
    }

    private void settingsChanged(int profileId) {
        for (IDsClientEvents listener : others()) listener.onProfileSettingsChanged(profileId);
    }

    /* The listeners of the other connected clients */
    private List<IDsClientEvents> others() {
        List<IDsClientEvents> listeners = new ArrayList<IDsClientEvents>();
        for (DsClient client : sConnected) {
            if (client != this && client.mListener != null) listeners.add(client.mListener);
        }
        return listeners;
    }
}
