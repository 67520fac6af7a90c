package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A Property with an int value.
 */
public class IntegerProperty
    extends Property {

  Defaultable defaultable = new DefaultableImpl() {
    public void readDefaultValue (DataInput input)
        throws IOException, EOFException {
      System.out.println("Read default");
      // Four big-endian bytes, matching writeDefaultValue and writeAttributes.
      this.setDefaultValue(new Integer(input.readInt()));
    }

    public void writeDefaultValue (DataOutput output) throws IOException {
      output.writeInt(((Integer)this.getDefaultValue()).intValue());
    }
  };

  /**
   * Creates an IntegerProperty with a given value.
   *
   * @param value the value
   */
  public IntegerProperty (int value) {
    super(new Integer(value));
  }

  /**
   * Creates an IntegerProperty without a value.
   */
  public IntegerProperty() {
  }

  /**
   * Sets a new value for this Property.
   *
   * @param value the new value
   * @return true if the new value could be set, false otherwise
   */
  public final boolean setValue (int value) {
    // Goes through setPersistentValue and returns its result unchanged.
    return setPersistentValue(new Integer(value));
  }

  /**
   * Gets the value of this Property.
   *
   * @return the value
   */
  public final int getValue() {
    // Requires a value; the no-argument constructor passes none to Property.
    return ((Integer)this.getPersistentValue()).intValue();
  }

  public void readAttributes (DataInput input)
      throws IOException, EOFException {
    assignValue(new Integer(input.readInt()), false);
  }

  public void writeAttributes (DataOutput output) throws IOException {
    output.writeInt(getValue());
  }

  public int getClassVersion () {
    return 1;
  }

  /**
   * Returns a string representation of this IntegerProperty.
   *
   * @return a string representing this IntegerProperty.
   */
  public String toString() {
    // Plain decimal, the same form fromString parses.
    return Integer.toString(this.getValue());
  }

  public final void fromString (String s) throws PropertyFormatException {
    try {
      // Values outside the int range, such as "2147483648", and a null string raise
      // NumberFormatException, which is rethrown as PropertyFormatException.
      this.setValue(Integer.parseInt(s));
    }
    catch (NumberFormatException nfe) {
      throw new PropertyFormatException(nfe.getMessage());
    }
  }

  public Defaultable getDefaultableIF () {
    return defaultable;
  }
}
