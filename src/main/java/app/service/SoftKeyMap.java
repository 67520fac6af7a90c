/*
 * Keeps one value per soft key for a screen over ten shared soft-key records, with at most one map
 * current at a time. setCurrent replays the new map's stored bindings after clearCurrent flags off
 * the old map's keys; setKeyValue both sends and stores a binding so it can be replayed.
 * onLastRelease sends to all ten keys when this map is current and otherwise resends its own
 * values.
 */
package app.service;

import app.CallRecord;
import app.comp.ActivationCounter;

import java.util.Enumeration;
import java.util.Hashtable;

final class SoftKeyMap extends ActivationCounter {

    static final CallRecord softKey0 = CallRecord.create();
    static final CallRecord softKey1 = CallRecord.create();
    static final CallRecord softKey2 = CallRecord.create();
    static final CallRecord softKey3 = CallRecord.create();
    static final CallRecord softKey4 = CallRecord.create();
    static final CallRecord softKey5 = CallRecord.create();
    static final CallRecord softKey6 = CallRecord.create();
    static final CallRecord softKey7 = CallRecord.create();
    static final CallRecord softKey8 = CallRecord.create();
    static final CallRecord softKey9 = CallRecord.create();

    private static final CallRecord[] softKeys =
        new CallRecord[] {
            softKey0, softKey1, softKey2, softKey3, softKey4, softKey5, softKey6, softKey7, softKey8, softKey9
        };
    /**
     * The map last made current by setCurrent; null after clearCurrent.
     */
    private static SoftKeyMap current;

    private Hashtable bindings;

    protected void onFirstAcquire() {
    }

    protected void onLastRelease() {
        if (current == this) {
            sendTo(softKey0);
            sendTo(softKey1);
            sendTo(softKey2);
            sendTo(softKey3);
            sendTo(softKey4);
            sendTo(softKey5);
            sendTo(softKey6);
            sendTo(softKey7);
            sendTo(softKey8);
            sendTo(softKey9);
        } else {
            Enumeration keys = bindings.keys();

            while (keys.hasMoreElements()) {
                CallRecord key = (CallRecord) keys.nextElement();
                sendObject(bindings.get(key));
            }
        }
    }

    /**
     * Returns null outside 0 to 9, so out-of-range ids are ignored by setKeyValue.
     */
    static CallRecord keyAt(int index) {
        return (index < 0 || index >= softKeys.length) ? null : softKeys[index];
    }

    /**
     * Passing the map already current does nothing; passing null while another map is current
     * fails when its bindings are read.
     */
    static void setCurrent(SoftKeyMap keyMap) {
        if (current != keyMap) {
            if (current != null) {
                clearCurrent(current);
            }

            current = keyMap;

            Enumeration keys = keyMap.bindings.keys();

            while (keys.hasMoreElements()) {
                CallRecord key = (CallRecord) keys.nextElement();
                keyMap.sendWithObject(key, keyMap.bindings.get(key));
            }
        }
    }

    /**
     * A map that is not current is left alone; for the current one each bound key gets a false
     * flag before current is cleared.
     */
    static void clearCurrent(SoftKeyMap keyMap) {
        if (current == keyMap) {
            Enumeration keys = current.bindings.keys();

            while (keys.hasMoreElements()) {
                keyMap.sendFlag((CallRecord) keys.nextElement(), false);
            }

            current = null;
        }
    }

    void setKeyValue(int id, Object value) {
        CallRecord key = keyAt(id);

        if (key != null) {
            sendWithObject(key, value);
            // Setting the same id again replaces the stored value.
            bindings.put(key, value);
        }
    }

    {
        // Runs before any constructor body, sized for the ten keys.
        bindings = new Hashtable(softKeys.length);
    }

}
