package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A Property with an byte arrayvalue.
 */
public final class ByteArrayProperty
  extends Property {

  /**
   * Creates a ByteArrayProperty with a given value.
   *
   * @param value the value
   */
  public ByteArrayProperty (byte[] value) {
    // A null argument becomes an empty array, so toString and writeAttributes have a value to work
    // on.
    if (value == null)
      value = new byte[0];
    setValue(value);
  }

  /**
   * Creates a ByteArrayProperty without a value.
   */
  public ByteArrayProperty() {
  }

  /**
   * Sets a new value for this Property.
   *
   * @param value the new value
   * @return true if the new value could be set, false otherwise
   */
  public boolean setValue (byte[] value) {
    return assignValue(value, true);
  }

  /**
   * Gets the value of this Property.
   *
   * @return the value
   */
  public byte[] getValue() {
    return (byte[])this.getPersistentValue();
  }

  public void readAttributes (DataInput input)
      throws IOException, EOFException {
    // The format is an int length followed by that many bytes. An existing array of the same
    // length is overwritten in place; a negative length throws NegativeArraySizeException.
    int size = input.readInt();
    if (getValue() == null || getValue().length != size)
      assignValue(new byte[size], false);
    input.readFully(getValue());
  }

  public void writeAttributes (DataOutput output) throws IOException {
    // A value must be set; the no-argument constructor passes none.
    output.writeInt(getValue().length);
    output.write(getValue());
  }

  public int getClassVersion () {
    return 1;
  }

  /**
   * Returns a string representation of this BlyteArrayProperty.
   *
   * @return a string representing this BlyteArrayProperty.
   */
  public String toString() {
    String value = "";
    byte[] data = getValue();
    for (int i = 0; i < data.length; i++) {
      // The mask stops sign extension: (byte)0xFF is -1, and -1 & 255 gives 255, which prints as
      // "ff".
      int intValue = ( (int) data[i]) & 255;
      String s = Integer.toHexString(intValue);
      // Pads to two digits, so {0x0A, 0xFF} becomes "0AFF" after upper-casing.
      if (s.length() == 1) {
        s = "0" + s;
      }
      value += s;
    }
    return value.toUpperCase();
  }

  public void fromString (String s) throws PropertyFormatException {
		// Always throws; byte arrays can only be set through setValue or read from a stream.
		throw new PropertyFormatException("fromString not supported");
  }
}
