package cip.help;

import app.comp.BaseComponent;

/**
 * The help of one feature, as a component the help presenter shows: its value is the help id, and
 * the "INFO" service builds its screen.
 */
public final class HelpTip extends BaseComponent {
    public HelpTip(final int helpId) {
        super(new Integer(helpId), serviceClass == null ? (serviceClass = loadClass("cip.help.HelpService")) : serviceClass, "INFO", 0);
    }

    public boolean isActive() {
        return false;
    }

    static Class serviceClass;

    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
