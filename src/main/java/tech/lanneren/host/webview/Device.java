/*
 * Gives the page identity details of the device: build constants, the hardware serial and a short
 * product number derived from it, telephony and settings identifiers, and vendor system properties
 * read through Utils.SystemPropertiesGet. Every method only reads. The methods that use system
 * services catch exceptions and return null, so nothing is thrown into the page.
 */
package tech.lanneren.host.webview;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

public class Device {
  /**
   * Used only to reach system services and the content resolver.
   */
  private Context mContext = null;

  public Device(Context context) {
    mContext = context;
  }

  @JavascriptInterface
  public String getModel() {
    return Build.MODEL;
  }

  @JavascriptInterface
  public String getManufacturer() {
    return Build.MANUFACTURER;
  }

  @JavascriptInterface
  public String getSerial() {

    String serial = Build.SERIAL;
    // When the build constant holds "unknown", API 26 and later retry with Build.getSerial(). If
    // that throws a SecurityException, "unknown" is returned unchanged.
    if(serial.equals("unknown")) {
      try {
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              serial = Build.getSerial();
          }
      } catch (SecurityException e) {
        e.printStackTrace();
      }
    }
    return serial;
  }

  @JavascriptInterface
  public String getPsn(){

    String serial = getSerial();

    if(serial.equals("unknown")) {

      return "00000-00000";
      
    } else {

      // Expects at least 16 characters. The eight hex digits at positions 8 to 15 become four
      // values, e.g. "0A152C3D" gives 10, 21, 44, 61.
      String serial_aux = serial.substring(8, 16);

      short[] byte_array = new short[4];
  
      int j = 0;
      for (int i = 0; i < serial_aux.length();) {
  
        byte_array[j] = Short.parseShort(serial_aux.substring(i, i + 2), 16);
        i += 2;
        j++;
      }
  
      // With those values: a = (10<<4)|(21>>4) = 161, b = 21&0xf = 5, c = (44<<8)|61 = 11325.
      int a = (byte_array[0] << 4) | ((byte_array[1] >> 4) & 0xf);
      int b = byte_array[1] & 0xf;
      int c = (byte_array[2] << 8) | byte_array[3];

      // The example prints as "01615-11325". a is at most 4095 and c at most 65535, so their field
      // widths always hold; b can reach 15 and then takes two digits.
      return String.format("%04d", a) + String.format("%01d", b) + "-" + String.format("%05d", c);

    }

  }

  @JavascriptInterface
  public String getSoftwareVersion() {

    String baseOS = Build.VERSION.BASE_OS;
    // Both a missing and an empty base OS come back as "".
    if(baseOS == null || baseOS.isEmpty()) {
      return "";
    }
    return baseOS;
  }

  @JavascriptInterface
  public String getHostname() {
    return Utils.SystemPropertiesGet("net.hostname");
  }

  @JavascriptInterface
  public String getUUID() {
    String deviceID = null;
    try {
      deviceID = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return deviceID;
  }

  @JavascriptInterface
  public String getDeviceName() {
    String deviceName = null;
    try {
      deviceName = Settings.Global.getString(mContext.getContentResolver(), Settings.Global.DEVICE_NAME);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return deviceName;
  }

  @JavascriptInterface
  public String getMacId() {
    String mac = null;
      try {
        String id = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Takes the text after the last '-'. When there is no '-', lastIndexOf gives -1, so index
        // is 0 and the whole id is used.
        int index = id.lastIndexOf('-') + 1;
        StringBuilder macAddress = new StringBuilder(17);
        // Six two-character pairs, lowercased and joined with '-', e.g. "X-0011AABBCCDD" gives
        // "00-11-aa-bb-cc-dd". A null or too-short id throws, and the method returns null.
        for(int i = 0; i < 6; ++i) {
            int iId = index + i * 2;
            if(macAddress.length() > 0) {
                macAddress.append('-');
            }
            macAddress.append(id.substring(iId, iId + 2).toLowerCase());
        } 
        mac = macAddress.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return mac;
  }

  /**
   * Five vendor properties, each null when the property lookup fails.
   */
  @JavascriptInterface
  public String getField1() {
    return Utils.SystemPropertiesGet("persist.sys.device_info.field1");
  }

  @JavascriptInterface
  public String getField2() {
    return Utils.SystemPropertiesGet("persist.sys.device_info.field2");
  }

  @JavascriptInterface
  public String getField3() {
    return Utils.SystemPropertiesGet("persist.sys.device_info.field3");
  }

  @JavascriptInterface
  public String getField4() {
    return Utils.SystemPropertiesGet("persist.sys.device_info.field4");
  }

  @JavascriptInterface
  public String getField5() {
    return Utils.SystemPropertiesGet("persist.sys.device_info.field5");
  }
}
