package tech.lanneren.system.lib;

import android.content.Context;

public class DipSwitch {

    private Context mContext;

    public DipSwitch(Context mContext) {
        this.mContext = mContext;
    }

    public boolean camera() {
        android.hardware.DipSwitch mDipSwitch = (android.hardware.DipSwitch) (mContext.getSystemService("dipswitch"));
        return mDipSwitch.camera();
    }

    public boolean microphone() {
        android.hardware.DipSwitch mDipSwitch = (android.hardware.DipSwitch) (mContext.getSystemService("dipswitch"));
        return mDipSwitch.microphone();
    }

}
