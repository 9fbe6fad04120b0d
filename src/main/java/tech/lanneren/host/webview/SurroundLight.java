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
    return 0;
  }

  @JavascriptInterface
  public int RED() {
    return 1;
  }

  @JavascriptInterface
  public int GREEN() {
    return 2;
  }

  @JavascriptInterface
  public int ORANGE() {
    return 3;
  }

}
