package cip.props;

import cip.l10n.Phrases;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A Boolean Property.
 */
public class BooleanProperty
    extends Property {

  /**
   * The default is serialized as a single boolean byte, matching writeAttributes.
   */
  Defaultable defaultable = new DefaultableImpl() {
    public void readDefaultValue (DataInput input)
        throws IOException, EOFException {
      this.setDefaultValue(new Boolean(input.readBoolean()));
    }

    public void writeDefaultValue (DataOutput output) throws IOException {
      output.writeBoolean(((Boolean)this.getDefaultValue()).booleanValue());
    }
  };

  /**
   * Creates a BooleanProperty with a given value.
   *
   * @param defValue the default value of this Property
   */
  public BooleanProperty (boolean defValue) {
    super(new Boolean(defValue));
  }

  /**
   * Creates a BooeanProperty with value false.
   */
  public BooleanProperty () {
    super(new Boolean(false));
  }

  /**
   * Sets a new value for this Property.
   *
   * @param value the new value
   */
  public final void setValue (boolean value) {
    setPersistentValue(new Boolean(value));
  }

  /**
   * Toggles between true and false, and passively sets this to be a
   * provisional value. If the previous value was mereley a provisional
   * value, then this will replace it.
   */
  public final void toggleProvisionalValue() {
    // Starts from the inverse of the persistent value, but an existing provisional value takes
    // precedence and is inverted instead. Persistent true with no provisional gives provisional
    // false; a second toggle gives true.
    boolean value;
    if (this.getValue())
      value = false;
    else
      value = true;
    Provisional provisionalValue = this.getProvisionalIF();
    if (provisionalValue.hasProvisionalValue()) {
      value = ((Boolean)provisionalValue.getProvisionalValue()).
          booleanValue() ? false :true;
    }
    provisionalValue.setProvisionalValue(new Boolean(value));
  }

  /**
   * Toggles between true and false.
   *
   * @see #setValue
   */
  public final void toggleValue() {
    if (this.getValue())
      setValue(false);
    else
      setValue(true);
  }

  /**
   * Gets the value from this Property.
   *
   * @return true or false
   */
  public final boolean getValue() {
    // Both constructors pass a Boolean, so the cast and unboxing hold unless a non-Boolean is
    // assigned later.
    return ((Boolean)this.getPersistentValue()).booleanValue();
  }

  public final void readAttributes (DataInput input)
      throws IOException, EOFException {
    // Reads exactly the one boolean that writeAttributes writes.
    assignValue(new Boolean(input.readBoolean()), false);
  }

  public final void writeAttributes (DataOutput output)
      throws IOException {
    output.writeBoolean(getValue());
  }

  public int getClassVersion () {
    return 1;
  }

  /**
   * Returns a string representation of this BooleanProperty.
   *
   * @return a string representing this BooleanProperty.
   */
  public final String toString() {
    return String.valueOf(getPersistentValue());
  }

  public final String toLocalizedString() {

    // Localized form; toString gives the plain "true" or "false" instead.
    return this.getValue() ? Phrases.getPhrase(583) : Phrases.getPhrase(
        584);
  }

  public final void fromString (String s) throws PropertyFormatException {
    // Only exact, case-sensitive "true" and "false" are accepted. Null, "TRUE" or "1" throw
    // PropertyFormatException and leave the value unchanged.
    boolean value = false;
    String error = null;
    if (s == null)
      error = "argument is null";
    else if (s.equals("true"))
      value = true;
    else if (!s.equals("false"))
      error = "invalid boolean value \"" + s + "\"";

    if (error != null) {
      throw new PropertyFormatException(error);
    }
    else
      setValue(value);
  }

  public Defaultable getDefaultableIF () {
    return defaultable;
  }
}
