/*
 * Stand-in for the device platform's framework class android.hardware.DisplayOutput, the
 * "displayoutput" service, which these machines lack. It holds plain state: the ports (with a
 * label each), display modes and rotations that the device offers are given when it is made, and
 * the first of each is the current one.
 */
package android.hardware;

/**
 * Setters store values unchecked, except setDisplayMode, which keeps the current mode when no
 * label matches and takes the last match otherwise. Port and label lookups scan the parallel
 * arrays by index and give the first match, or null or zero on a miss. Arrays are returned
 * uncopied.
 */
public class DisplayOutput {
    private static final long PORT_TYPE_UNKNOWN = 0L;

    private final int mType;
    private final long[] mPortTypes;
    private final String[] mLabels;
    private final DisplayOutputMode[] mModes;
    private final long[] mRotations;
    private long mPortType;
    private boolean mAutoPortType = true;
    private DisplayOutputMode mMode;
    private boolean mAutoDisplayMode = true;
    private long mRotation;
    private boolean mDpmsPowerModeEnabled = false;

    public DisplayOutput(int type, long[] portTypes, String[] labels, DisplayOutputMode[] modes, long[] rotations) {
        mType = type;
        mPortTypes = portTypes;
        mLabels = labels;
        mModes = modes;
        mRotations = rotations;
        mPortType = portTypes.length > 0 ? portTypes[0] : PORT_TYPE_UNKNOWN;
        mMode = modes.length > 0 ? modes[0] : null;
        mRotation = rotations.length > 0 ? rotations[0] : 0;
    }

    public int getType() {
        return mType;
    }

    public boolean getAutoPortType() {
        return mAutoPortType;
    }

    public void setAutoPortType(boolean auto) {
        mAutoPortType = auto;
    }

    public long[] getPortTypes() {
        return mPortTypes;
    }

    public long getPortType() {
        return mPortType;
    }

    public void setPortType(long portType) {
        mPortType = portType;
    }

    public String getLabelOfPort(long portType) {
        for (int i = 0; i < mPortTypes.length; i++) {
            if (mPortTypes[i] == portType)
                return mLabels[i];
        }
        return null;
    }

    public long getPortTypeFromLabel(String label) {
        for (int i = 0; i < mLabels.length; i++) {
            if (mLabels[i].equals(label))
                return mPortTypes[i];
        }
        return PORT_TYPE_UNKNOWN;
    }

    public boolean getAutoDisplayMode() {
        return mAutoDisplayMode;
    }

    public void setAutoDisplayMode(boolean auto) {
        mAutoDisplayMode = auto;
    }

    public DisplayOutputMode[] getDisplayModes() {
        return mModes;
    }

    public DisplayOutputMode getDisplayMode() {
        return mMode;
    }

    public void setDisplayMode(String label) {
        for (DisplayOutputMode mode : mModes) {
            if (mode.getLabel().equals(label))
                mMode = mode;
        }
    }

    public long[] getRotations() {
        return mRotations;
    }

    public long getRotation() {
        return mRotation;
    }

    public void setRotation(long rotation) {
        mRotation = rotation;
    }

    public boolean getDpmsPowerModeEnabled() {
        return mDpmsPowerModeEnabled;
    }

    public void setDpmsPowerModeEnabled(boolean setting) {
        mDpmsPowerModeEnabled = setting;
    }
}
