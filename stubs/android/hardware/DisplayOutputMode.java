/*
 * Stand-in for the device platform's framework class android.hardware.DisplayOutputMode, which
 * these machines lack: one display mode, equal to another with the same values.
 */
package android.hardware;

import java.util.Objects;

/**
 * Two modes are equal when label, with null matching only null, width, height and refresh rate all
 * match; the hash uses the same four values.
 */
public class DisplayOutputMode {
    private final String mLabel;
    private final long mWidth;
    private final long mHeight;
    private final long mRefreshRate;

    public DisplayOutputMode(String label, long width, long height, long refreshRate) {
        mLabel = label;
        mWidth = width;
        mHeight = height;
        mRefreshRate = refreshRate;
    }

    public String getLabel() {
        return mLabel;
    }

    public long getWidth() {
        return mWidth;
    }

    public long getHeight() {
        return mHeight;
    }

    public long getRefreshRate() {
        return mRefreshRate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DisplayOutputMode))
            return false;
        DisplayOutputMode other = (DisplayOutputMode) o;
        return Objects.equals(mLabel, other.mLabel) && mWidth == other.mWidth
                && mHeight == other.mHeight && mRefreshRate == other.mRefreshRate;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLabel, mWidth, mHeight, mRefreshRate);
    }
}
