/*
 * Turns the 125 kHz reader on or off through the "rfid125khz" system service, which is looked up
 * anew on each call. Without that service the call throws NullPointerException.
 */
package tech.lanneren.system.lib;

import android.content.Context;

public class Rfid125KHz {

    private Context mContext;

    public Rfid125KHz(Context context) {
        this.mContext = context;
    }

    public void setEnabled(boolean enabled) {
        android.hardware.Rfid125KHz rfid125KHz = (android.hardware.Rfid125KHz) mContext.getSystemService("rfid125khz");
        rfid125KHz.setEnabled(enabled);
    }

}
