/*
 * Persistent property holding one speed dial feature and the slot position it occupies. The
 * package constructor stores both values, commits and flags a change. The public no-argument
 * constructor leaves them empty for readAttributes. The stream holds the label, dial string, ring
 * index and position in that order.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Stores the definition of a speed dial.
 * 
 * The format of the property name is:
 * <code>PROPERTY_PREFIX.{index}<code>.
 * <p>
 */
public final class SpeedDialProperty extends Property {

    public static final String PROPERTY_PREFIX = "device.callagent.speeddials";

    public static final String PROPERTY_PATTERN =
        "device.callagent.speeddials.*";

    /**
     * Class version used for the SpeedDialProperty instances.
     */
    private static final int CLASS_VERSION = 1;

    private SpeedDialFeature speedDialFeature;
    private int position;

    public SpeedDialProperty() {
    }

    SpeedDialProperty(final int index,
        final SpeedDialFeature speedDialFeature) {
        this.speedDialFeature = speedDialFeature;
        this.position = index;
        commit();
        setPropertyChanged();
    }

    /**
     * Unlike the constructor, this calls neither commit nor setPropertyChanged.
     */
    public void setFeature(final SpeedDialFeature speedDialFeature) {
    	this.speedDialFeature = speedDialFeature;
    }

    public static String createPropertyName(final int index) {
        return PROPERTY_PREFIX + '.' + index;
    }

    public SpeedDialFeature getSpeedDialFeature() {
        return speedDialFeature;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Needs a feature set by the constructor, setFeature or readAttributes; an instance built with
     * the no-argument constructor has none yet.
     */
    public void writeAttributes(final DataOutput output) throws IOException {
        output.writeUTF(speedDialFeature.getLabel());
        output.writeUTF(speedDialFeature.getDialString());
        output.writeInt(speedDialFeature.getRingIndex());
        output.writeInt(position);
    }

    public void readAttributes(final DataInput input) throws IOException,
            EOFException {

        String name = input.readUTF();
        String dn = input.readUTF();
        int ringIndex = input.readInt();
        position = input.readInt();

        // Ring index moves to the second constructor argument, after the label and before the dial
        // string.
        speedDialFeature = new SpeedDialFeature(name, ringIndex, dn);
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }
}
