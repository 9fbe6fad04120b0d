/*
 * Wraps a platform android.hardware.DisplayOutputMode built from label, width, height and refresh
 * rate, and forwards each getter and the equality check to it.
 */
package tech.lanneren.system.lib;

public class DisplayOutputMode {

    private android.hardware.DisplayOutputMode displayOutputMode = null;

    public DisplayOutputMode(String label, long width, long height, long refreshRate) {
        displayOutputMode = new android.hardware.DisplayOutputMode(label, width, height, refreshRate);
    }

    public String getLabel() {
       return displayOutputMode.getLabel();

    }
    public long getWidth() {
        return displayOutputMode.getWidth();

    }
    public long getHeight() {
        return displayOutputMode.getHeight();

    }
    public long getRefreshRate() {
        return displayOutputMode.getRefreshRate();

    }

    /**
     * Compares the wrapped platform modes; because the parameter type is DisplayOutputMode, this
     * is chosen only when the argument's static type is DisplayOutputMode.
     */
    public boolean equals(DisplayOutputMode other) {
        return displayOutputMode.equals(other.displayOutputMode);
    }
}
