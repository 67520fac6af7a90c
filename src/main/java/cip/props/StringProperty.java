package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/** A string property. 
**/
public class StringProperty
extends Property 
{   
  /**
   * The default is persisted as one UTF string.
   */
  Defaultable defaultable = new DefaultableImpl()
  {
    public void readDefaultValue(DataInput input) 
    throws IOException, EOFException
    {
      setDefaultValue(new String(input.readUTF()));
    }
    
    public void writeDefaultValue(DataOutput output) 
    throws IOException
    {
      output.writeUTF((String)getDefaultValue());
    }
    
  }; 
  
  /**<p>Initialize with the given value.</p>
   **/
  public StringProperty(String val)
  {
    super(val);
  }
  
  /**<p>Used internally for persistent properties.</p>
   **/
  public StringProperty()
  {
    super();
  }   
  
  /**<p>Set the current value of the property to the given value.</p>
   * @return false if the value wasn't validated, true if validated and value
   * is set.
   **/
  public final boolean setValue(String val)
  {
    // Uses true where readAttributes uses false.
    return assignValue(val, true);
  }
  
  /**<p>Return the current value of the property.</p>
   **/
  public final String getValue()
  {
    return (String)getPersistentValue();
  }
  
  /**<p>Read the fields of this property from a binary stream.</p>
   **/
  public final void readAttributes(DataInput input)  throws IOException, EOFException
  {
    // Uses false where setValue uses true.
    assignValue(input.readUTF(), false);
  }
  
  /**<p>Write the fields of this property to a binary stream.</p>
   **/
  public final void writeAttributes(DataOutput output) throws IOException
  {
    // With a standard DataOutputStream, a string over 65535 encoded bytes throws
    // UTFDataFormatException.
    output.writeUTF(this.getValue());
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
  public final String toString()
  {
    // Returns the stored value itself, null included.
    return getValue();
  }
  
  /**<p>Set the current value of the property as parsed from the 
   * <code>String</code> value.</p>
   **/
  public final void fromString(String val) throws PropertyFormatException
  {
    // Text is stored as is. The boolean from setValue is dropped, so a refused value raises no
    // PropertyFormatException.
    setValue(val);
  }
  
  /**<p>Returns a <code>Defaultable</code> instance.</p>
   * 
   */
  public Defaultable getDefaultableIF()
  {
    return this.defaultable;
  }
  
}
