/*
 * The operations DsClientManager needs from the Dolby Surround service: on/off, profile selection
 * and names, per-profile settings, IEQ presets, graphic EQ bands, AP parameters and versions, with
 * init and release around its use.
 */
package com.zalsalin.dap;

/**
 Client level interface to the Dolby Surround service, as DsClientManager uses it.
 */
interface IDsClient {
    boolean getDsOn();
    int setDsOn(boolean on);
    void setNonPersistentMode(boolean nonPersistentMode);
    String getDsVersion();
    String getDsApVersion();
    int getSelectedProfile();
    void setSelectedProfile(int profileId);
    void setSelectedDolbyProfile(int profileId);
    /**
     * Settings travel as an opaque Object, so a profile's settings can be kept and later handed
     * back to setProfileSettings without knowing their type.
     */
    Object getProfileSettings(int profileId);
    void setProfileSettings(int profileId, Object settings);
    void resetProfile(int profileId);
    int getProfileCount();
    String[] getProfileNames();
    void setProfileName(int profileId, String name);
    boolean isProfileModified(int profileId);
    void setIeqPreset(int profileId, int presetId);
    int getIeqPreset(int profileId);
    void setGeq(int profileId, int channelId, float[] geq);
    float[] getGeq(int profileId, int channelId);
    int getBandCount();
    int[] getBandFrequencies();
    void setDsApParam(String key, int[] values);
    int[] getDsApParam(String key);
    void init();
    void release();
}
