package cip.input.userio;

/**
 * Converts platform key action codes to KeyAction values.
 */
class ButtonEventFactory {

    /**
     * Only static use; no instances.
     */
    private ButtonEventFactory() {
    }

    /**
     * returns the KeyAction for the given code, or null for an unknown code.
     */
    public static KeyAction fromCode(final int num) {
        KeyAction event = null;
        // Codes 1 to 4 map in order to PRESS, REPEAT, RELEASE and CANCEL.
        switch (num) {
            case 1: 
                event = KeyAction.PRESS;
                break;
            case 2:
                event = KeyAction.REPEAT;
                break;
            case 3: 
                event = KeyAction.RELEASE;
                break;
            case 4:
                event = KeyAction.CANCEL;
                break;
        }
        return event;
    }
}
