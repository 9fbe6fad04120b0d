/*
 * Robolectric tests that launch MainActivity with a view intent for a local page and then drive
 * the HostWebview bridge it binds as "Host". setUp fakes NFC hardware, a proximity sensor and the
 * vendor system services before the activity is built, so every test gets a freshly created
 * activity. setUp then finds the WebView as the only child of the content frame and takes the
 * bridge from it. What the bridge pushes to the page is read back as the last JavaScript the
 * shadow WebView was asked to evaluate.
 */
package tech.lanneren.host.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Sent as the launch intent's data; startLoadsUrlWithBridge expects it back unchanged as the
   * WebView's last loaded URL.
   */
  private static final String URL = "http://localhost/kiosk.html";

  private Application mApp;
  private ShadowContextImpl mServices;
  private SensorManager mSensorManager;
  private ActivityController<MainActivity> mController;
  private WebView mWebView;
  /**
   * The instance MainActivity created, taken from the WebView, so tests call the same object a
   * page script would.
   */
  private HostWebview mHost;

  @Before
  public void setUp() {
    // The device's part: NFC hardware, a proximity sensor and the platform services.
    mApp = RuntimeEnvironment.getApplication();
    // Shadow of the base context; tests register stub objects on it under vendor service names
    // such as "dipswitch", and getSystemService then returns those objects.
    mServices = Shadow.extract(mApp.getBaseContext());
    // NFC is declared both to the adapter shadow and as a package feature, so that
    // nfcDispatchAndReading gets a default adapter for the activity.
    ShadowNfcAdapter.setNfcHardwareExists(true);
    shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    mSensorManager = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
    // Without a registered sensor, getDefaultSensor(TYPE_PROXIMITY) in
    // proximityReadingsWhileStarted would find nothing to send events from.
    shadowOf(mSensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));

    // setup() runs create, start, resume and visible, so onCreate has built the WebView and loaded
    // URL before any test body runs.
    mController = Robolectric.buildActivity(MainActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse(URL))).setup();
    ViewGroup content = mController.get().findViewById(android.R.id.content);
    // MainActivity hands the WebView itself to setContentView, so it is the only child of
    // android.R.id.content.
    mWebView = (WebView) content.getChildAt(0);
    // The shadow keeps each object given to addJavascriptInterface under its name; "Host" must
    // match the name MainActivity uses.
    mHost = (HostWebview) shadowOf(mWebView).getJavascriptInterface("Host");
  }

  /**
   * Null until some script has been evaluated. Tests compare it before and after an event to tell
   * whether the bridge reacted.
   */
  private String lastJavascript() {
    return shadowOf(mWebView).getLastEvaluatedJavascript();
  }

  @Test
  public void startLoadsUrlWithBridge() {
    assertEquals(URL, shadowOf(mWebView).getLastLoadedUrl());
    assertTrue(mWebView.getSettings().getJavaScriptEnabled());
    assertTrue(mHost != null);
  }

  @Test
  public void bluetoothAddress() {
    // The shadow default adapter reports the address set here, and the bridge is expected to
    // return it unchanged.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:AA:BB:CC");
    assertEquals("00:11:22:AA:BB:CC", mHost.Bluetooth().getHardwareAddress());
  }

  @Test
  public void deviceInformation() {
    ShadowBuild.setSerial("ABCD000012345678");
    ShadowBuild.setModel("K10");
    ShadowBuild.setManufacturer("Lanneren");
    // BASE_OS is a static final field, so it can only be set by reflection; getSoftwareVersion is
    // expected to return it.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "BASE_OS", "2.4.1");
    ShadowSystemProperties.override("net.hostname", "kiosk-7");
    for (int i = 1; i <= 5; i++) {
      // Five numbered properties back the field getters; only the first and the last are checked
      // below.
      ShadowSystemProperties.override("persist.sys.device_info.field" + i, "value" + i);
    }
    // The permission is granted so that the bridge may read the device ID from TelephonyManager.
    shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("IMEI-A0B1C2D3E4F5");
    Settings.Global.putString(mApp.getContentResolver(), Settings.Global.DEVICE_NAME, "Lobby");

    Device device = mHost.Device();
    assertEquals("K10", device.getModel());
    assertEquals("Lanneren", device.getManufacturer());
    // The serial set above ends in 12345678. In the psn check below, 0x123 is 291, written as
    // 0291, 0x4 adds the digit 4, and 0x5678 is 22136, which gives 02914-22136.
    assertEquals("ABCD000012345678", device.getSerial());
    // 0x12 0x34 0x56 0x78: 0x123, 0x4 and 0x5678.
    assertEquals("02914-22136", device.getPsn());
    assertEquals("2.4.1", device.getSoftwareVersion());
    assertEquals("kiosk-7", device.getHostname());
    // The UUID is expected to be the telephony device ID as set, and the MAC ID is expected to be
    // its hex tail A0B1C2D3E4F5, lower-cased and split into dash-separated pairs.
    assertEquals("IMEI-A0B1C2D3E4F5", device.getUUID());
    assertEquals("a0-b1-c2-d3-e4-f5", device.getMacId());
    assertEquals("Lobby", device.getDeviceName());
    assertEquals("value1", device.getField1());
    assertEquals("value5", device.getField5());

    // The same Device object is asked again after the serial changes, so getPsn reads Build.SERIAL
    // on each call. A serial without hex digits is expected to give zeros in the same
    // five-dash-five format.
    ShadowBuild.setSerial("unknown");
    assertEquals("00000-00000", device.getPsn());
  }

  @Test
  public void dipSwitchPositions() {
    // The stub reports the camera as on and the microphone as off; getCamera and getMicrophone
    // must pass both through unchanged.
    mServices.setSystemService("dipswitch", new android.hardware.DipSwitch(true, false));
    assertTrue(mHost.DipSwitch().getCamera());
    assertFalse(mHost.DipSwitch().getMicrophone());
  }

  @Test
  public void networkInterfacesWithHardwareAddress() throws Exception {
    // The expected list comes from the JVM's own interfaces and keeps only those with a non-empty
    // hardware address, in enumeration order. On a host with none, both sizes are 0 and the loop
    // checks nothing.
    List<java.net.NetworkInterface> expected = new ArrayList<>();
    for (java.net.NetworkInterface intf : Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
      if (intf.getHardwareAddress() != null && intf.getHardwareAddress().length > 0) {
        expected.add(intf);
      }
    }
    NetworkInterfaces interfaces = mHost.NetworkInterfaces();
    assertEquals(expected.size(), interfaces.length());
    for (int i = 0; i < expected.size(); i++) {
      byte[] mac = expected.get(i).getHardwareAddress();
      assertEquals(expected.get(i).getName(), interfaces.get(i).getName());
      // The first byte is expected as two upper-case hex digits.
      assertEquals(String.format("%02X", mac[0]), interfaces.get(i).getHardwareAddress().substring(0, 2));
      // n bytes joined by single separators give 3n - 1 characters; for example, 6 bytes give 17,
      // as in 00:11:22:AA:BB:CC.
      assertEquals(mac.length * 3 - 1, interfaces.get(i).getHardwareAddress().length());
      assertEquals(expected.get(i).isUp(), interfaces.get(i).isUp());
    }
  }

  @Test
  public void nfcDispatchAndReading() {
    ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(mController.get()));
    // The shadow records the activity passed when foreground dispatch is enabled and when it is
    // disabled, so start and stop must both use this activity.
    mHost.NFC().start();
    assertEquals(mController.get(), adapter.getEnabledActivity());
    mHost.NFC().stop();
    assertEquals(mController.get(), adapter.getDisabledActivity());

    // The tag intent is delivered after stop() and still reaches the bridge through
    // MainActivity.onNewIntent, so stop only ends foreground dispatch. The id bytes 04 A1 7F are
    // expected as upper-case colon-separated hex, and NFC_A is expected to be named ISO 14443-3A.
    byte[] id = {0x04, (byte) 0xA1, 0x7F};
    Tag tag = Tag.createMockTag(id, new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 0);
    mController.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
        .putExtra(NfcAdapter.EXTRA_ID, id).putExtra(NfcAdapter.EXTRA_TAG, tag));
    assertEquals("javascript:onHostNFCReading(\"ISO 14443-3A\", \"04:A1:7F\")", lastJavascript());
  }

  @Test
  public void powerManagerSleepWakeReboot() {
    // goToSleep is expected to hold the latest wake lock and wakeUp to release it.
    mHost.PowerManager().goToSleep();
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    mHost.PowerManager().wakeUp();
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    // The shadow records the reboot reason instead of rebooting; the bridge is expected to pass
    // "reboot".
    mHost.PowerManager().reboot();
    android.os.PowerManager powerManager = (android.os.PowerManager) mApp.getSystemService(Context.POWER_SERVICE);
    assertEquals(List.of("reboot"), shadowOf(powerManager).getRebootReasons());
  }

  @Test
  public void proximityReadingsWhileStarted() {
    Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    // The float 5f is expected as the quoted string 5.0, unlike the system button count, which is
    // passed unquoted.
    mHost.ProximitySensor().start();
    shadowOf(mSensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{5f}).setTimestamp(1).build());
    assertEquals("javascript:onHostProximitySensorReading(\"5.0\")", lastJavascript());
    // After stop the listener must be unregistered, so the 0f event changes nothing and the last
    // script is still the 5.0 reading.
    mHost.ProximitySensor().stop();
    shadowOf(mSensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0f}).setTimestamp(2).build());
    assertEquals("javascript:onHostProximitySensorReading(\"5.0\")", lastJavascript());
  }

  @Test
  public void rfidReaderOnAndOff() {
    // The stub reader starts off, so the two asserts show start and stop each switching it.
    android.hardware.Rfid125KHz reader = new android.hardware.Rfid125KHz();
    mServices.setSystemService("rfid125khz", reader);
    mHost.Rfid125KHz().start();
    assertTrue(reader.isEnabled());
    mHost.Rfid125KHz().stop();
    assertFalse(reader.isEnabled());
  }

  @Test
  public void surroundLightColor() {
    mServices.setSystemService("surroundlight", new android.hardware.SurroundLight());
    SurroundLight light = mHost.SurroundLight();
    // GREEN is read from the bridge itself, and the stub stores the raw value, so 2 here is what
    // GREEN() returned.
    light.setColor(light.GREEN());
    assertEquals(2, light.getColor());
  }

  @Test
  public void systemButtonCountsWhileStarted() {
    // A count of 0 is expected to produce no call, which leaves the last script at null. A
    // positive count is passed unquoted. After stop, a count of 3 must not reach the page.
    mHost.SystemButton().start();
    sendSystemButton(0);
    assertNull(lastJavascript());
    sendSystemButton(2);
    assertEquals("javascript:onHostSystemButtonReading(2)", lastJavascript());
    mHost.SystemButton().stop();
    sendSystemButton(3);
    assertEquals("javascript:onHostSystemButtonReading(2)", lastJavascript());
  }

  /**
   * sendBroadcast only queues delivery; idling the main looper runs the receiver before the caller
   * checks the result.
   */
  private void sendSystemButton(int count) {
    mApp.sendBroadcast(new Intent("android.intent.action.SYSTEM_BUTTON").putExtra("count", count));
    ShadowLooper.idleMainLooper();
  }
}
