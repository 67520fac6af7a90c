/*
 * Named component with no behaviour beyond its superclass, built from a name.
 */
package cip.pages;

import app.comp.NamedComponent;

public class Folder extends NamedComponent {
    public Folder(final String s) {
        super(s);
    }
}
