/*
 * Stand-in for the device platform's framework class android.os.DeviceMode, the "devicemode"
 * service, which these machines lack: it holds the mode and tells each registered listener of a
 * change with the old and the new value.
 */
package android.os;

import java.util.ArrayList;
import java.util.List;

public class DeviceMode {
    private final List<IDeviceModeListener> mListeners = new ArrayList<>();
    private int mValue = 0;

    public void setValue(int value) {
        int old = mValue;
        mValue = value;
        if (old != value) {
            for (IDeviceModeListener listener : new ArrayList<>(mListeners)) {
                listener.onDeviceModeChanged(old, value);
            }
        }
    }

    public int getValue() {
        return mValue;
    }

    public void registerListener(IDeviceModeListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(IDeviceModeListener listener) {
        mListeners.remove(listener);
    }
}
