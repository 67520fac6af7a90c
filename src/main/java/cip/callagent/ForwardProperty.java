/*
 * Persistent property holding three forwarding numbers for one feature instance: forward all,
 * forward on busy and forward on no answer. Each setter stores and commits only when the new value
 * differs, then flags a change, while clearAll resets all three to empty and always commits.
 * findOrCreate looks the property up by instance name and registers a new empty one when none
 * exists. LineProperty uses it to embed these numbers in its own stream.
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

/**
 * Single instance property encapsulating the configuration for the
 * forwarding feature of a given feature instance.
 *
 */
public final class ForwardProperty extends Property {

    /**
     * System property name to identify the forwarding properties.
     */
    public static final String PROPERTY_PREFIX = "device.callagent.forward";

    /**
     * Wildcard that matches every instance name produced by createPropertyName.
     */
    public static final String PROPERTY_PATTERN =
        "device.callagent.forward.*";

    /**
     * Class version used for the ForwardProperty instances.
     */
    private static final int CLASS_VERSION = 3;

    /**
     * Part of the property name and also written to the stream; readAttributes overwrites it with
     * the stored value.
     */
    private int instance;

    /**
     * Fields start as empty strings, so the setters' equals calls always have a non-null receiver.
     */
    private String forwardAllNumber = "";
    private String forwardBusyNumber = "";
    private String forwardNoAnsNumber = "";

    public ForwardProperty(final int instance) {
        this.instance = instance;
    }

    public void readAttributes(final DataInput input) throws EOFException,
            IOException {
        instance = input.readInt();
        forwardAllNumber = input.readUTF();
        forwardBusyNumber = input.readUTF();
        forwardNoAnsNumber = input.readUTF();
    }

    /**
     * The order is instance, then the all, busy and no-answer numbers, and readAttributes reads
     * them back in the same order.
     */
    public void writeAttributes(final DataOutput output) throws IOException {
        output.writeInt(instance);
        output.writeUTF(forwardAllNumber);
        output.writeUTF(forwardBusyNumber);
        output.writeUTF(forwardNoAnsNumber);
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }

    public String getForwardAllNumber() {
        return forwardAllNumber;
    }

    public void setForwardAllNumber(final String forwardAllNumber) {
        // Example: setting the same number twice commits only once, because the second call finds
        // the values equal and does nothing.
        if (!this.forwardAllNumber.equals(forwardAllNumber)) {
            this.forwardAllNumber = forwardAllNumber;
            commit();
            setPropertyChanged();
        }
    }

    public String getForwardBusyNumber() {
        return forwardBusyNumber;
    }

    public void setForwardBusyNumber(final String forwardBusyNumber) {
        if (!this.forwardBusyNumber.equals(forwardBusyNumber)) {
            this.forwardBusyNumber = forwardBusyNumber;
            commit();
            setPropertyChanged();
        }
    }

    public String getForwardNoAnsNumber() {
        return forwardNoAnsNumber;
    }

    public void setForwardNoAnsNumber(final String forwardNoAnsNumber) {
        if (!this.forwardNoAnsNumber.equals(forwardNoAnsNumber)) {
            this.forwardNoAnsNumber = forwardNoAnsNumber;
            commit();
            setPropertyChanged();
        }
    }

    /**
     * Unlike the setters, this commits and flags a change even when all three numbers were already
     * empty.
     */
    public void clearAll() {
        this.forwardAllNumber = "";
        this.forwardBusyNumber = "";
        this.forwardNoAnsNumber = "";
        commit();
        setPropertyChanged();
    }

    public static String createPropertyName(final int id) {
        return PROPERTY_PREFIX + '.' + id;
    }

    /**
     * Retrieves a ForwardProperty instance, creating one if not found.
     * @param id Feature identifier.
     * @return A ForwardProperty instance, <code>null</code> if the lookup
     * fails with another <code>PropertyException</code>.
     */
    static ForwardProperty findOrCreate(final int id) {
        // Example: findOrCreate(4) looks up device.callagent.forward.4, and if that is missing it
        // builds a ForwardProperty for instance 4 and adds it under that name.
        ForwardProperty forwardProperty = null;
        Property p;
        try {
            p = SystemManager.getPropertyServices()
                    .getProperty(createPropertyName(id));
            forwardProperty = (ForwardProperty) p;
        } catch (NoSuchPropertyException e) {
            try {
                // Create an instance of the new feature.
                final StatusFeature statusFeature = new StatusFeature("",
                        null, id);
                // Create an instance of the property.
                forwardProperty = new ForwardProperty(id);

                // Add the property to the PM.
                SystemManager.getPropertyServices().addProperty(
                    forwardProperty, createPropertyName(id));
            } catch (PropertyException e1) {
                //ignore
            }
        } catch (PropertyException ex) {
            //ignore
        }
        // If addProperty fails, the new instance is still returned even though it was never
        // registered.
        return forwardProperty;
    }
}
