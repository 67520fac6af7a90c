/*
 * Menu item that also carries an integer index fixed at construction.
 */
package cip.xml;

public final class NumberedMenuItem extends MenuItem {
    public final int index;

    NumberedMenuItem(String label, String action, int index) {
        super(label, action);
        this.index = index;
    }
}
