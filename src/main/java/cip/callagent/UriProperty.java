/*
 * Persistent property holding one URI feature and its slot position, with the same stream layout
 * as the speed dial property: label, dial string, ring index, position. The package constructor
 * stores both values, commits and flags a change. The no-argument constructor leaves them for
 * readAttributes to fill.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Stores the definition of a URI.
 * 
 * The format of the property name is:
 * <code>PROPERTY_PREFIX.{index}<code>.
 * <p>
 */
public final class UriProperty extends Property {

    public static final String PROPERTY_PREFIX = "device.callagent.uri";

    public static final String PROPERTY_PATTERN = "device.callagent.uri.*";

    /**
     * Class version used for the UriProperty instances.
     */
    private static final int CLASS_VERSION = 2;

    private UriFeature uriFeature;
    private int position;

    public UriProperty() {
    }

    UriProperty(final int index, final UriFeature uriFeature) {
        this.uriFeature = uriFeature;
        this.position = index;
        commit();
        setPropertyChanged();
    }

    public static String createPropertyName(final int index) {
        return PROPERTY_PREFIX + '.' + index;
    }

    public UriFeature getUriFeature() {
        return uriFeature;
    }

    public int getPosition() {
        return position;
    }

    /**
     * readAttributes reads the same four values in this order, and reordering either side misreads
     * data that is already stored.
     */
    public void writeAttributes(final DataOutput output) throws IOException {
        output.writeUTF(uriFeature.getLabel());
        output.writeUTF(uriFeature.getDialString());
        output.writeInt(uriFeature.getRingIndex());
        output.writeInt(position);
    }

    public void readAttributes(final DataInput input) throws IOException,
            EOFException {

        String name = input.readUTF();
        String dn = input.readUTF();
        int ringIndex = input.readInt();
        position = input.readInt();

        // The constructor's order is label, ring index, dial string, which differs from the stream
        // order.
        uriFeature = new UriFeature(name, ringIndex, dn);
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }
}
