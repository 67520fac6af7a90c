/*
 * DrawParams subclass whose constructors pass their arguments straight through; CALL_RECORD is one
 * CallRecord created at class initialisation and shared by all users.
 */
package cip.pages;

import app.CallRecord;
import app.comp.DrawParams;

public final class StyledButton extends DrawParams {
    public static final CallRecord CALL_RECORD;

    static {
        CALL_RECORD = CallRecord.create();
    }

    public StyledButton(final String string, final boolean b, final int n, final Object o) {
        super(string, b, n, o);
    }

    public StyledButton(final String s, final boolean b, final int n, final Object o, final int n2) {
        super(s, b, n, o, n2);
    }

    public StyledButton(final String s, final boolean b, final int n, final Object o, final int n2, final int n3) {
        super(s, b, n, o, n2, n3);
    }
}
