/*
 * Lists the device's network interfaces for the page as indexed NetworkInterface objects. The list
 * is captured once, when the object is built, and is never refreshed.
 */
package tech.lanneren.host.webview;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkInterfaces {
  private List<NetworkInterface> mInterfaces = new ArrayList<NetworkInterface>();

  public NetworkInterfaces() {
    init();
  }

  private void init() {
    // Any failure during enumeration leaves the list as it was, which is empty on the first build.
    try {
      List<java.net.NetworkInterface> interfaces = Collections.list(java.net.NetworkInterface.getNetworkInterfaces());
      List<NetworkInterface> auxInterfaces = new ArrayList<NetworkInterface>();
      for (java.net.NetworkInterface intf : interfaces) {
        byte[] mac = intf.getHardwareAddress();
        // Interfaces without a hardware address, such as loopback, are left out.
        if (mac!=null && mac.length>0) {
          StringBuilder buf = new StringBuilder();
          for (byte aMac : mac) {
            buf.append(String.format("%02X:",aMac));
          }
         // Removes the trailing ':' left by the loop, e.g. "00:1A:2B:" becomes "00:1A:2B".
         buf.deleteCharAt(buf.length() - 1);
         auxInterfaces.add(new NetworkInterface(intf.getName(), buf.toString(), intf.isUp()));
        }
      }
      if(!mInterfaces.equals(auxInterfaces)) {
        mInterfaces = auxInterfaces;
      }
    } catch (Exception ex) {}
  }

  @JavascriptInterface
  public int length() {
    return mInterfaces.size();
  }

  @JavascriptInterface
  public NetworkInterface get(int i) {
    // An index outside 0 to length()-1 throws from List.get.
    return mInterfaces.get(i);
  }
}
