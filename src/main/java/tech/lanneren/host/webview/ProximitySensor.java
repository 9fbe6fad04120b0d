/*
 * Streams proximity readings to the page between start and stop. start registers this object for
 * the default proximity sensor, and each change then calls onHostProximitySensorReading with the
 * first event value.
 */
package tech.lanneren.host.webview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class ProximitySensor implements SensorEventListener {

    private WebView mWebView = null;
    private SensorManager mSensorManager = null;
    private Sensor mProximity = null;

    /**
     * Keeps the listener from being registered twice or unregistered when it is not registered.
     */
    private Boolean activated = false;

    public ProximitySensor(Context context, WebView webView) {
      mWebView = webView;
      mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @JavascriptInterface
    public void start() {
      if(!activated) {
        mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
        activated = true;
      }
    }

    @JavascriptInterface
    public void stop() {
      if(activated) {
        mSensorManager.unregisterListener(this);
        activated = false;
      }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float proximity = event.values[0];
        // values[0] is the distance in centimeters, sent to the page as a quoted string such as
        // "5.0".
        mWebView.evaluateJavascript("javascript:onHostProximitySensorReading(\""+proximity+"\")", null);
    }

    /**
     * Required by SensorEventListener; accuracy changes are not passed to the page.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
