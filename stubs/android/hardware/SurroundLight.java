/*
 * Stand-in for the device platform's framework class android.hardware.SurroundLight, the
 * "surroundlight" service, which these machines lack: it holds the light's color.
 */
package android.hardware;

public class SurroundLight {
    private int mColor = 0;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
