/*
 * Builds one instance of each hardware bridge for a WebView page and hands them out through
 * annotated getters, so the page reaches every feature through a single object. All bridges are
 * created once in the constructor, and the getters always return those same instances. This lets
 * start/stop state kept inside a bridge persist between calls. Bridges that push events call
 * functions on the same WebView. The hosting activity must pass its new intents to onNewIntent, or
 * NFC readings never reach the page.
 */
package tech.lanneren.host.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class HostWebview {
    public final static String TAG = "LannerenHostWebview";
  
    private Context mContext = null;

    private WebView mWebView = null;

    private Bluetooth mBluetooth = null;
    private Device mDevice = null;
    private DipSwitch mDipSwitch = null;
    private NetworkInterfaces mNetworkInterfaces = null;
    private NFC mNFC = null;
    private PowerManager mPowerManager = null;
    private ProximitySensor mProximitySensor = null;
    private Rfid125KHz mRfid125KHz = null;
    private SurroundLight mSurroundLight = null;
    private SystemButton mSystemButton = null;

    private Activity mActivity;
    public HostWebview(Activity activity, WebView webView) {
      mActivity = activity;
      // Bridges that only need system services get the application context. NFC alone gets the
      // activity, which foreground dispatch and its PendingIntent need.
      mContext = activity.getApplicationContext();

      mWebView = webView;

      mBluetooth = new Bluetooth();
      mDevice = new Device(mContext);
      mDipSwitch = new DipSwitch(mContext);
      mNetworkInterfaces = new NetworkInterfaces();
      mNFC = new NFC(mActivity, mWebView);
      mPowerManager = new PowerManager(mContext);
      mProximitySensor = new ProximitySensor(mContext, mWebView);
      mRfid125KHz = new Rfid125KHz(mContext);
      mSurroundLight = new SurroundLight(mContext);
      mSystemButton = new SystemButton(mContext, mWebView);
    }

    /**
     * Call this from the activity's onNewIntent; tag discoveries arrive here once NFC foreground
     * dispatch has been started.
     */
    public void onNewIntent(Intent intent) {
      mNFC.onNewIntent(intent);
    }

    @JavascriptInterface
    public Bluetooth Bluetooth() {
      return mBluetooth;
    }
  
    @JavascriptInterface
    public Device Device() {
      return mDevice;
    }
  
    @JavascriptInterface
    public DipSwitch DipSwitch() {
      return mDipSwitch;
    }
  
    @JavascriptInterface
    public NetworkInterfaces NetworkInterfaces() {
      return mNetworkInterfaces;
    }
  
    @JavascriptInterface
    public NFC NFC() {
      return mNFC;
    }
  
    @JavascriptInterface
    public PowerManager PowerManager() {
      return mPowerManager;
    }
  
    @JavascriptInterface
    public ProximitySensor ProximitySensor() {
      return mProximitySensor;
    }
  
    @JavascriptInterface
    public Rfid125KHz Rfid125KHz() {
      return mRfid125KHz;
    }
  
    @JavascriptInterface
    public SurroundLight SurroundLight() {
      return mSurroundLight;
    }
  
    @JavascriptInterface
    public SystemButton SystemButton() {
      return mSystemButton;
    }
}
