package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A Property with an long value.
 */
public final class LongProperty
  extends Property {

  Defaultable defaultable = new DefaultableImpl() {
    public void readDefaultValue (DataInput input)
        throws IOException, EOFException {
      // Eight big-endian bytes, matching writeDefaultValue and writeAttributes.
      this.setDefaultValue(new Long(input.readLong()));
    }

    public void writeDefaultValue (DataOutput output) throws IOException {
      output.writeLong(((Long)this.getDefaultValue()).longValue());
    }
  };

  /**
   * Creates a LongProperty with a given value.
   *
   * @param value the value
   */
  public LongProperty (long value) {
    super(new Long(value));
  }

  /**
   * Creates a LongProperty without a value.
   */
  public LongProperty() {
  }

  /**
   * Sets a new value for this Property.
   *
   * @param value the new value
   * @return true if the new value could be set, false otherwise
   */
  public boolean setValue (long value) {
    return assignValue(new Long(value), true);
  }

  /**
   * Gets the value of this Property.
   *
   * @return the value
   */
  public long getValue() {
    // Requires a value; the no-argument constructor passes none to Property.
    return ((Long)this.getPersistentValue()).longValue();
  }

  public void readAttributes (DataInput input)
      throws IOException, EOFException {
    assignValue(new Long(input.readLong()), false);
  }

  public void writeAttributes (DataOutput output) throws IOException {
    output.writeLong(getValue());
  }

  public int getClassVersion () {
    return 1;
  }

  /**
   * Returns a string representation of this LongProperty.
   *
   * @return a string representing this LongProperty.
   */
  public String toString() {
    // Decimal with no suffix, the form fromString parses back.
    return Long.toString(this.getValue());
  }

  public void fromString (String s) throws PropertyFormatException {
    try {
      // Java long literal syntax is not accepted: "10L" is rejected, as is a null string, and both
      // surface as PropertyFormatException.
      this.setValue(Long.parseLong(s));
    }
    catch (NumberFormatException nfe) {
      throw new PropertyFormatException(nfe.getMessage());
    }
  }

  public Defaultable getDefaultableIF () {
    return defaultable;
  }
}
