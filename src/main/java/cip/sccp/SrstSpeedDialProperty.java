/*
 * Persists one SRST speed dial as an instance number, directory number and destination name,
 * stored under a name built from the instance. The stored layout is an int followed by two UTF
 * strings, read back in the same order. Loading goes through setValues, so it also marks the
 * property changed.
 */
package cip.sccp;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public final class SrstSpeedDialProperty extends Property {

    private int instance = 0;
    private String dn = "";
    private String destinationName = "";
    
    public static final String SPEED_DIAL_PREFIX = "device.srst.speeddials.";
    /**
     * Wildcard form that covers every name built from the prefix above.
     */
    public static final String SPEED_DIAL_WILDCARD = "device.srst.speeddials.*";
    
    /** 
     * Creates a new instance of SrstSpeedDialProperty 
     */
    
    
    public SrstSpeedDialProperty() {
    }

    public SrstSpeedDialProperty(int instance, String dn, String destinationName) {
        this.instance = instance;
        this.dn = dn;
        this.destinationName = destinationName;
    }
    
    
        /** 
     * Sets speed dial data for one instance
     *
     * @param instance the Instance of the SpeedDial
     * @param dn        Directory Number
     * @param destinationName    Destination Name
     */

    
    public void setValues (int instance, String dn, String destinationName) {
        this.instance = instance;
        this.dn = dn;
        this.destinationName = destinationName;
        setPropertyChanged();
    }
    
    /**
     * Instance 5 gives device.srst.speeddials.5; SrstProperty builds names the same way to look an
     * entry up.
     */
    public static String createPropertyName(int instance) {
        return SPEED_DIAL_PREFIX + Integer.toString(instance);
    }
    
    
    public String getPropertyName() {
        return createPropertyName(instance);
    }
    
    
    public int getInstance() {
        return instance;
    }


    public String getDn() {
        return dn;
    }
    

    public String getDestinationName() {
        return destinationName;
    }


/*------------------------- Persistent Property methods -------------------------*/

    public final void readAttributes(DataInput din) throws IOException, EOFException {
        setValues (din.readInt(), din.readUTF(), din.readUTF());
    }
    

    public final void writeAttributes(DataOutput dos) throws IOException {
        dos.writeInt(instance);
        dos.writeUTF(dn);
        dos.writeUTF(destinationName);
    }
    

    public int getClassVersion() {
        return 1;
    }
    
    /**
     * Returns a single space whatever the fields hold.
     */
    public final String toString() {
        return " ";
    }
    
}
