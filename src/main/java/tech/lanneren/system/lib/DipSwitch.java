/*
 * Reads the camera and microphone switch positions from the "dipswitch" system service, which is
 * looked up again on every call. Nothing is cached, so without that service getSystemService gives
 * null and the call throws NullPointerException.
 */
package tech.lanneren.system.lib;

import android.content.Context;

public class DipSwitch {

    private Context mContext;

    public DipSwitch(Context context) {
        this.mContext = context;
    }

    public boolean camera() {
        android.hardware.DipSwitch dipSwitch = (android.hardware.DipSwitch) mContext.getSystemService("dipswitch");
        return dipSwitch.camera();
    }

    public boolean microphone() {
        android.hardware.DipSwitch dipSwitch = (android.hardware.DipSwitch) mContext.getSystemService("dipswitch");
        return dipSwitch.microphone();
    }

}
