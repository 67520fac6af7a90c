/*
 * Holds one shared array of Feature handler tables indexed by call state.
 */
package cip.sccp;

import app.Feature;

final class HandlerTables {
    private static final HandlerTables instance = new HandlerTables();

    private Feature[][] tables = new Feature[0][0];

    private HandlerTables() {
    }

    static HandlerTables getInstance() {
        return instance;
    }

    /**
     * The array grows only when numStates exceeds its length. For example, with length 3,
     * setTable(5, 8, t) copies rows 0-2, leaves rows 3-7 empty, and then sets row 5.
     */
    void setTable(int callState, int numStates, Feature[] table) {
        if (tables.length < numStates) {
            Feature[][] newTables = new Feature[numStates][0];
            if (tables.length > 0) {
                System.arraycopy(tables, 0, newTables, 0, tables.length);
            }
            tables = newTables;
        }

        tables[callState] = table;
    }

    /**
     * An out-of-range state gets a fresh empty array, never null.
     */
    Feature[] getTable(int callState) {
        if (callState < 0 || callState >= tables.length) {
            return new Feature[0];
        }
        return tables[callState];
    }

    void clearTables() {
        tables = new Feature[0][0];
    }
}
