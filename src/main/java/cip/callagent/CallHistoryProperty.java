/*
 * Keeps one call history as a Vector of immutable CallEntry records, newest at index 0 and at most
 * MAX_CALLS long. addCall and clear change the list under this object's lock, then mark the
 * property changed and commit it. writeAttributes and readAttributes store the list as a count
 * followed by each entry's fields in one fixed order. findOrCreate fetches a history from the
 * property services by name, or registers a new empty one there.
 */
package cip.callagent;

import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

/**
 * One call history of the phone: device.calls.missed, device.calls.received or
 * device.calls.placed. The newest call comes first; the oldest falls off past MAX_CALLS.
 */
public final class CallHistoryProperty extends Property {

    public static final String MISSED = "device.calls.missed";

    public static final String RECEIVED = "device.calls.received";

    public static final String PLACED = "device.calls.placed";

    /**
     * Cap on stored calls: addCall inserts at index 0, and when that makes 33 entries it removes
     * index 32, which is the oldest.
     */
    private static final int MAX_CALLS = 32;

    private static final int CLASS_VERSION = 1;

    private final Vector calls = new Vector();

    /**
     * A call as the history keeps it: both parties and when it began.
     */
    public static final class CallEntry {

        private final String callerName;

        private final String callerNumber;

        private final String calledName;

        private final String calledNumber;

        private final long time;

        CallEntry(final String callerName, final String callerNumber,
            final String calledName, final String calledNumber, final long time) {
            this.callerName = callerName;
            this.callerNumber = callerNumber;
            this.calledName = calledName;
            this.calledNumber = calledNumber;
            this.time = time;
        }

        public String getCallerName() {
            return callerName;
        }

        public String getCallerNumber() {
            return callerNumber;
        }

        public String getCalledName() {
            return calledName;
        }

        public String getCalledNumber() {
            return calledNumber;
        }

        public long getTime() {
            return time;
        }
    }

    public CallHistoryProperty() {
    }

    /**
     * The history under the name, made when it does not exist yet.
     */
    static CallHistoryProperty findOrCreate(final String name) {
        CallHistoryProperty history = null;
        try {
            // A missing name falls through to registering a fresh history. Any other
            // PropertyException leaves the result null.
            history = (CallHistoryProperty) SystemManager.getPropertyServices().getProperty(name);
        } catch (NoSuchPropertyException e) {
            try {
                history = new CallHistoryProperty();
                // If registering fails, the new instance was already assigned on the line above,
                // so it is still returned even though it is not registered.
                SystemManager.getPropertyServices().addProperty(history, name, true);
            } catch (PropertyException e1) {
                //ignore
            }
        } catch (PropertyException ex) {
            //ignore
        }
        return history;
    }

    /**
     * Newest first.
     */
    public synchronized CallEntry[] getCalls() {
        // The array is a copy taken under the lock, so callers can iterate it while calls are
        // added. The entries are shared with the list, but they cannot be changed.
        CallEntry[] rv = new CallEntry[calls.size()];
        calls.copyInto(rv);
        return rv;
    }

    public synchronized int getNumberCalls() {
        return calls.size();
    }

    void addCall(final CallSnapshot parties, final long time) {
        synchronized (this) {
            // parties.first is the calling party and parties.second the called party; each gives
            // its display name and directory number.
            calls.insertElementAt(new CallEntry(parties.first.displayName, parties.first.dn,
                parties.second.displayName, parties.second.dn, time), 0);
            if (calls.size() > MAX_CALLS) {
                calls.removeElementAt(MAX_CALLS);
            }
        }
        // The list change is complete before this point, and notifying and committing run without
        // holding this object's lock.
        setPropertyChanged();
        commit();
    }

    public void clear() {
        synchronized (this) {
            calls.removeAllElements();
        }
        setPropertyChanged();
        commit();
    }

    /**
     * Writes the count, then for each entry the caller name, caller number, called name, called
     * number and time. readAttributes must read in exactly this order.
     */
    public synchronized void writeAttributes(final DataOutput output) throws IOException {
        output.writeInt(calls.size());
        for (int i = 0; i < calls.size(); i++) {
            CallEntry entry = (CallEntry) calls.elementAt(i);
            output.writeUTF(entry.callerName);
            output.writeUTF(entry.callerNumber);
            output.writeUTF(entry.calledName);
            output.writeUTF(entry.calledNumber);
            output.writeLong(entry.time);
        }
    }

    public synchronized void readAttributes(final DataInput input) throws IOException,
            EOFException {
        // Clearing first makes the stored list replace whatever is in memory rather than add to
        // it.
        calls.removeAllElements();
        int count = input.readInt();
        for (int i = 0; i < count; i++) {
            calls.addElement(new CallEntry(input.readUTF(), input.readUTF(),
                input.readUTF(), input.readUTF(), input.readLong()));
        }
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }
}
