package cip.sidecar;

import cip.trace.Level;
import cip.trace.Tracer;

/**
 * This class is the debug interface for the Sidecar module
 */
public class SidecarTrace {

    static final short CODE_A = 0x1500;

    /**
     * Same value as CODE_A.
     */
    static final short CODE_B = 0x1500;

    static final int MODE_OFF = 0;

    static final int MODE_ON = 1;

    static final int TYPE_BLANK = 0;

    static final int TYPE_SIMPLE = 1;

    static final int TYPE_FULL = 2;

    static final int STYLE_NORMAL = 0;

    static final int STYLE_BOLD = 1;

    static final int STYLE_ITALIC = 2;

    /**
     * The sc font file name
     */
    static final String FONT_FILE_NAME = "sc-font.xml";

    /**
     * The sc font directory
     */
    static final String FONT_DIR = "/resources/fonts/";

    /**
     * Debug mode
     */
    static final boolean DEBUG = true;

    /**
     * Log instance
     */
	static Tracer log;

    /**
     * Trace channel name for this component
     */
    static final String TRACE_PROPERTY = "device.trace.cip.sidecar";

    static {
        // tracing and logging
        final Level disabledLevel = Level.WARNING;
        // DEBUG is true, so the level is always INFO.
        final Level enabledLevel = DEBUG ? Level.INFO : disabledLevel;
		
        // Sidecar.LOG copies this field. The copy triggers this block first, so that copy is never
        // null.
        log = Tracer.getChannel(TRACE_PROPERTY);
        log.setLevel(enabledLevel);
        log.setIncludeLevel(false);
        log.setIncludeName(false);
        log.setIncludeTimestamp(false);
        log.setScroll(false);
        log.setEchoToConsole(true);
        log.setPersistent(false);
        // The channel is set to INFO with console echo, but left disabled here.
        log.setEnabled(false);
    }
}
