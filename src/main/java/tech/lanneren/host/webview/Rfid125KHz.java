/*
 * Turns the system library's 125 kHz reader on and off for the page. The flag turns repeated start
 * or stop calls into no-ops, so the library only sees real state changes.
 */
package tech.lanneren.host.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class Rfid125KHz {

  private tech.lanneren.system.lib.Rfid125KHz mRfid125KHz = null;

  private Boolean activated = false;

  public Rfid125KHz(Context context) {
    super();
    mRfid125KHz = new tech.lanneren.system.lib.Rfid125KHz(context);
  }

  @JavascriptInterface
  public void start() {
    if(!activated) {
      mRfid125KHz.setEnabled(true);
      activated = true;
    }
  }

  @JavascriptInterface
  public void stop() {
    if(activated) {
      mRfid125KHz.setEnabled(false);
      activated = false;
    }
  }
  
}
