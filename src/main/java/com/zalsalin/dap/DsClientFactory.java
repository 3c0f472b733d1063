/*
 * Builds the client wrapper that DsClientManager works through and tells whether the device has
 * the Dolby client class.
 */
package com.zalsalin.dap;

import android.content.Context;

/**
 Creates the client wrapper for the device's Dolby Surround service.
 */
class DsClientFactory {

    private static final String DS_CLIENT_CLASS = "android.media.dolby.DsClient";

    static IDsClient createDsClient(Context context, DsClientEventListener listener) {
        // Always the same wrapper type; the availability check is separate.
        return new DsClient10Wrapper(context, listener);
    }

    /* True when the device's client class can be loaded */
    static boolean isDsClientAvailable() {
        try {
            // Loading by name means a device without the class just gives false.
            Class.forName(DS_CLIENT_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
