/*
 * Exposes two switch states from the system library to the page as booleans, using one library
 * instance built with the given context.
 */
package tech.lanneren.host.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class DipSwitch {

  private tech.lanneren.system.lib.DipSwitch mDipSwitch = null;

  public DipSwitch(Context context) {
    mDipSwitch = new tech.lanneren.system.lib.DipSwitch(context);
  }

  @JavascriptInterface
  public boolean getCamera() {
    return mDipSwitch.camera();
  }

  @JavascriptInterface
  public boolean getMicrophone() {
    return mDipSwitch.microphone();
  }
}
