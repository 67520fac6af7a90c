package cip.input.userio;

import app.KeyPressEvent;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import app.sys.SystemManager;
import app.sys.WaitInterruptedException;

/**
 * KeyPadKey represents a key of the keypad and plays its tone
 * while keypad tones are enabled.
 */
public final class KeyPadKey {
    /**
     * Name of the key.
     */
    final String label;

    /**
     * for use by audio api to identify tones
     */
    public final KeyPressEvent keyCode;

    // flag to enable or disable tone generation
    private static boolean tonesEnabled;

    /**
     * The keypad keys.
     */
    public static final KeyPadKey KEY_1 = new KeyPadKey(KeyPressEvent.KEY_1, 
      "Key:KeyPad1");
        public static final KeyPadKey KEY_2 = new KeyPadKey(KeyPressEvent.KEY_2, 
      "Key:KeyPad2");
        public static final KeyPadKey KEY_3 = new KeyPadKey(KeyPressEvent.KEY_3, 
      "Key:KeyPad3");
        public static final KeyPadKey KEY_4 = new KeyPadKey(KeyPressEvent.KEY_4, 
      "Key:KeyPad4");
        public static final KeyPadKey KEY_5 = new KeyPadKey(KeyPressEvent.KEY_5, 
      "Key:KeyPad5");
        public static final KeyPadKey KEY_6 = new KeyPadKey(KeyPressEvent.KEY_6, 
      "Key:KeyPad6");
        public static final KeyPadKey KEY_7 = new KeyPadKey(KeyPressEvent.KEY_7, 
      "Key:KeyPad7");
        public static final KeyPadKey KEY_8 = new KeyPadKey(KeyPressEvent.KEY_8, 
      "Key:KeyPad8");
        public static final KeyPadKey KEY_9 = new KeyPadKey(KeyPressEvent.KEY_9, 
      "Key:KeyPad9");
        public static final KeyPadKey KEY_0 = new KeyPadKey(KeyPressEvent.KEY_0, 
      "Key:KeyPad0");
        public static final KeyPadKey KEY_STAR = 
      new KeyPadKey(KeyPressEvent.KEY_STAR, "Key:KeyPadStar");
        public static final KeyPadKey KEY_POUND = 
      new KeyPadKey(KeyPressEvent.KEY_POUND, "Key:KeyPadPound");

    // constructor.
    private KeyPadKey(KeyPressEvent code, String label) {
        this.keyCode = code;
        this.label = label;
    }
    
    /**
     * called by input manager to handle key events.
     * @param action the action reported for the key
     */
    void handleEvent(KeyAction action) {
        // Only REPEAT starts a tone, and only while tones are enabled; PRESS stops any tone.
        // RELEASE, CANCEL and null leave a playing tone as it is.
        if (tonesEnabled && action == KeyAction.REPEAT) {
            playTone(this);
        } else if (action == KeyAction.PRESS) {
            cancelTone();
        }
    }

    /**
     * Filled on the first lookup in getUserInput and reused afterwards; null until then.
     */
    static Class mediaManagerInputClass;

    // plays tone for key
    private static void playTone(KeyPadKey key) { 
        // Checked again here so a direct call cannot start a tone after disableTones.
        if (tonesEnabled) {
            // Media manager failures and interrupted waits are dropped, so a missing tone never
            // stops key handling.
            try {
                getUserInput().startTone(key.keyCode,
                                      ToneDirection.PCM);
            } catch (MediaManagerException ignorede1) {
            } catch (WaitInterruptedException ignorede1) {
            }
        }
    }

    // cancels tone
    private static void cancelTone() {
        try {
            // The error from loadClass is unchecked and passes through both catch clauses.
            getUserInput().stopTone();
        } catch (MediaManagerException ignorede1) {
        } catch (WaitInterruptedException ignorede1) {
        }
    }            


    // gets the media mgr interface.
    private static IMediaManagerUserInput getUserInput() {
        // The same cached class object selects both the module and the interface within it.
        return (IMediaManagerUserInput)SystemManager.getService(
                                             mediaManagerInputClass == null ?
                                 (mediaManagerInputClass =
                                      loadClass("cip.mmgr.IMediaManagerUserInput")) : mediaManagerInputClass)
            .getInterface(mediaManagerInputClass == null ? (mediaManagerInputClass = loadClass("cip.mmgr.IMediaManagerUserInput")) : mediaManagerInputClass);
    }

    /**
     * Enables generation of tones for keypad presses.
     */
    static void enableTones() {
        tonesEnabled = true;
    }

    /**
     * disables tone.
     */
    static void disableTones() {
        tonesEnabled = false;
        // Stops a tone that is already playing; clearing the flag alone would only block new ones.
        cancelTone();
    }

    /**
     * Maps a keypad index to its key.
     * @param keypadIndex index of the key
     * @return the key, or null for an unknown index
     */
    static KeyPadKey fromIndex(final int keypadIndex) {
        KeyPadKey key = null;
        // Indices follow the keypad rows: 1 to 9, then 10 is star, 11 is zero and 12 is pound. Any
        // other index yields null, which callers must handle.
        switch (keypadIndex) {
            case 1:
                key = KEY_1;
                break;
            case 2:
                key = KEY_2;
                break;
            case 3: 
                key = KEY_3;
                break;
            case 4: 
                key = KEY_4;
                break;
            case 5: 
                key = KEY_5;
                break;
            case 6: 
                key = KEY_6;
                break;
            case 7: 
                key = KEY_7;
                break;
            case 8: 
                key = KEY_8;
                break;
            case 9: 
                key = KEY_9;
                break;
            case 10: 
                key = KEY_STAR;
                break;
            case 11: 
                key = KEY_0;
                break;
            case 12: 
                key = KEY_POUND;
                break;
        }
        return key;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so the lazy lookups need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
