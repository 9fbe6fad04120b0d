/*
 * Hosts a web page in a full-screen WebView with JavaScript on and a HostWebview object bound for
 * page scripts, then passes later intents to that same object.
 */
package tech.lanneren.host.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {

  private HostWebview mHostWebview = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    mHostWebview = new HostWebview(this, webView);
    // Bound before loadUrl, because an added interface only shows up in pages loaded after the
    // call.
    webView.addJavascriptInterface(mHostWebview, "Host");
    setContentView(webView);

    // The page to show comes as the launch intent's data: am start -d <url>
    Uri url = getIntent().getData();
    if (url != null) {
      webView.loadUrl(url.toString());
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    mHostWebview.onNewIntent(intent);
  }
}
