package cip.sec;

import java.util.Vector;

/**
 * The certificate trust list as the security library reports it: one entry per trusted entity,
 * with its name, address, role and whether its certificate is held. The library builds the object
 * and adds the entries in list order.
 */
public class CtlInfoObject {

    /** The entries, in list order. */
    private final Vector entries = new Vector();

    public CtlInfoObject() {
    }

    /**
     * Called by the security library for each entry of the list.
     */
    public void addEntry(String name, String ip, int role, boolean cert) {
        entries.addElement(new Entry(name, ip, new Role(role), cert));
    }

    /**
     * The number of entries in the list.
     */
    public int getCount() {
        return entries.size();
    }

    /**
     * The entry at the index, 0 to getCount() - 1.
     */
    public Entry getEntry(int index) {
        return (Entry) entries.elementAt(index);
    }

    /**
     * Drops the entries.
     */
    public void dispose() {
        entries.removeAllElements();
    }

    /**
     * The names of the entries with their roles, separated by commas; empty without a list.
     */
    public String toString() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = getEntry(i);
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(entry.getName()).append(" (").append(entry.getLocalizedRole()).append(')');
        }
        return text.toString();
    }

    /**
     * One entity of the list.
     */
    public static final class Entry {
        private final String name;
        private final String ip;
        private final Role role;
        private final boolean cert;

        Entry(String name, String ip, Role role, boolean cert) {
            this.name = name;
            this.ip = ip;
            this.role = role;
            this.cert = cert;
        }

        public String getName() {
            return name;
        }

        public String getIP() {
            return ip;
        }

        public Role getRole() {
            return role;
        }

        public String getLocalizedRole() {
            return role.toString();
        }

        public boolean hasCert() {
            return cert;
        }
    }

    /**
     * The role of an entity: call control server, TFTP server, SRST gateway or CAPF server, by
     * the library's role numbers.
     */
    public static final class Role {
        private static final String[] NAMES = { "CCM", "TFTP", "SRST", "CAPF" };

        private final int value;

        Role(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String toString() {
            return value >= NativeSecurity.CERT_ROLE_0 && value <= NativeSecurity.CERT_ROLE_3 ? NAMES[value] : "";
        }
    }
}
