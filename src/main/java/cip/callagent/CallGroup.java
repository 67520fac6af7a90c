/*
 * Defines three call group constants, each carrying a flag value in bits 27 and 28; they are
 * compared by identity because the constructor is private.
 */
package cip.callagent;

final class CallGroup {
    private static final int GROUP_SHIFT = 27;
    /**
     * Equals 3 << 27 (0x18000000), so USER has both of the bits that SELECTED (2 << 27) and
     * UNSPECIFIED (1 << 27) each set alone.
     */
    private static final int USER_VALUE = 402653184;
    private static final int SELECTED_VALUE = 0x10000000;
    private static final int UNSPECIFIED_VALUE = 0x8000000;
    public static final CallGroup USER = new CallGroup("USER", USER_VALUE);
    public static final CallGroup SELECTED = new CallGroup("SELECTED", SELECTED_VALUE);
    public static final CallGroup UNSPECIFIED = new CallGroup("UNSPECIFIED", UNSPECIFIED_VALUE);
    private final int value;
    private final String name;

    private CallGroup(String p_name, int p_value) {
        super();
        name = p_name;
        value = p_value;
    }

    public String toString() {
        return "CALL GROUP - "+name;	//$NON-NLS-1$
    }

    int getValue() {
        return value;
    }
}
