package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Interface for handling defaultable properties.
 */
public interface Defaultable {
  /**
   * Set the default value for this instance of property.
   *
   * @param value the new value
   */
  void setDefaultValue(Object value);

  /**
   * Revert to the default setting for this Property. The value is left
   * unchanged if the Property does not have an explicit default setting.
   */
  void revertToDefault();

  /**
   * Return the default value for this Property.
   *
   * @return the default value, or null if there is no default.
   */
  Object getDefaultValue();

  /**
   * Restore the default value from the specified input.
   *
   * @param input the input source
   * @throws IOException if an I/O error has occurred
   */
  void readDefaultValue(DataInput input)
      throws IOException, EOFException;

  /**
   * Save the default value to the specified output.
   *
   * @param output the output destination
   * @throws IOException if an I/O error has occurred
   */
  void writeDefaultValue(DataOutput output)
      throws IOException;
}
