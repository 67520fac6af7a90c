package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A Property with an byte value.
 */
public final class ByteProperty
  extends Property {

  /**
   * The default is serialized as a single byte, matching writeAttributes.
   */
  Defaultable defaultable = new DefaultableImpl() {
    public void readDefaultValue (DataInput input)
        throws IOException, EOFException {
      this.setDefaultValue(new Byte(input.readByte()));
    }

    public void writeDefaultValue (DataOutput output) throws IOException {
      output.writeByte(((Byte)this.getDefaultValue()).byteValue());
    }
  };

  /**
   * Creates a ByteProperty with a given value.
   *
   * @param value the value
   */
  public ByteProperty (byte value) {
    super(new Byte(value));
  }

  /**
   * Creates a ByteProperty without a value.
   */
  public ByteProperty() {
  }

  /**
   * Sets a new value for this Property.
   *
   * @param value the new value
   * @return true if the new value could be set, false otherwise
   */
  public boolean setValue (byte value) {
    return assignValue(new Byte(value), true);
  }

  /**
   * Gets the value of this Property.
   *
   * @return the value
   */
  public byte getValue() {
    // Requires a value; the no-argument constructor passes none to Property.
    return ((Byte)this.getPersistentValue()).byteValue();
  }

  public void readAttributes (DataInput input)
      throws IOException, EOFException {
    assignValue(new Byte(input.readByte()), false);
  }

  public void writeAttributes (DataOutput output) throws IOException {
    output.writeByte(getValue());
  }

  public int getClassVersion () {
    return 1;
  }

  /**
   * Returns a string representation of this ByteProperty.
   *
   * @return a string representing this ByteProperty.
   */
  public String toString() {
    // Signed decimal, so 0xFF prints as "-1".
    return String.valueOf(getValue());
  }

  public void fromString (String s) throws PropertyFormatException {
    try {
      // Accepts -128 to 127 only; "128" or a null string raises NumberFormatException, which is
      // rethrown as PropertyFormatException with the same message.
      setValue(Byte.parseByte(s));
    }
    catch (NumberFormatException nfe) {
      throw new PropertyFormatException(nfe.getMessage());
    }
  }

  public Defaultable getDefaultableIF () {
    return defaultable;
  }
}
