/*
 * Fixed record of one network interface: its name, its colon-separated hardware address and
 * whether it was up, exposed to the page through getters.
 */
package tech.lanneren.host.webview;

import android.webkit.JavascriptInterface;

public class NetworkInterface {
    private String mName;
    private String mHardwareAddress;
    private boolean mIsUp;

    public NetworkInterface(String name, String hwAddr, boolean isUp) {
        mName = name;
        mHardwareAddress = hwAddr;
        mIsUp = isUp;
    }

    @JavascriptInterface
    public String getName() {
        return mName;
    }

    @JavascriptInterface
    public String getHardwareAddress() {
        return mHardwareAddress;
    }

    @JavascriptInterface
    public boolean isUp() {
        return mIsUp;
    }
}
