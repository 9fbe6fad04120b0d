/*
 * Reads Android system properties for the bridges through reflection.
 */
package tech.lanneren.host.webview;

import java.lang.reflect.Method;

public class Utils {
  protected static String SystemPropertiesGet(String key) {
    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method get = c.getMethod("get", String.class);
  
      // get is static, so the receiver argument is ignored. Any failure is printed and null is
      // returned.
      return (String) get.invoke(c, key);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }
}
