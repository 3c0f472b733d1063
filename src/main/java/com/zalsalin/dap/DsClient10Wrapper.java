package com.zalsalin.dap;

import android.content.Context;
import android.media.dolby.DsClient;
import android.media.dolby.DsClientSettings;
import android.media.dolby.IDsClientEvents;
import android.util.Log;

class DsClient10Wrapper implements IDsClientEvents, IDsClient {

    private static final String TAG = "DsClient07Wrapper";

    private static final String VERSION_DS = "DS.1.x";
    private static final String VERSION_DS_DAP = "APPv1 version v1.x";

    private DsClient mDsClient = null;
    private boolean mDsClientConnected = false;
    private Context mContext = null;
    private DsClientEventListener mListener = null;

    public DsClient10Wrapper(Context context, DsClientEventListener listener) {
        mDsClientConnected = false;
        mContext = context;
        // The listener is used unchecked in every callback, so it must be non-null.
        mListener = listener;

        try {
            // If construction throws, mDsClient stays null; every later wrapped call then throws
            // inside its own try and returns its default.
            mDsClient = new DsClient();
            Log.i(TAG, "DS client1.0 created, thread:" + Thread.currentThread().getName()
                    + " id:" + Thread.currentThread().getId());
        } catch (Exception e) {
            Log.e(TAG, "Exception creating DS client: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /*
     * IDsClient Implementation
     */

    /* Returns Dolby Surround state - on or off */
    @Override
    public boolean getDsOn() {
        // False is returned both when the service reports off and when the call fails.
        boolean dsOn = false;
        try {
            dsOn = mDsClient.getDsOn();
        } catch (Exception e) {
            Log.e(TAG, "Exception getting DS client on state : " + e.getMessage());
            e.printStackTrace();
        }
        return dsOn;
    }

    /* Sets Dolby Surround state: on - True, off - False.
     * Returns 0 when the state was applied, 1 when not connected or not applied.
     */
    @Override
    public int setDsOn(boolean on) {

        int result;
        // Only this method checks the connection flag; the other wrappers call the client even
        // before onClientConnected has arrived.
        if (false == mDsClientConnected) {
            result = 1;
        } else {
            boolean resultOn;
            try {
                // The current state is read for the log inside the try, so if that read throws,
                // the set below is never attempted.
                DLog.d(TAG, "->setDsOn on/off:" + mDsClient.getDsOn() + " changed to:" + on);
                mDsClient.setDsOn(on);
                resultOn = mDsClient.getDsOn();
            } catch (Exception e) {
                Log.e(TAG, "Exception setting DS client " + (on ? "on" : "off") +
                        " : " + e.getMessage());
                resultOn = !on;
            }

            // Returns 0 only when the state read back after the set matches the requested one, so
            // a call the service ignores still reports 1.
            result = resultOn != on ? 1 : 0;
        }
        return result;
    }

    /*
     * Non-persistent mode is not supported by this client; does nothing.
     */
    @Override
    public void setNonPersistentMode(boolean nonPersistentMode) {
    }

    /* Returns Dolby Surround version string */
    @Override
    public String getDsVersion() {
        // The version strings are fixed constants and do not depend on the service being bound.
        return VERSION_DS;
    }

    /* Returns Dolby DAP version string */
    @Override
    public String getDsApVersion() {
        return VERSION_DS_DAP;
    }

    /* Returns Dolby Surround selected profile ID */
    @Override
    public int getSelectedProfile() {
        // A failed call also yields 0, so a failure cannot be told apart from profile 0.
        int profile = 0;
        try {
            profile = mDsClient.getSelectedProfile();
        } catch (Exception e) {
            Log.e(TAG, "Exception getting DS profile : " + e.getMessage());
            e.printStackTrace();
        }
        return profile;
    }

    /* Sets Dolby Surround profile selected to Profile ID */
    @Override
    public void setSelectedProfile(int profileId) {
        try {
            mDsClient.setSelectedProfile(profileId);
        } catch (Exception e) {
            Log.e(TAG, "Exception selecting DS profile '" + profileId + "' : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /* Selects Dolby Surround profile to Profile ID */
    @Override
    public void setSelectedDolbyProfile(int profileId) {
        // This behaves exactly like setSelectedProfile, including how errors are logged and
        // dropped.
        setSelectedProfile(profileId);
    }

    /* Returns profile settings for Profile ID */
    @Override
    public Object getProfileSettings(int profileId) {
        // Null is returned when the service call fails, so callers must check before casting to
        // DsClientSettings.
        DsClientSettings settings = null;
        try {
            settings = mDsClient.getProfileSettings(profileId);
        } catch (Exception e) {
            Log.e(TAG, "Exception setting DS profile settings : " + e.getMessage());
            e.printStackTrace();
        }
        return settings;
    }

    /* Sets profile settings for Profile ID */
    @Override
    public void setProfileSettings(int profileId, Object settings) {
        // A null or foreign settings object fails instanceof and is ignored without logging.
        if (settings instanceof DsClientSettings) {
            try {
                mDsClient.setProfileSettings(profileId, (DsClientSettings)settings);
            } catch (Exception e) {
                Log.e(TAG, "Exception setting DS profile settings : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /* Resets the profile for the specified ID */
    @Override
    public void resetProfile(int profileId) {
        try {
            mDsClient.resetProfile(profileId);
        } catch (Exception e) {
            Log.e(TAG, "Exception resetting DS profile '" + profileId + "' : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /* Reports number of supported Profiles by Dolby Surround */
    @Override
    public int getProfileCount() {
        // A failed call yields 0, the same as a service with no profiles.
        int count = 0;
        try {
            count = mDsClient.getProfileCount();
        } catch (Exception e) {
            Log.e(TAG, "Exception getting number of DS profiles : " + e.getMessage());
            e.printStackTrace();
        }
        return count;
    }

    /* Returns array of names of Dolby Surround Profiles */
    @Override
    public String[] getProfileNames() {
        // Null on failure, so callers must check before iterating.
        String[] names = null;
        try {
            names = mDsClient.getProfileNames();
        } catch (Exception e) {
            Log.e(TAG, "Exception getting DS profile names : " + e.getMessage());
            e.printStackTrace();
        }
        return names;
    }

    /* Sets the Profile name for the specified Profile ID */
    @Override
    public void setProfileName(int profileId, String name) {
        try {
            mDsClient.setProfileName(profileId, name);
        } catch (Exception e) {
            Log.e(TAG, "Exception setting DS profile '" + profileId + "' name : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /* Determines whether profile for specified Profile ID is "modified" or not. */
    @Override
    public boolean isProfileModified(int profileId) {
        // A failed call reports the profile as not modified.
        boolean modified = false;
        try {
            modified = mDsClient.isProfileModified(profileId);
        } catch (Exception e) {
            Log.e(TAG, "Exception checking DS profile '" + profileId + "' is modified: " + e.getMessage());
            e.printStackTrace();
        }
        return modified;
    }

    /*
     * Sets Intelligent Equalizer (IEQ) preset for Dolby Surround.
     */
    @Override
    public void setIeqPreset(int profileId, int presetId) {
        try {
            mDsClient.setIeqPreset(profileId, presetId);
        } catch (Exception e) {
            Log.e(TAG, "Exception setting DS IEQ preset '" + presetId + "' : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /*
     * Gets Intelligent Equalizer (IEQ) preset for Dolby Surround
     */
    @Override
    public int getIeqPreset(int profileId) {
        // A failed call also yields 0, so a failure cannot be told apart from preset 0.
        int presetId = 0;
        try {
            presetId = mDsClient.getIeqPreset(profileId);
        } catch (Exception e) {
            Log.e(TAG, "Exception getting DS IEQ preset : " + e.getMessage());
            e.printStackTrace();
        }
        return presetId;
    }

    /*
     * Graphic Equalizer is not supported by this client; does nothing.
     */
    @Override
    public void setGeq(int profileId, int channelId, float[] geq) {
    }

    /*
     * Graphic Equalizer is not supported by this client; always returns null.
     */
    @Override
    public float[] getGeq(int profileId, int channelId) {
        return null;
    }

    /**
     * Graphic Equalizer bands are not supported by this client; always returns 0.
     */
    @Override
    public int getBandCount() {
        return 0;
    }

    /**
     * Band frequencies are not supported by this client; always returns null.
     */
    @Override
    public int[] getBandFrequencies() {
        return null;
    }

    /*
     * Dolby audio processing parameters are not supported by this client; does nothing.
     */
    @Override
    public void setDsApParam(String key, int[] values) {
    }

    /*
     * Dolby audio processing parameters are not supported by this client; always returns null.
     */
    @Override
    public int[] getDsApParam(String key) {
        return null;
    }


    /*
     * Initializes DS client and Binds it to Dolby Sound service
     */
    @Override
    public void init() {
        try {
            Log.i(TAG, "Binding DS1.0 Service");
            // The event listener is registered before binding, so the connect callback cannot fire
            // before this wrapper is listening.
            mDsClient.setEventListener(this);
            mDsClient.bindToRemoteRunningService(mContext);
        } catch (Exception e) {
            Log.e(TAG, "Exception binding DS client: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /*
     * Unbinds and deinitializes DS client
     */
    @Override
    public void release() {
        // Nothing is unbound unless onClientConnected has run; a bind that never connected is left
        // as is.
        if (mDsClientConnected) {
            DLog.d(TAG, "Unbinding DS1.0 client");
            // The flag is cleared and the listener detached before unbinding, so later events are
            // not forwarded and setDsOn returns 1.
            mDsClientConnected = false;
            mDsClient.setEventListener(null);
            mDsClient.unBindFromRemoteRunningService(mContext);
        }
    }

    /*
     * IDsClientEvents Interface Implementation
     */
    /*
     * Notifies the client when Dolby Surround service has been started and client is connected to it
     */
    @Override
    public void onClientConnected() {
        Log.d(TAG, "-> onClientConnected " +
                Thread.currentThread().getName() + " id:" + Thread.currentThread().getId());

        // The flag is set before the listener is told, so a listener calling setDsOn from this
        // callback is not refused with 1.
        mDsClientConnected = true;
        mListener.onClientConnected();

        DLog.d(TAG, "<- onClientConnected:" + mDsClientConnected);
    }

    /*
     * Notifies the client when Dolby Surround service has been disconnected
     */
    @Override
    public void onClientDisconnected() {
        DLog.d(TAG, "-> onClientDisconnected");
        // The flag is cleared before the listener is told, so setDsOn made from this callback
        // already returns 1.
        mDsClientConnected = false;
        mListener.onClientDisconnected();

        DLog.d(TAG, "<- onClientDisconnected:" + mDsClientConnected);
    }

    /*
     * Notifies the client that Profile Name for ProfileId has been changed.
     */
    @Override
    public void onProfileNameChanged(int profileId, String profileName) {
        mListener.onProfileNameChanged(profileId, profileName);
    }

    /*
     * Notifies the client when selected profile has been changed
     */
    @Override
    public void onProfileSelected(int profileId) {
        DLog.d(TAG, "-> onProfileSelected");
        mListener.onProfileSelected(profileId);
    }

    /*
     * Notifies the client when some of profile settings have been changed.
     */
    @Override
    public void onProfileSettingsChanged(int profileId) {
        DLog.d(TAG, "-> onProfileSettingsChanged");

        mListener.onProfileSettingsChanged(profileId);
    }

    /*
     * Notifies the client when Dolby Surround state changed to ON or OFF.
     */
    @Override
    public void onDolbySurroundOn(boolean on) {
        DLog.d(TAG, "-> onDolbySurroundOn");

        mListener.onDolbySurroundOn(on);
    }
}
