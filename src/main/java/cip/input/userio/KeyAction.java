package cip.input.userio;

/**
 * Action types reported for key events.
 */
public final class KeyAction {
    public static final KeyAction REPEAT = new KeyAction();
    public static final KeyAction PRESS = new KeyAction();

    public static final KeyAction RELEASE = new KeyAction();
    public static final KeyAction CANCEL = new KeyAction();
 
    // not called from outside
    private KeyAction() {
        // nothing to do
    }
}
