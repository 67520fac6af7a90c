package cip.callagent;

import cip.l10n.Phrases;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Single instance property encapsulating the configuration for the messages
 * feature of a given feature instance.
 * <p>
 * The format of the property name is:
 * <code>PROPERTY_PREFIX.{instance}<code>.
 * <p>
 */
public class MessageProperty extends Property {

    public static final String PROPERTY_PREFIX =
        "device.callagent.messages";

    public static final String PROPERTY_PATTERN =
        "device.callagent.messages.*";

    /**
     * Class version used for the MessageProperty instances.
     */
    private static final int CLASS_VERSION = 2;
    
    private StatusFeature messageFeature;

    /**
     * Flags a change but does not commit, unlike the line constructor.
     */
    MessageProperty(final StatusFeature messageFeature) {
        this.messageFeature = messageFeature;
        setPropertyChanged();
    }

    public static String createPropertyName(final int instance) {
        return PROPERTY_PREFIX + '.' + instance;
    }

    public StatusFeature getMessageFeature() {
        return messageFeature;
    }

    /**
     * The message count is stored as the status feature level.
     */
    public final int getMessageCount() {
        return messageFeature.getLevel();
    }

    /*
     * Returns a string describing the current message state.
     */
    public final String toLocalizedString() {
        // One phrase when the count is above zero, the other when it is zero or negative.
        return getMessageCount() > 0 ? Phrases.getPhrase(583) : Phrases
                .getPhrase(584);
    }

    /**
     * Notifies on every call, even when the count is unchanged.
     */
    public void setMessageCount(final int count) {
        messageFeature.setLevel(count);
        setPropertyChanged();
    }

    /**
     * Retrieves a MessageProperty instance if found, otherwise creates one if
     * not found.
     * 
     * @param id Feature identifier.
     * @return A MessageProperty instance, <code>null</code> if the lookup
     *         fails with another <code>PropertyException</code>.
     */
    static MessageProperty findOrCreate(final int id) {
        // A missing property is created around an empty-labelled StatusFeature indexed by id;
        // other lookup failures return null.
        MessageProperty messageProperty = null;
        Property p;
        try {
            p = SystemManager.getPropertyServices().getProperty(
                createPropertyName(id));
            messageProperty = (MessageProperty) p;
        } catch (NoSuchPropertyException e) {
            try {
                // Create an instance of the new feature.
                final StatusFeature statusFeature = new StatusFeature("",
                        null, id);
                // Create an instance of the property.
                messageProperty = new MessageProperty(statusFeature);

                // Add the property to the PM.
                SystemManager.getPropertyServices().addProperty(
                    messageProperty, createPropertyName(id));
            } catch (PropertyException e1) {
                //ignore
            }
        } catch (PropertyException ex) {
            //ignore
        }
        return messageProperty;
    }

    public void writeAttributes(final DataOutput output) throws IOException {
        // Writes index, then level; the label is not stored, so it comes back empty.
        output.writeInt(messageFeature.getIndex());
        output.writeInt(messageFeature.getLevel());
    }

    public void readAttributes(final DataInput input) throws IOException,
            EOFException {
        // Replaces the feature object, so references obtained earlier from getMessageFeature stop
        // tracking this property.
        messageFeature = new StatusFeature("", null, input.readInt());
        messageFeature.setLevel(input.readInt());
    }

    public int getClassVersion() {
        return CLASS_VERSION;
    }
}
