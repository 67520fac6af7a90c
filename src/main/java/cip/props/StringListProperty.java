/*
 * Property whose value is a String array held by reference, persisted as a count followed by one
 * UTF string per element, and shown as text in a comma-separated list.
 */
package cip.props;

import cip.collections.util.Tokenizer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**<p>A class providing a staticly typed array of <code>String</code> as a
* <code>Property</code>.
*/
public class StringListProperty
extends Property
{
  /**<p>Class version used for persistent data compatibility.</p>
  **/
  public static final int TYPE_STRING_LIST  = 1;
  
  private String [] values;
  
  public StringListProperty(String[] vals)
  {
    // A null array becomes an empty one, so values is never null and the length reads elsewhere
    // need no check.
    values = vals != null ? vals : new String[0];
  }
  
  public StringListProperty()
  {
    values = new String[0];
  }
  
  public void setValue(String[] vals)
  {
    this.values = vals != null ? vals : new String[0];
    setPropertyChanged();
  }
  
  public void setValue(int index, String val)
  {
    // Replaces one element in place; an index outside 0..length-1 throws
    // ArrayIndexOutOfBoundsException.
    values[index] = val;
    setPropertyChanged();
  }
  
  public String [] getValue()
  {
    return this.values;
  }
  
  public String getValue(int index)
  {
    return this.values[index];
  }
  
  public void readAttributes(DataInput input)
  throws IOException
  {
    // Reads the int count written by writeAttributes, then that many UTF strings, replacing values
    // only after all of them are read.
    int numValues = input.readInt();
    String [] theValues = new String[numValues];
    for(int i=0; i<numValues; ++i)
    {
      theValues[i] = input.readUTF();
    }
    values = theValues;
  }
  
  public void writeAttributes(DataOutput output) 
  throws IOException
  {
    String [] vals = values;
    int valueCount = values.length;
    output.writeInt(valueCount);
    for(int i=0; i<valueCount; ++i)
    {
      output.writeUTF(vals[i]);
    }
  }
  
  
  public int getClassVersion()
  {
    return TYPE_STRING_LIST;
  }
  
  
  public String toString()
  {
    StringBuffer b = new StringBuffer();
    
    int count = values.length;
    int index = 0;
    // The first element goes in without a separator, so {"a","b"} gives "a,b" and an empty array
    // gives an empty string.
    if(count > 0)
    {            
      b.append(values[index++]);
      while(index < count)
      {
            b.append(',').append(values[index++]);
      }
    }
    
    return b.toString();
  }
  
  public void fromString(String str)
  throws PropertyFormatException
  {
    Tokenizer t = new Tokenizer(str, ",");
    int count = t.countTokens();
    String [] values = new String[count];
    for(int i=0; i<count; ++i)
    {
      values[i] = (String)t.nextToken();
    }
    setValue(values);
  }
}
