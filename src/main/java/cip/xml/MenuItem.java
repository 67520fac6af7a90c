/*
 * Immutable label and action pair with a package-private constructor.
 */
package cip.xml;

public class MenuItem {
    public final String label;
    public final String action;

    MenuItem(String label, String action) {
        this.label = label;
        this.action = action;
    }
}
