/*
 * Help choice built with the fixed id 4000; selecting an index or confirming both notify selection
 * 0.
 */
package cip.help;

import app.Choice;

public class HelpChoice extends Choice {
    public static final int CHOICE_ID = 4;

    public HelpChoice(final String s, final int n, final boolean b, final int n2, final Object o) {
        super(s, n, b, n2, o, 4000);
    }

    public void selectChoice(final int n) {
        // Notifies only when select returns true.
        if (select(n)) {
            notifySelection(0);
        }
    }

    public void confirm() {
        notifySelection(0);
    }
}
