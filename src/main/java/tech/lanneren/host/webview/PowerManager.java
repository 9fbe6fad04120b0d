/*
 * Lets the page put the screen to sleep, wake it and reboot the device. Sleep and wake are reached
 * through reflection on android.os.PowerManager, using the one-argument overload that takes an
 * event time. A partial wake lock is taken before sleeping and released after waking, so the CPU
 * keeps running while the screen is off. Every failure is logged and swallowed.
 */
package tech.lanneren.host.webview;

import android.content.Context;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;

public class PowerManager {

    private android.os.PowerManager mPowerManager = null;
    private WakeLock mWakeLock = null;
    public PowerManager(Context context) {
      mPowerManager = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
      // One lock shared by goToSleep and wakeUp. The isHeld checks keep it from being acquired
      // twice or released when it is not held.
      mWakeLock = mPowerManager.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, HostWebview.TAG + "::PowerWakeLock");
    }

    @JavascriptInterface
    public void goToSleep() {
      Log.d(HostWebview.TAG, "call goToSleep");
      try {
        Class powerManagerClass = Class.forName("android.os.PowerManager");
        // Scans all declared methods, not just public ones; only an overload with a single
        // parameter is invoked.
        for (Method method : powerManagerClass.getDeclaredMethods()) {
          if(method.getName().equals("goToSleep")) {
            method.setAccessible(true);
            if(method.getParameterTypes().length==1) {
              if(!mWakeLock.isHeld()) {
                Log.d(HostWebview.TAG, "acquire lock");
                mWakeLock.acquire();
              }
              // The event time is the current uptime, the time base for power manager event times.
              method.invoke(mPowerManager, SystemClock.uptimeMillis());
              Log.d(HostWebview.TAG, "goToSleep ok");
            }
          }
        }
      } catch (Exception ex) {
        Log.e(HostWebview.TAG, "goToSleep error "+ex.getMessage());
      }
    }

    @JavascriptInterface
    public void wakeUp() {
      Log.d(HostWebview.TAG, "call wakeUp");
      try {
        Class powerManagerClass = Class.forName("android.os.PowerManager");
        for (Method method : powerManagerClass.getDeclaredMethods()) {
          if(method.getName().equals("wakeUp")) {
            method.setAccessible(true);
            if(method.getParameterTypes().length==1) {
              // The lock is released only after the wake call, so the device stays running until
              // the screen is back on.
              method.invoke(mPowerManager, SystemClock.uptimeMillis());
              if(mWakeLock.isHeld()) {
                Log.d(HostWebview.TAG, "release lock");
                mWakeLock.release();
               }
              Log.d(HostWebview.TAG, "wakeUp ok");
            }
          }
        }
      } catch (Exception ex) {
        Log.e(HostWebview.TAG, "wakeUp error "+ex.getMessage());
      }
    }

    @JavascriptInterface
    public void reboot() {
      Log.d(HostWebview.TAG, "call reboot");
      try {
        // "reboot" is passed as the reboot reason; any exception, including a missing permission,
        // is only logged.
        mPowerManager.reboot("reboot");
      } catch (Exception ex) {
        Log.e(HostWebview.TAG, "reboot error "+ex.getMessage());
      }
    }
     
}
