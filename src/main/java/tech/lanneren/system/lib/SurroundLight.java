/*
 * Sets and reads a surround light colour through the "surroundlight" system service, which is
 * looked up on every call.
 */
package tech.lanneren.system.lib;

import android.content.Context;
import android.util.Log;

public class SurroundLight {
    private static final String TAG = "SurroundLight";

    public final static int OFF = 0;
    public final static int RED = 1;
    public final static int GREEN = 2;
    public final static int ORANGE = 3;


    private Context mContext;

    public SurroundLight(Context context) {
        this.mContext = context;
    }

    public void setColor(int color) {

        android.hardware.SurroundLight surroundLight = (android.hardware.SurroundLight) mContext.getSystemService("surroundlight");

        // Only OFF, RED, GREEN and ORANGE (0 to 3) are forwarded; other values are logged and
        // ignored.
        if (color == OFF || color == RED || color == GREEN || color == ORANGE)
            surroundLight.setColor(color);
        else
            Log.e(TAG, "Invalid color");
    }

    public int getColor() {
        android.hardware.SurroundLight surroundLight = (android.hardware.SurroundLight) mContext.getSystemService("surroundlight");
        try {
            // getDeclaredMethod looks only at the service's own class and throws
            // NoSuchMethodException when getColor is not declared there, so the method then logs
            // and returns OFF.
            surroundLight.getClass().getDeclaredMethod ("getColor");
            return surroundLight.getColor();

        }catch(Exception e) {
            Log.e(TAG, "SurroundLight service no method getColor");
        }
        return  OFF;
    }

}
