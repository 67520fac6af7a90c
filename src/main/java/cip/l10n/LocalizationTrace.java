package cip.l10n;

import cip.trace.Level;
import cip.trace.Tracer;

/**
 * The LocalizationTrace is a package private class
 * that makes tracer objects available to
 * the classes in the cip.l10n package.
 */
final class LocalizationTrace
{
    /**
     * Determines whether this component should
     * make use of Tracer objects.
     */
    static final boolean ENABLED = true;
    
    static final Level TRACE_LEVEL = Level.DEFAULT;
    
    /**
     * The channel name and buffer size are repeated in TRACE_NAME and TRACE_BUFFER_SIZE below.
     * This call uses its own literals, so the two copies must be kept equal by hand.
     */
    static final Tracer trace = Tracer.getChannel(
        "device.trace.localization.Localization",
        2000);
    
    /**
     * Runs once when the class is initialized. Output is echoed to the console without level,
     * timestamp or channel-name prefixes.
     */
    static
    {
        trace.setLevel(TRACE_LEVEL);
        trace.setEchoToConsole(true);
        trace.setIncludeLevel(false);
        trace.setIncludeTimestamp(false);
        trace.setIncludeName(false);
    }
    
    private static final String TRACE_NAME =
        "device.trace.localization.Localization";

    private static final int TRACE_BUFFER_SIZE = 2000;

    /**
     * The constructor for the LocalizationTrace class is
     * made private because this class contains static
     * contents and methods, so it does not need
     * to be instantiated.
     */
    private LocalizationTrace()
    {
    }

    static final String MODE_ALPHA = "Alpha";

    static final String MODE_EQUATION = "Equation";

    static final String MODE_UPPER = "Upper";

    static final String MODE_LOWER = "Lower";

    static final String MODE_NUMERIC = "Numeric";

    static final String MODE_TELEPHONE = "Telephone";

    static final String TONE_RINGING = "ringing";

    static final String TONE_REORDER = "reorder";

    static final String TONE_BUSY = "busy";

    static final String TONE_ODIAL = "odial";

    static final String TONE_IDIAL = "idial";
   
}
