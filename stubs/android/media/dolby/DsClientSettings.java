/*
 * Stand-in for the profile settings of the device's Dolby Surround service (a device service that
 * only Dolby-equipped devices have). See DsClient.
 */
package android.media.dolby;

public class DsClientSettings {
    final boolean dialogEnhancerOn;
    final boolean volumeLevellerOn;
    final boolean virtualizerOn;

    DsClientSettings(boolean dialogEnhancerOn, boolean volumeLevellerOn, boolean virtualizerOn) {
        this.dialogEnhancerOn = dialogEnhancerOn;
        this.volumeLevellerOn = volumeLevellerOn;
        this.virtualizerOn = virtualizerOn;
    }
}
