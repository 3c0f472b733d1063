/*
 * Holds PROFILE; VuActivity asks for GAME, and tests expect a selected index past Voice to read
 * back as DOLBY_PRIVATE_PROFILE.
 */
package com.zalsalin.dap;

public class DolbyAudioProcessing {

    /**
     Dolby audio processing profiles, one for each profile name that the device reports, upper-cased.
     */
    public enum PROFILE {
        MOVIE,
        MUSIC,
        GAME,
        VOICE,
        DOLBY_PRIVATE_PROFILE
    }
}
