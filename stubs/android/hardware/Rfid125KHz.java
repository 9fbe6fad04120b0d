/*
 * Stand-in for the device platform's framework class android.hardware.Rfid125KHz, the
 * "rfid125khz" service, which these machines lack: whether the 125 kHz reader is on.
 */
package android.hardware;

public class Rfid125KHz {
    private boolean mEnabled = false;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
