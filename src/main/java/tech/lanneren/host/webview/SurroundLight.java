/*
 * Sets and reads the surround light color through the system library. The constant getters give
 * the page the library's color values, which it should pass to setColor instead of raw numbers.
 */
package tech.lanneren.host.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class SurroundLight {
  private tech.lanneren.system.lib.SurroundLight mSurroundLight = null;

  public SurroundLight(Context context) {
    mSurroundLight = new tech.lanneren.system.lib.SurroundLight(context);
  }

  @JavascriptInterface
  public void setColor(int color) {
    mSurroundLight.setColor(color);
  }

  @JavascriptInterface
  public int getColor() {
    return mSurroundLight.getColor();
  }

  @JavascriptInterface
  public int OFF() {
    return tech.lanneren.system.lib.SurroundLight.OFF;
  }

  @JavascriptInterface
  public int RED() {
    return tech.lanneren.system.lib.SurroundLight.RED;
  }

  @JavascriptInterface
  public int GREEN() {
    return tech.lanneren.system.lib.SurroundLight.GREEN;
  }

  @JavascriptInterface
  public int ORANGE() {
    return tech.lanneren.system.lib.SurroundLight.ORANGE;
  }

}
