package cip.callagent;

import cip.collections.util.e;

/**
 * Reset event descriptor used internally by the Call Agent.
 * 
 * 
 */
public final class ResetType extends e {
    /**
     * Fixed set of reset kinds; the private constructor prevents any other instance.
     */
    public static final ResetType HARD_RESET =
        new ResetType("Hard Reset");

    public static final ResetType SOFT_RESET =
        new ResetType("Soft Reset");

    /**
     * The socket have been closed.
     */
    public static final ResetType SOCKET_CLOSED = new ResetType(
        "Socket Closed");

    private ResetType(final String name) {
        super(name);
    }

}
