package tech.lanneren.system.lib;

import android.content.Context;

public class Rfid125KHz {

    private Context mContext;

    public Rfid125KHz(Context mContext) {
        this.mContext = mContext;
    }

    public void setEnabled(boolean enabled) {
        android.hardware.Rfid125KHz mRfid125KHz = (android.hardware.Rfid125KHz) (mContext.getSystemService("rfid125khz"));
        mRfid125KHz.setEnabled(enabled);
    }

}
