package cip.sec;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import app.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * CtlInfoProperty stores information about Certificate Trust Lists
 */
public class CtlInfoProperty extends Property implements IPropertyListener {

    public final static String CTL_PROPERTY_NAME = "device.settings.security.ctlinfo";

    private CtlInfoObject ctlInfo = new CtlInfoObject();

    /**
     * Listens for changes of the secvalid property. If the lookup throws, nothing is registered
     * and the list is never refreshed.
     */
    public void initialize() {
        super.initialize();

        try {
            SystemManager.getPropertyServices().getProperty("device.settings.network.secvalid").addListener(this);
        } catch (PropertyException e) {
            // do nothing
        }
    }

    public void dispose() {
        super.dispose();

        // Unregistering comes first, so no notification can rebuild ctlInfo after it has been
        // disposed below.
        try {
            SystemManager.getPropertyServices().getProperty("device.settings.network.secvalid").removeListener(this);
        } catch (PropertyException e) {
            // do nothing
        }

        ctlInfo.dispose();
    }

    /**
     * The old info is disposed before it is replaced. A null result from the library becomes an
     * empty object, so getters never see null.
     */
    private void refreshCtlInfo() {
        if (ctlInfo != null) {
            ctlInfo.dispose();
        }
        
        ctlInfo = (CtlInfoObject)CtlSecurity.getCtlInfo();

        if (ctlInfo == null) {
            System.out.println("Error getting CtlInfoObject from native");
            ctlInfo = new CtlInfoObject();
        }
    }

    public String toString() {
        return ctlInfo.toString();
    }
    /**
     * Returns the number of entries in the CTL.
     *
     * @return Number of entries in the CTL.
     *
     */
    public int getCount() {
        return ctlInfo.getCount();
    }

    /**
     * Returns TRUE if a CTL has already been installed.
     *
     * @return TRUE if a CTL has already been installed.
     */
    public boolean isInstalled() {
        // Installation is decided by the stored signer hash, not by the entry count. A hash of
        // only whitespace counts as not installed.
        return !getHash().trim().equals("");
    }

    /**
     * Returns the CTL signer hash.
     *
     * @return The CTL signer hash.
     */
    public String getHash() {
        // Returns "" when the hash property lookup throws.
        StringProperty ctlHash = null;
        String ret = "";
        
        try {
            ctlHash = (StringProperty)SystemManager.getPropertyServices().getProperty("device.settings.security.ctlhash");
            ret = ctlHash.getValue();
        } catch (PropertyException e) {
            // do nothing
        }
        
        return ret;
    }

    /**
     * The index is not checked here. Valid values are 0 to getCount() - 1.
     */
    public String getItemName(int index) {
        return ctlInfo.getEntry(index).getName();
    }
    
    /**
     * Returns the specified CTL entry IP address.
     *
     * @param index index into CTL array
     *
     * @return The specified CTL entry IP address.
     */
    public String getItemIP(int index) {
        return ctlInfo.getEntry(index).getIP();
    }

    /**
     * Returns the localized string representing the CTL
     * entry role.
     *
     * @param index Index of the entry.
     *
     * @return The entry role string.
     */
    public String getLocalizedItemRole(int index) {
        return ctlInfo.getEntry(index).getLocalizedRole();
    }

    /** 
     * Returns the integer representation of the CTL
     * entry type.
     *
     * @return Entry role.
     */
    public int getItemRole(int index) {
        return ctlInfo.getEntry(index).getRole().getValue();
    }

    /**
     * Returns whether or not we have a certificate
     * for this CTL entry.
     *
     * @return TRUE if the entry has an associated trusted certificate.
     */
    public boolean getItemCert(int index) {
        return ctlInfo.getEntry(index).hasCert();
    }


    /**
     * Nothing is persisted. The list is rebuilt from the library each time secvalid becomes true.
     */
    public void readAttributes(DataInput dataInput) throws IOException, EOFException {
    }

    public void writeAttributes(DataOutput dataOutput) throws IOException {
    }

    public int getClassVersion() {
        return 3;
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    /**
     * The cast assumes only the BooleanProperty registered in initialize notifies this listener. A
     * change to false keeps the current list.
     */
    public void propertyChanged(Property property) {
      if (((BooleanProperty)property).getValue()) {  
        refreshCtlInfo();
      }
    }

}
