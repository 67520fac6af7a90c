/*
 * Holds the SRST copy of the button template. It also creates or updates the per-instance line and
 * speed dial properties through the system property services. addButtonTemplate stores a template
 * in a fixed 42-slot array padded with placeholder buttons, and the count getters tally types
 * across those slots. CcApi$2 calls clearValues, then addButtonTemplate, then commit.
 */
package cip.sccp;

import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyFormatException;
import app.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public final class SrstProperty extends Property {

    private static final int MAX_BUTTONS = 42;

    private int offset = 0;
    private int buttonCount = 0;
    private int totalButtonCount = 0;
    private ButtonDefinition[] buttonDefs = new ButtonDefinition[0];
    

    /**
     * Creates a new instance of SrstProperty
     */
    
    public SrstProperty() {
    }


    
    /**
     * Adds or updates the speed dial data for one instance
     *
     * @param instance the Instance of the SpeedDial
     * @param dn        Directory Number
     * @param dnName    Directory Name
     */
     
    public void addSpeedDial (int instance, String dn, String dnName) {
        // An existing property is updated and committed. A PropertyException on lookup is taken to
        // mean none exists, so a new one is added, and a failure to add is dropped silently.
        String sp = SrstSpeedDialProperty.createPropertyName(instance);
        SrstSpeedDialProperty lp;
        
        try {
            lp = (SrstSpeedDialProperty) SystemManager.getPropertyServices().getProperty(sp);
            lp.setValues(instance, dn, dnName);
            lp.commit();
        } catch (PropertyException e) {
            lp = new SrstSpeedDialProperty(instance, dn, dnName);
            try {
                SystemManager.getPropertyServices().addProperty(lp, sp, true);
            } catch (PropertyException e2) {
                return;
            }
        }
    }
    
    
    /**
     * Same update-or-create sequence as addSpeedDial; a failure to add is likewise ignored.
     */
    public void addLine (int instance, String dn, String dnName, String dnLabel) {
        String sp = SrstLineProperty.createPropertyName(instance);
        SrstLineProperty lp;
        
        try {
            lp = (SrstLineProperty) SystemManager.getPropertyServices().getProperty(sp);
            lp.setValues(instance, dn, dnName, dnLabel);
            lp.commit();
        } catch (PropertyException e) {
            lp = new SrstLineProperty(instance, dn, dnName, dnLabel);
            try {
                SystemManager.getPropertyServices().addProperty(lp, sp, true);
            } catch (PropertyException e2) {
            }
        }
    }
    

   /**
    * When no property exists, returns a fresh placeholder with empty strings. The placeholder is
    * not added to the property services, and callers always get a non-null line.
    */
   public SrstLineProperty getLine(int instance) {
        SrstLineProperty lp;
        
        try {
            lp = (SrstLineProperty) SystemManager.getPropertyServices().getProperty(SrstLineProperty.createPropertyName(instance));
        } catch (PropertyException e) {
            lp = new SrstLineProperty();
            lp.setValues(instance, "", "", "");
         }
        return lp;
    }


   public SrstSpeedDialProperty getSpeedDial(int instance) {
        SrstSpeedDialProperty lp;
        
        try {
            lp =  (SrstSpeedDialProperty) SystemManager.getPropertyServices().getProperty(SrstSpeedDialProperty.createPropertyName(instance));
        } catch (PropertyException e) {
            lp = new SrstSpeedDialProperty();
            lp.setValues(instance, "", "");
         }
        return lp;
    }


    /**
     * Placeholder slots have type -1, which none of the getters below ask for. After clearValues
     * the array is empty, so every count is 0.
     */
    private int countButtons (int type) {
        int sp = 0;
        for (int i=0; i<buttonDefs.length; i++) {
            if (buttonDefs[i].buttonType == type)
                sp++;
        }
        return sp;
    }


    /**
     * Type 2 matches the speed dial case in CcApi$2.handleButtonTemplate. Types 9, 20 and 19 below
     * likewise match its line, service URL and privacy cases.
     */
    public int getSpeedDialCount() {
        return countButtons (2);
    }


    public int getLinesCount() {
        return countButtons (9);
    }


    public int getServiceURLCount () {
        return countButtons (20);
    }


    public int getPrivacyCount() {
        return countButtons (19);
    }


    public void addButtonTemplate (int offset, int count, int jet, ButtonDefinition[] bp) {
        this.offset = offset;
        this.buttonCount = count;
        this.totalButtonCount = jet;
        this.buttonDefs = new ButtonDefinition[MAX_BUTTONS];

        // unused slots get id 0 and type -1
        for (int i=0; i<MAX_BUTTONS; i++) {
            buttonDefs[i] = new ButtonDefinition(0, (byte) -1);
        }


        // Copies the smallest of count, bp.length and 42, never fewer than 0. For example, count
        // 50 with 45 definitions copies 42, and a negative count copies none.
        int copyCount = Math.max(0, Math.min(count, Math.min(bp.length, MAX_BUTTONS)));
        System.arraycopy (bp, 0, buttonDefs, 0, copyCount);

        setPropertyChanged();
    }

    /**
     * Does not mark the property changed; the addButtonTemplate call that follows does.
     */
    public void clearValues() {
        offset = 0;
        buttonCount = 0;
        totalButtonCount = 0;
        buttonDefs = new ButtonDefinition[0];;
    }

    public int getButtonCount() {
        return buttonCount;
    }


    public int getTotalButtonCount() {
        return totalButtonCount;
    }


    public int getOffset() {
        return offset;
    }


    public ButtonDefinition[] getButtonDefs() {
        return buttonDefs;
    }

 /*------------------------- Persistent Property methods -------------------------*/

    public void readAttributes(DataInput dis) throws IOException, EOFException {
        offset          = dis.readInt();
        buttonCount     = dis.readInt();
        totalButtonCount    = dis.readInt();

        // Rebuilds buttonDefs with exactly buttonCount entries, each read as an int id followed by
        // a byte type.
        buttonDefs = new ButtonDefinition[buttonCount];

        for (int i=0; i<buttonCount; i++) {
            final int id    = dis.readInt();
            final byte bt   = dis.readByte();

            buttonDefs[i] = new ButtonDefinition(id, bt);
        }
    }

    /**
     * Writes the offset and the two counts, then an id and a type for each slot of buttonDefs.
     */
    public void writeAttributes(DataOutput dos) throws IOException {
        dos.writeInt(offset);
        dos.writeInt(buttonCount);
        dos.writeInt(totalButtonCount);
        for (int i=0; i<buttonDefs.length; i++) {
            dos.writeInt(buttonDefs[i].buttonId);
            dos.writeByte(buttonDefs[i].buttonType);
        }
    }

    
    public int getClassVersion() {
        return 1;
    }

    /**
     *  Not supported, always throws.
     */
    public void fromString(String value) throws PropertyFormatException {
        throw new PropertyFormatException ("fromString not supported");
    }
}
