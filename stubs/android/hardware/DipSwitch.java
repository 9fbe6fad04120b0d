/*
 * Stand-in for the device platform's framework class android.hardware.DipSwitch, the "dipswitch"
 * service, which these machines lack: the camera and microphone switch positions.
 */
package android.hardware;

public class DipSwitch {
    private final boolean mCamera;
    private final boolean mMicrophone;

    public DipSwitch(boolean camera, boolean microphone) {
        mCamera = camera;
        mMicrophone = microphone;
    }

    public boolean camera() {
        return mCamera;
    }

    public boolean microphone() {
        return mMicrophone;
    }
}
