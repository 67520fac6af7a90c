package cip.sidecar;

/**
 * This class is the holder point for native methods to control the
 * SideCar subsystem.
 */
final class NativeSideCarManager
{
    static final int STATE_0    = 0;
    static final int STATE_1    = 1;
    static final int STATE_2    = 2;
    static final int STATE_3    = 3;
    static final int STATE_4    = 4;
    static final int STATE_5    = 5;
    static final int STATE_6    = 6;
    static final int STATE_7    = 7;
    static final int STATE_8    = 8;
    static final int STATE_9    = 9;
    static final int STATE_10   = 10;
    static final int STATE_11   = 11;
    static final int STATE_12   = 12;

    static final int CALLBACK_16 = 16;
    static final int CALLBACK_17 = 17;
    static final int CALLBACK_18 = 18;
    static final int CALLBACK_19 = 19;
    
    /**
     * These share values with CALLBACK_16 and CALLBACK_17.
     */
    static final int LINE_16    = 16;
    static final int LINE_17    = 17;

    static final int ICON_0     = 0;
    /**
     * ICON_1 has the same value as ICON_0, so each later ICON constant is one below its suffix;
     * ICON_4 is 3.
     */
    static final int ICON_1     = 0;
    static final int ICON_2     = 1;
    static final int ICON_3     = 2;
    static final int ICON_4     = 3;

    static final int LAMP_1 = 1;
    static final int LAMP_2 = 2;

    /**
     * Initializes the sidecar subsystem with the load names of both modules.
     */
    static native void init(String loadName1, String loadName2, String fontLocation, int slots);

    /**
     * Shuts the sidecar subsystem down.
     */
    static native void shutDown();

    /**
     * Resets the sidecar subsystem.
     */
    static native void reset();

    /**
     * Highlights the text of the given line.
     *
     * @param line The line
     * @return true/false
     */
    static native boolean hilightText(int line);

    /**
     * Sets the text of a line.
     *
     * @param line The line
     * @param text The null terminated text bytes
     * @param settings The text attributes
     * @return true/false
     */
    static native boolean setText(int line, byte[] text, int settings);

    /**
     * Sidecar passes two icon values and a last argument that is 0 when both icon values match,
     * and 100, 300 or 500 when they differ.
     */
    static native boolean setIcon(int line, int state, int icon, int laps);

    static native boolean setLamp(int line, int state, int lamp);

    static native boolean drawLine(int line, int state);

    /**
     * Sidecar passes module 1 or 2. Control code 0 carries an absolute level already inverted as
     * 31 - value; 17 and 16 carry an up or down step.
     */
    static native int setContrast(int module, int ctrlCode, int delta);

    static native int getStatistic(int module, int stat);

    /**
     * The module number is 1-based. The answer arrives later as a type 5 callback.
     */
    static native int requestLoadName(int module);

    /**
     * Prepares waiting for callbacks.
     */
    static native int initWaitForCallback();

    /**
     * Waits for the next callback.
     *
     * @return SidecarCallback instance
     */
    static native Object waitForCallback();

    /**
     * Cancels a pending wait for callbacks.
     */
    static native int cancelWaitForCallback();

    static {
        // A load failure is only printed; the first native call then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("NativeSideCarManager");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Private constructor to discourage construction
     */
    private NativeSideCarManager() {}
}
