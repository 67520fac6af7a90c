/*
 * Persistent property for one configured line: its directory numbers, its position, display flags
 * for incoming call information and its LineFeature. It ties in the per-instance ForwardProperty
 * and MessageProperty through their findOrCreate methods. The line's stream carries their
 * attributes after its own, and a listener flags this line as changed when its forward property is
 * changed, added or removed. Construction or readAttributes attaches the listener, and dispose
 * removes it.
 */
package cip.callagent;

import cip.props.IPropertyListener;
import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Single instance property encapsulating the configuration for a given line.
 * <p>
 * The format of the property name is:
 * <code>PROPERTY_PREFIX.{instance}<code>.
 * <p>
 */
public final class LineProperty extends Property {
    /**
     * System property name to identify the line properties.
     */
    public static final String PROPERTY_PREFIX = "device.callagent.lines";

    /**
     * Matches every name that createPropertyName builds.
     */
    public static final String PROPERTY_PATTERN = "device.callagent.lines.*";

    /**
     * Class version used for the LineProperty instances.
     */
    private static final int CLASS_VERSION = 6;

    /**
     * Instance.
     */
    private int instance;

    /**
     * The raw number passed to LineFeature on read; getDn returns dnAlias, not this field.
     */
    private String dn;

    /**
     * The line's directory number, as returned by getDn().
     */
    private String dnAlias;

    /**
     * Fully qualified DN for this line.
     */
    private String fullyQualifiedDn;

    /**
     * Boolean attributes values indicating whether to display the DNs of
     * incoming calls.
     */
    private boolean displayOriginalDialedNumber;
    private boolean displayRedirectedDialedNumber;
    private boolean displayCallingLineId;
    private boolean displayCallingNameId;

    /**
     * Call agent feature for this line.
     */
    private LineFeature lineFeature;

    /**
     * Position of this line(0 .. n).
     */
    private int position;

    /**
     * Listen changes associated with the forward property for this line.
     */
    private final IPropertyListener forwardListener 
            = new IPropertyListener() {
        
        // The callbacks read owner.instance each time they run, so the name comparison follows an
        // instance restored by readAttributes.
        private final LineProperty owner = LineProperty.this;
        
        // Only a change to this line's own forward property marks the line changed, for example
        // device.callagent.forward.3 for instance 3.
        public void propertyChanged(Property p) {
            if (p.getName().equals(
                    ForwardProperty.createPropertyName(owner.instance))) {
                owner.setPropertyChanged();
            }
        }

        public void propertyAdded(Property p) {
            if (p.getName().equals(
                    ForwardProperty.createPropertyName(owner.instance))) {
                // When notified that the matching property was added, it subscribes to that
                // property so its later changes also reach propertyChanged.
                p.addListener(this);
                owner.setPropertyChanged();
            }
        }

        public void propertyRemoved(Property p) {
            if (p.getName().equals(
                    ForwardProperty.createPropertyName(owner.instance))) {
                ForwardProperty forwardProperty = (ForwardProperty) p;
                owner.setPropertyChanged();
            }
        }
    };

    public LineProperty() {
    }

    /**
     * position is taken from index, and instance names the linked forward and message properties.
     */
    LineProperty(final int index, final int instance, final String dn,
        final String dnAlias, final String fullyQualifiedDn,
        final boolean displayOriginalDialedNumber,
        final boolean displayRedirectedDialedNumber,
        final boolean displayCallingLineId,
        final boolean displayCallingNameId,
        final LineFeature lineFeature) {
        this.dn = dn;
        this.instance = instance;
        this.dnAlias = dnAlias;
        this.fullyQualifiedDn = fullyQualifiedDn;
        this.position = index;
        this.displayOriginalDialedNumber = displayOriginalDialedNumber;
        this.displayRedirectedDialedNumber = displayRedirectedDialedNumber;
        this.displayCallingLineId = displayCallingLineId;
        this.displayCallingNameId = displayCallingNameId;
        this.position = index;
        this.lineFeature = lineFeature;
 
        // Add forwarding feature property.
        // Add message feature property.
        ForwardProperty.findOrCreate(instance).addListener(forwardListener);
        getMessageFeature();

        commit();
    }

    public void dispose() {
        super.dispose();
        // Looks the property up by instance, so the listener is detached from whichever forward
        // property is registered under that name at this point.
        ForwardProperty.findOrCreate(instance)
                .removeListener(forwardListener);
    }

    public static String createPropertyName(final int instance) {
        return PROPERTY_PREFIX + '.' + instance;
    }

    public int getInstance() {
        return instance;
    }

    public String getDn() {
        return dnAlias;
    }

    public String getFullyQualifiedDn() {
        return fullyQualifiedDn;
    }

    public StatusFeature getMessageFeature() {
        return MessageProperty.findOrCreate(instance).getMessageFeature();
    }

    public LineFeature getLineFeature() {
        return lineFeature;
    }

    public int getPosition() {
        return position;
    }

    public boolean getDisplayOriginalDialedNumber() {
        return displayOriginalDialedNumber;
    }

    public boolean getDisplayRedirectedDialedNumber() {
        return displayRedirectedDialedNumber;
    }

    public boolean getDisplayCallingLineId() {
        return displayCallingLineId;
    }

    public boolean getDisplayCallingNameId() {
        return displayCallingNameId;
    }

    /**
     * The line's own fields are followed by the forward property's attributes and then the message
     * property's. readAttributes must consume all three blocks in the same order, and changing
     * either linked format shifts everything after it.
     */
    public void writeAttributes(final DataOutput output) throws IOException {
        output.writeUTF(dn);
        output.writeUTF(dnAlias);
        output.writeUTF(fullyQualifiedDn);
        output.writeInt(instance);
        output.writeInt(position);
        output.writeBoolean(displayOriginalDialedNumber);
        output.writeBoolean(displayRedirectedDialedNumber);
        output.writeBoolean(displayCallingLineId);
        output.writeBoolean(displayCallingNameId);
        ForwardProperty.findOrCreate(instance).writeAttributes(output);
        MessageProperty.findOrCreate(instance).writeAttributes(output);
    }

    public void readAttributes(final DataInput input) throws IOException,
            EOFException {
        dn = input.readUTF();
        dnAlias = input.readUTF();
        fullyQualifiedDn = input.readUTF();
        instance = input.readInt();
        position = input.readInt();
        displayOriginalDialedNumber = input.readBoolean();
        displayRedirectedDialedNumber = input.readBoolean();
        displayCallingLineId = input.readBoolean();
        displayCallingNameId = input.readBoolean();

        // Rebuilt from the stored fields with null and false for the last two arguments, because
        // those values are not in the stream.
        lineFeature = new LineFeature(dn, instance, dnAlias,
            fullyQualifiedDn, null, false);

        // The forward attributes are read into the forward property registered for the restored
        // instance, so reading a line also overwrites that shared property's numbers.
        ForwardProperty.findOrCreate(instance).readAttributes(input);
        // Attached only after instance has been read, because the no-argument constructor has no
        // instance to look up.
        ForwardProperty.findOrCreate(instance).addListener(forwardListener);
        // The message attributes come last, matching writeAttributes.
        MessageProperty.findOrCreate(instance).readAttributes(input);
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }
}
