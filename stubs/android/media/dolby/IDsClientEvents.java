/*
 * Stand-in for the events interface of the device's Dolby Surround service (a device service that
 * only Dolby-equipped devices have). See DsClient.
 */
package android.media.dolby;

public interface IDsClientEvents {
    void onClientConnected();
    void onClientDisconnected();
    void onProfileNameChanged(int profileId, String profileName);
    void onProfileSelected(int profileId);
    void onProfileSettingsChanged(int profileId);
    void onDolbySurroundOn(boolean on);
}
