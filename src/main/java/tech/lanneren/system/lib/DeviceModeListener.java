/*
 * One callback per change, with the mode before and after, such as 0 then 1.
 */
package tech.lanneren.system.lib;

/**
 * Told by DeviceMode of each change of the device mode.
 */
public interface DeviceModeListener {

    void onDeviceModeChanged(int oldValue, int newValue);
}
