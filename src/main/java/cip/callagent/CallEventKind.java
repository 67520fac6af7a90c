/*
 * Fixed set of four event kinds, each bound to one CallFeature. The private constructor allows no
 * other instances, so kinds can be compared by reference.
 */
package cip.callagent;

/**
 * Event/callback types for call operations, each tied to a call feature.
 *
 */
public final class CallEventKind {

    public static final CallEventKind ON_END = new CallEventKind(
            CallFeature.END);

    public static final CallEventKind ON_HOLD = new CallEventKind(
            CallFeature.HOLD);

    public static final CallEventKind ON_TRANSFER = new CallEventKind(
            CallFeature.TRANSFER);

    public static final CallEventKind ON_CONFERENCE = new CallEventKind(
            CallFeature.CONFERENCE);

    /**
     * Package-private so that code in this package can read which feature an event kind belongs
     * to.
     */
    final CallFeature kind;

    private CallEventKind(CallFeature kind) {
        this.kind = kind;
    }
}
