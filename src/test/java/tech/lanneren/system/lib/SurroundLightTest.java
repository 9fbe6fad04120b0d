/*
 * Checks that the lib SurroundLight passes known colors to the "surroundlight" service and drops
 * unknown ones. After ORANGE is set, setting 9 leaves ORANGE in place.
 */
package tech.lanneren.system.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class SurroundLightTest {

    @Test
    public void sendsOnlyKnownColors() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        android.hardware.SurroundLight platform = new android.hardware.SurroundLight();
        context.setSystemService("surroundlight", platform);
        SurroundLight surroundLight = new SurroundLight(app);

        surroundLight.setColor(SurroundLight.ORANGE);
        assertEquals(SurroundLight.ORANGE, platform.getColor());
        assertEquals(SurroundLight.ORANGE, surroundLight.getColor());
        // 9 is not one of the lib's colors, so nothing is sent and the stored ORANGE remains.
        surroundLight.setColor(9);
        assertEquals(SurroundLight.ORANGE, surroundLight.getColor());
    }
}
