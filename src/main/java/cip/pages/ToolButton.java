/*
 * DrawParams subclass whose constructors only pass their arguments on, with CallRecords created at
 * class initialisation for the checked and unchecked styles.
 */
package cip.pages;

import app.CallRecord;
import app.comp.DrawParams;

public final class ToolButton extends DrawParams {
    public static final CallRecord CHECKED_STYLE;
    public static final CallRecord UNCHECKED_STYLE;

    static {
        // Each style gets its own record from a separate create call.
        CHECKED_STYLE = CallRecord.create();
        UNCHECKED_STYLE = CallRecord.create();
    }

    public ToolButton(final String s, final boolean b, final int n, final Object o) {
        super(s, b, n, o);
    }

    public ToolButton(final String s, final boolean b, final int n, final Object o, final int n2) {
        super(s, b, n, o, n2);
    }

    public ToolButton(final String s, final boolean b, final int n, final Object o, final int n2, final int n3) {
        super(s, b, n, o, n2, n3);
    }
}
