/*
 * Persistent property holding one dynamic feature and the slot position it occupies. The package
 * constructor builds it from a feature, commits and flags a change. The public no-argument
 * constructor leaves it empty for readAttributes to fill. writeAttributes and readAttributes use
 * the same field order.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Stores the definition of a Dynamic feature.
 * <p>
 * The format of the property name is:
 * <code>PROPERTY_PREFIX.{index}<code>.
 * <p>
 */
public final class DynamicFeatureProperty extends Property {

    public static final String PROPERTY_PREFIX =
            "device.callagent.dynamicfeatures";

    public static final String PROPERTY_PATTERN =
        "device.callagent.dynamicfeatures.*";

    private static final int CLASS_VERSION = 1;

    private DynamicFeature dynamicFeature;
    private int position;

    public DynamicFeatureProperty() {
    }

    DynamicFeatureProperty(final int index,
            final DynamicFeature dynamicFeature) {
        this.dynamicFeature = dynamicFeature;
        this.position = index;
        commit();
        setPropertyChanged();
    }

    public static String createPropertyName(final int index) {
        return PROPERTY_PREFIX + '.' + index;
    }

    public DynamicFeature getDynamicFeature() {
        return dynamicFeature;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The order is label, flags, state, group, ring index, position, and readAttributes must read
     * in exactly this order. Changing it on either side misreads data written before the change.
     */
    public void writeAttributes(final DataOutput output) throws IOException {
        output.writeUTF(dynamicFeature.getLabel());
        output.writeInt(dynamicFeature.getFlags());
        output.writeInt(dynamicFeature.getState());
        output.writeInt(dynamicFeature.getGroup());
        output.writeInt(dynamicFeature.getRingIndex());
        output.writeInt(position);
    }

    public void readAttributes(final DataInput input) throws IOException,
            EOFException {

        String label = input.readUTF();
        int flags = input.readInt();
        int state = input.readInt();
        int group = input.readInt();
        int ringIndex = input.readInt();
        position = input.readInt();

        // The constructor's argument order differs from the stream order: ring index comes second
        // here, right after the label.
        dynamicFeature = new DynamicFeature(label, ringIndex,
            flags, state, group);

    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }
}
