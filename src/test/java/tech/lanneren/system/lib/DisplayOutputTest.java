/*
 * Tests the lib DisplayOutput wrapper over a stub service holding two ports (HDMI, USB-C), two
 * modes and four rotations. The tests check that settings pass through in both directions and that
 * modes come back as the lib's own DisplayOutputMode objects with the same fields. They also check
 * that calls throw IllegalArgumentException once the service is gone.
 */
package tech.lanneren.system.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class DisplayOutputTest {
    private ShadowContextImpl mContext;
    private DisplayOutput mDisplayOutput;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        mContext = Shadow.extract(app.getBaseContext());
        // The stub takes the first port, mode and rotation as current, so before any set they are
        // HDMI, 1920x1080p60 and 0.
        mContext.setSystemService("displayoutput", new android.hardware.DisplayOutput(DisplayOutput.TYPE_EXTERNAL,
                new long[]{DisplayOutput.PORT_TYPE_HDMI, DisplayOutput.PORT_TYPE_USBC}, new String[]{"HDMI", "USB-C"},
                new android.hardware.DisplayOutputMode[]{
                        new android.hardware.DisplayOutputMode("1920x1080p60", 1920, 1080, 60),
                        new android.hardware.DisplayOutputMode("1280x720p50", 1280, 720, 50)},
                new long[]{0, 90, 180, 270}));
        mDisplayOutput = new DisplayOutput(app);
    }

    @Test
    public void portTypesAndLabels() {
        assertEquals(DisplayOutput.TYPE_EXTERNAL, mDisplayOutput.getType());
        assertArrayEquals(new long[]{DisplayOutput.PORT_TYPE_HDMI, DisplayOutput.PORT_TYPE_USBC}, mDisplayOutput.getPortTypes());
        mDisplayOutput.setPortType(DisplayOutput.PORT_TYPE_USBC);
        assertEquals(DisplayOutput.PORT_TYPE_USBC, mDisplayOutput.getPortType());
        mDisplayOutput.setAutoPortType(false);
        assertEquals(false, mDisplayOutput.getAutoPortType());
        assertEquals("USB-C", mDisplayOutput.getLabelOfPort(DisplayOutput.PORT_TYPE_USBC));
        // A label finds the port type at the same index in the two arrays; "HDMI" is index 0.
        assertEquals(DisplayOutput.PORT_TYPE_HDMI, mDisplayOutput.getPortTypeFromLabel("HDMI"));
    }

    @Test
    public void displayModesAreCopied() {
        // Typed as the lib's DisplayOutputMode, not the platform's, so the fields are checked one
        // by one through the lib getters.
        DisplayOutputMode[] modes = mDisplayOutput.getDisplayModes();
        assertEquals(2, modes.length);
        assertEquals("1280x720p50", modes[1].getLabel());
        assertEquals(1280, modes[1].getWidth());
        assertEquals(720, modes[1].getHeight());
        assertEquals(50, modes[1].getRefreshRate());
        // A mode is chosen by its label. The one read back is compared with equals, so the test
        // does not need the same object to come back.
        mDisplayOutput.setDisplayMode(modes[1].getLabel());
        assertTrue(modes[1].equals(mDisplayOutput.getDisplayMode()));
        mDisplayOutput.setAutoDisplayMode(false);
        assertEquals(false, mDisplayOutput.getAutoDisplayMode());
    }

    @Test
    public void rotationAndDpms() {
        assertArrayEquals(new long[]{0, 90, 180, 270}, mDisplayOutput.getRotations());
        mDisplayOutput.setRotation(180);
        assertEquals(180, mDisplayOutput.getRotation());
        mDisplayOutput.setDpmsPowerModeEnabled(true);
        assertEquals(true, mDisplayOutput.getDpmsPowerModeEnabled());
    }

    @Test
    public void missingServiceThrows() {
        mContext.setSystemService("displayoutput", null);
        // A missing service here throws IllegalArgumentException rather than NullPointerException,
        // so this wrapper checks for the service before using it.
        assertThrows(IllegalArgumentException.class, () -> mDisplayOutput.getRotation());
    }
}
