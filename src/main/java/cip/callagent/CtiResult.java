/*
 * Closed set of result constants with a private constructor. equals matches only the same
 * instance, so two constants with equal text are still unequal.
 */
package cip.callagent;

/**
 * Possible result values for CTI operations.
 *
 */
public final class CtiResult {

    /**
     * Indicates a successful operation.
     */
    public static final CtiResult RESULT_OK = new CtiResult("OK");

    public static final CtiResult RESULT_BUSY = new CtiResult("BUSY");

    /**
     * Has the same text as RESULT_BUSY but is a distinct instance, so equals tells the two apart
     * while toString prints the same string for both.
     */
    public static final CtiResult RESULT_BUSY_ALT =
        new CtiResult("BUSY");

    private final String text;

    private CtiResult(final String text) {
        this.text = text;
    }

    public String toString() {
        return "CTI_RESULT - " + text;
    }

    public boolean equals(final Object o) {
        return (o.getClass() == CtiResult.class) ? ((CtiResult) o == this)
            : false;
    }
}
