/*
 * Routes NFC tag discoveries to the page while the page has asked for them. start turns on
 * foreground dispatch, so tags are delivered to the current activity. The activity then passes the
 * intent to onNewIntent, which builds a type label and a colon-separated id and calls
 * onHostNFCReading in the page. stop turns dispatch off again.
 */
package tech.lanneren.host.webview;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class NFC {
  private Activity mActivity = null;
  private NfcAdapter mNfcAdapter = null;
  private PendingIntent mNfcPendingIntent = null;

  private WebView mWebView = null;

  /**
   * True only between a successful start and the matching stop; both changes run on the main
   * thread.
   */
  private Boolean activated = false;


  public NFC(Activity activity, WebView webView) {
    mActivity = activity;
    mWebView = webView;
    mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    // Targets the same activity class with SINGLE_TOP, so a tag is delivered to the existing
    // instance through onNewIntent instead of starting a new activity.
    mNfcPendingIntent =  PendingIntent.getActivity(mActivity, 0,
        new Intent(mActivity, mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
  }

  @JavascriptInterface
  public void start() {
    // Bridge calls come on a background thread; foreground dispatch changes on the main thread.
    mActivity.runOnUiThread(() -> {
      // Null filters and tech lists send every tag to this activity. With no adapter the flag
      // stays false, so stop never touches the null adapter.
      if(!activated && mNfcAdapter != null) {
        mNfcAdapter.enableForegroundDispatch(mActivity, mNfcPendingIntent, null, null);
        activated = true;
      }
    });
  }

  @JavascriptInterface
  public void stop() {
    mActivity.runOnUiThread(() -> {
      if(activated) {
        mNfcAdapter.disableForegroundDispatch(mActivity);
        activated = false;
      }
    });
  }

  public void onNewIntent(Intent intent) {
      if (intent.getAction().equals(NfcAdapter.ACTION_TAG_DISCOVERED) ||
          intent.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
          byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
          Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
          String type = "NFC";
          if(tag != null) {
            String[] techs = tag.getTechList();
            if(techs.length>0) {
               // Only the first technology in the tag's list names the type. When the tag is
               // missing or lists none, the label stays "NFC".
               type = techtoType(techs[0]); 
            }
          }
          // Both arguments are passed to the page as quoted JavaScript strings.
          mWebView.evaluateJavascript("javascript:onHostNFCReading(\""+type+"\", \""+byteArrayToString(tagId)+"\")", null);
      }      
  }

  static String byteArrayToString(byte[] bytes) {
    String res = "";
    // Uppercase hex pairs joined with ':', e.g. {0x04, (byte) 0xA1} gives "04:A1". Negative bytes
    // still print as two digits because %X formats a byte as unsigned. An empty array gives "".
    for (int i=0;i<bytes.length;i++) {
      if(i>0) {
        res += ":";
      }
      res += String.format("%02X", bytes[i]);
    }

    return res;
  }

  /**
   * Maps Android tech class names to standard labels; any other name falls back to "NFC".
   */
  static String techtoType(String tech) {
    if("android.nfc.tech.NfcA".equals(tech)) {
      return "ISO 14443-3A";
    } else if("android.nfc.tech.NfcB".equals(tech)) {
      return "ISO 14443-3B";
    } else if("android.nfc.tech.IsoDep".equals(tech)) {
      return "ISO DEP";
    } else if("android.nfc.tech.NfcF".equals(tech)) {
      return "JIS 6319-4";
    } else if("android.nfc.tech.NfcV".equals(tech)) {
      return "ISO 15693";
    } else if("android.nfc.tech.Ndef".equals(tech)) {
      return "NFC Forum Type 1, 2, 3 or 4";
    } else {
      return "NFC";
    }
  }
}
