/*
 * Wraps a call number that fromValue checks against the range 0 to 200 inclusive, throwing
 * IllegalArgumentException for any value outside it.
 */
package cip.callagent;

/**
 * <p>	Call identifier.
 */
public final class CallId2 {
    private static final int MIN_ID = 0;
    private static final int MAX_ID = 200;	
	
    public static final CallId2 NONE = new CallId2(MIN_ID);

    private final int value;

    private CallId2(int p_value) {
        super();
        value = p_value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * Builds a new object on every call, so fromValue(0) is not the same object as NONE; compare
     * calls with getValue.
     */
    public static CallId2 fromValue(int p_value) {
    	if (p_value < MIN_ID || p_value > MAX_ID)
    		throw new IllegalArgumentException("Invalid Call Id=" + p_value);

    	return new CallId2(p_value);
    }
}
