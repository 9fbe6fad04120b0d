/*
 * Tests the lib DeviceMode wrapper against the stub platform DeviceMode, which is registered as
 * the "devicemode" service before the wrapper is made. The tests check four things. Only the KIOSK
 * and NATIVE values reach the platform, and a missing service reads as INVALID. Several app
 * listeners share one platform listener, which is dropped with the last of them. Registering from
 * another thread waits while a callback is running.
 */
package tech.lanneren.system.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceModeTest {
    /**
     * The stub starts at 0. Tests call its setValue directly to play the platform announcing a
     * change.
     */
    private final android.os.DeviceMode mPlatform = new android.os.DeviceMode();
    private DeviceMode mDeviceMode;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("devicemode", mPlatform);
        mDeviceMode = new DeviceMode(app);
    }

    @Test
    public void setsOnlyKioskAndNative() {
        mDeviceMode.setValue(DeviceMode.KIOSK);
        assertEquals(DeviceMode.KIOSK, mPlatform.getValue());
        assertEquals(DeviceMode.KIOSK, mDeviceMode.getValue());
        // 7 is neither KIOSK nor NATIVE, so the wrapper drops it and the platform keeps KIOSK.
        mDeviceMode.setValue(7);
        assertEquals(DeviceMode.KIOSK, mPlatform.getValue());
        mDeviceMode.setValue(DeviceMode.NATIVE);
        assertEquals(DeviceMode.NATIVE, mDeviceMode.getValue());
    }

    @Test
    public void invalidWithoutService() {
        ShadowContextImpl context = Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext());
        // The service is removed after the wrapper was made and the read still gives INVALID, so
        // the wrapper looks the service up on each call.
        context.setSystemService("devicemode", null);
        assertEquals(DeviceMode.INVALID, mDeviceMode.getValue());
    }

    @Test
    public void listenersShareOnePlatformListener() {
        List<String> calls = new ArrayList<>();
        DeviceModeListener first = (o, n) -> calls.add("first " + o + ">" + n);
        DeviceModeListener second = (o, n) -> calls.add("second " + o + ">" + n);
        mDeviceMode.registerListener(first);
        mDeviceMode.registerListener(second);
        mPlatform.setValue(DeviceMode.KIOSK);
        // One platform change from 0 to 1 reaches both listeners, in the order they were
        // registered.
        assertEquals(List.of("first 0>1", "second 0>1"), calls);

        // Dropped after the last one: registering anew adds the platform listener once only.
        mDeviceMode.unregisterListener(first);
        mDeviceMode.unregisterListener(second);
        mDeviceMode.registerListener(first);
        calls.clear();
        mPlatform.setValue(DeviceMode.NATIVE);
        // Had the platform listener been added a second time, first would appear twice here.
        assertEquals(List.of("first 1>0"), calls);
    }

    @Test
    public void registeringWaitsForARunningCallback() throws Exception {
        // The platform calls back on a binder thread while another thread registers a listener.
        List<String> calls = new ArrayList<>();
        Thread[] registering = new Thread[1];
        // The callback starts a thread that registers another listener and waits up to 500 ms for
        // it. Registering must block until this callback returns, so the wait times out and
        // "first" is recorded. The late listener then only exists after the change, and the
        // bounded wait keeps the test from hanging.
        mDeviceMode.registerListener((o, n) -> {
            registering[0] = new Thread(() -> mDeviceMode.registerListener((o2, n2) -> calls.add("late")));
            registering[0].start();
            try {
                registering[0].join(500);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            calls.add("first");
        });
        mPlatform.setValue(DeviceMode.KIOSK);
        // Waits for the blocked registration to finish before checking that "late" was never
        // called.
        registering[0].join();
        assertEquals(List.of("first"), calls);
    }
}
