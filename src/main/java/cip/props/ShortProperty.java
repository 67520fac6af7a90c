package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
* A short integer property.
**/
public final class ShortProperty 
extends Property
{
  /**
   * The default is stored as a Short and persisted as one 16-bit short.
   */
  Defaultable defaultable = new DefaultableImpl()
  {
    public void readDefaultValue(DataInput input) 
    throws IOException, EOFException
    {
      setDefaultValue(new Short(input.readShort()));
    }
    
    public void writeDefaultValue(DataOutput output) 
    throws IOException
    {
      // The default must be a Short or this throws ClassCastException.
      output.writeShort(((Short)getDefaultValue()).shortValue());
    }
    
  };
  
  /**<p>Initialize with the given value.</p>
  */
  public ShortProperty(short val)
  {
    super(new Short(val));
  }
  
  /**<p>Used internally for persistent properties.</p>
  */
  public ShortProperty()
  {
  }
  
 
  /**<p>Set the current value of the property to the given value.</p>
  * @return false if not validated, true if set
  **/
  public boolean setValue(short val)
  {
    // Uses true where readAttributes uses false.
    return assignValue(new Short(val), true);
  }
  
  /**<p>Return the current value of the property.</p>
  **/
  public short getValue()
  {
    return ((Short)getPersistentValue()).shortValue();
  }
  
  /**<p>Read the fields of this property from a binary stream.</p>
  **/
  public void readAttributes(DataInput input)
  throws IOException, EOFException
  {
    // Uses false where setValue uses true.
    assignValue(new Short(input.readShort()), false);
  }
  
  /**<p>Write the fields of this property to a binary stream.</p>
  **/
  public void writeAttributes(DataOutput output)
  throws IOException
  {
    // One short, mirroring readAttributes.
    output.writeShort(this.getValue());
  }
  
  /**<p>Returns the version of the class for the purpose of 
  * persistent data compatibility.</p>
  */
  public int getClassVersion()
  {
    return 1;
  }
  
  /**<p>Returns the value of this object as a <code>String</code>.</p>
  **/
  public String toString()
  {
    return String.valueOf(getValue());
  }
  
  /**<p>Set the current value of the property as parsed from the <code>String</code> value.</p>
  * @throw PropertyFormatException on the failure to parse the given string.
  **/
  public void fromString(String value)
  throws PropertyFormatException
  {
    try
    {
      // Out-of-range or non-numeric text, e.g. "40000" or "abc", becomes PropertyFormatException.
      // The boolean from setValue is dropped, so a refused value raises nothing.
      setValue(Short.parseShort(value));
    }
    catch(NumberFormatException e)
    {
      throw new PropertyFormatException(e.getMessage());
    }
  }
  
  /**<p>Returns a <code>Defaultable</code> instance.</p>
  * 
  */
  public Defaultable getDefaultableIF()
  {
    return this.defaultable;
  }
}
