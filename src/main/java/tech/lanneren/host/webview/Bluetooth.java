/*
 * Reads the Bluetooth adapter's hardware address for the page, briefly turning the adapter on if
 * it was off and then restoring its previous state.
 */
package tech.lanneren.host.webview;

import android.bluetooth.BluetoothAdapter;
import android.webkit.JavascriptInterface;

public class Bluetooth {

    @JavascriptInterface
  public String getHardwareAddress() {
    String BTAddress = null;
    try {

      BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (bluetoothAdapter != null){

        // Remembered so that only an adapter this method turned on is turned off again.
        boolean  bluetoothAdapterWasEnabled = bluetoothAdapter.isEnabled();

        if(!bluetoothAdapterWasEnabled){
          bluetoothAdapter.enable();
        }

        BTAddress = bluetoothAdapter.getAddress();

        if(!bluetoothAdapterWasEnabled){
          bluetoothAdapter.disable();
        }

      }
    } catch (Exception ex) {
      ex.getMessage();
    }
    // Null when there is no adapter or when any call throws.
    return BTAddress;
  }
}
