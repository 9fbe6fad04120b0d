/*
 * Stand-in for the device platform's framework class android.os.IDeviceModeListener, which these
 * machines lack: the listener that the "devicemode" service calls on a change of mode.
 */
package android.os;

public interface IDeviceModeListener {

    void onDeviceModeChanged(int oldValue, int newValue);

    abstract class Stub extends Binder implements IDeviceModeListener {
    }
}
