package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A Property with an char value.
 */
public final class CharProperty
  extends Property {

  /**
   * The default is serialized as one two-byte char, matching writeAttributes.
   */
  Defaultable defaultable = new DefaultableImpl() {
    public void readDefaultValue (DataInput input)
        throws IOException, EOFException {
      this.setDefaultValue(new Character(input.readChar()));
    }

    public void writeDefaultValue (DataOutput output) throws IOException {
      output.writeChar(((Character)this.getDefaultValue()).charValue());
    }
  };

  /**
   * Creates a CharProperty with a given value.
   *
   * @param value the value
   */
  public CharProperty (char value) {
    super(new Character(value));
  }

  /**
   * Creates a CharProperty without a value.
   */
  public CharProperty() {
  }

  /**
   * Sets a new value for this Property.
   *
   * @param value the new value
   * @return true if the new value could be set, false otherwise
   */
  public boolean setValue (char value) {
    return assignValue(new Character(value), true);
  }

  /**
   * Gets the value of this Property.
   *
   * @return the value
   */
  public char getValue() {
    return ((Character)this.getPersistentValue()).charValue();
  }

  public void readAttributes (DataInput input)
      throws IOException, EOFException {
    assignValue(new Character(input.readChar()), false);
  }

  public void writeAttributes (DataOutput output) throws IOException {
    output.writeChar(getValue());
  }

  public int getClassVersion () {
    return 1;
  }

  /**
   * Returns a string representation of this CharProperty.
   *
   * @return a string representing this CharProperty.
   */
  public String toString() {
    // Always a one-character string, even for char 0.
    return new String(new char[]{
                      getValue()
    });
  }

  public void fromString (String s) throws PropertyFormatException {
    // A null string throws NullPointerException, not PropertyFormatException.
    int len = s.length();
    if (len > 1)
      throw new PropertyFormatException("more than one character specified");
    // An empty string stores char 0. Any longer string, including a surrogate pair, is rejected
    // above.
    setValue(len == 0 ? (char)0 : s.charAt(0));
  }

  public Defaultable getDefaultableIF () {
    return defaultable;
  }
}
