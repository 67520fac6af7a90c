package cip.callagent;

import cip.l10n.Phrases;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import app.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The call control servers of the phone, held under device.settings.ccmlist.
 * <p>
 * Entry n is the server whose address is the setting
 * <code>ADDRESS_PREFIX{n + 1}ADDRESS_SUFFIX</code>; it exists while that address is set. The
 * connection to a server reports its operational state on the entry.
 * <p>
 */
public class CallAgentListProperty extends Property {

    private static final String ADDRESS_PREFIX =
        "device.settings.config.callmanager.callmanager";

    private static final String ADDRESS_SUFFIX = ".address";

    /**
     * callmanager1 to callmanager5.
     */
    private static final int MAX_ITEMS = 5;

    /**
     * Class version used for the CallAgentListProperty instances.
     */
    private static final int CLASS_VERSION = 1;

    /**
     * The entries by index, made when their address is first seen.
     */
    private final CallAgentListItem[] items = new CallAgentListItem[MAX_ITEMS];

    /**
     * One call control server: its address and its operational state, 0 not connected,
     * 1 connected, 2 registered, 3 timed out.
     */
    public final class CallAgentListItem {

        private final String address;

        private int operState = 0;

        CallAgentListItem(final String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Only the server the phone is registered with is marked, as active.
         */
        public String getDescription() {
            return operState == 2 ? Phrases.getPhrase(415) : "";
        }

        public int getState() {
            return operState;
        }

        /**
         * Listeners of the list hear of every change of state.
         */
        public void setOperState(final int operState) {
            if (this.operState != operState) {
                this.operState = operState;
                setPropertyChanged();
            }
        }
    }

    public CallAgentListProperty() {
    }

    private static String createAddressName(final int index) {
        return ADDRESS_PREFIX + (index + 1) + ADDRESS_SUFFIX;
    }

    /**
     * Returns the entry at the index, <code>null</code> when its address is not set. An entry
     * whose address changed is made anew.
     */
    public synchronized CallAgentListItem getCcmItem(final int index) {
        if (index < 0 || index >= MAX_ITEMS) {
            return null;
        }
        String address = "";
        try {
            address = ((StringProperty) SystemManager.getPropertyServices()
                    .getProperty(createAddressName(index))).getValue();
        } catch (PropertyException e) {
            // no such setting: no entry
        }
        if (address == null || address.length() == 0) {
            items[index] = null;
        } else if (items[index] == null
                || !items[index].getAddress().equals(address)) {
            items[index] = new CallAgentListItem(address);
        }
        return items[index];
    }

    /**
     * Returns the first entry with the address, <code>null</code> if there is none.
     */
    public synchronized CallAgentListItem getListItem(final String address) {
        for (int i = 0; i < MAX_ITEMS; i++) {
            CallAgentListItem item = getCcmItem(i);
            if (item != null && item.getAddress().equals(address)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The number of entries whose address is set.
     */
    public synchronized int getValidListSize() {
        int count = 0;
        for (int i = 0; i < MAX_ITEMS; i++) {
            if (getCcmItem(i) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * The entries come from the address settings and their states from the connections, so
     * nothing is stored.
     */
    public void readAttributes(final DataInput input) throws IOException {
    }

    public void writeAttributes(final DataOutput output) throws IOException {
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }

    /**
     * The list has no text form of its own; the text is ignored.
     */
    public void fromString(final String s) {
    }

    /**
     * The addresses of the entries, separated by commas.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < MAX_ITEMS; i++) {
            CallAgentListItem item = getCcmItem(i);
            if (item != null) {
                if (buffer.length() > 0) {
                    buffer.append(',');
                }
                buffer.append(item.getAddress());
            }
        }
        return buffer.toString();
    }
}
