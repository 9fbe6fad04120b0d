/*
 * Relays system button presses to the page between start and stop. start registers this receiver
 * for the button broadcast on the given context. Each broadcast with a positive count then calls
 * onHostSystemButtonReading with that count.
 */
package tech.lanneren.host.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class SystemButton extends BroadcastReceiver {

  private Context mContext = null;
  private WebView mWebView = null;
  /**
   * Needed because unregisterReceiver throws for a receiver that is not registered.
   */
  private Boolean activated = false;
  private static final String ACTION_SYSTEM_BUTTON = "android.intent.action.SYSTEM_BUTTON";
  private static final String EXTRA_COUNT = "count";

  public SystemButton(Context context, WebView webView) {
    mContext = context;
    mWebView = webView;
  }

  @JavascriptInterface
  public void start() {
    if(!activated) {
      IntentFilter filter = new IntentFilter(ACTION_SYSTEM_BUTTON);
      mContext.registerReceiver(this, filter);
      activated = true;
    }
  }

  @JavascriptInterface
  public void stop() {
    if(activated) {
      mContext.unregisterReceiver(this);
      activated = false;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (ACTION_SYSTEM_BUTTON.equals(intent.getAction())) {
      // Gives -1 when the extra is absent, so broadcasts without a count, or with zero, are
      // dropped.
      int count = intent.getIntExtra(EXTRA_COUNT, -1);
      if (count > 0) {
        mWebView.evaluateJavascript("javascript:onHostSystemButtonReading("+count+")", null);
      }
    }
  }    

}
