/*
 * Persists properties in native storage, one native slot per property, addressed by the Integer
 * index that also serves as the property id. loadProperty builds a property through
 * NativePropertyFactory when none is passed in and then reads its attributes, while saveProperty
 * writes them back. Both route through holdsRecord, which packs the attributes of a non-string
 * property sitting in a string slot into a single hex string.
 */
package cip.props;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Keys given to loadProperty must be Integer native indexes. A string entry that holds a property
 * other than a StringProperty keeps all that property writes as one value: the bytes of its
 * attributes in hex digits, empty while nothing is saved.
 */
class NativePropertyStore
extends PropertyStore
{
  protected NativePropertyStore()
  {}

  /**<p>Native properties all share the same empty key.</p>
   */
  protected Object getKey(Property prop)
  {
    return "";
  }
  
  protected void saveProperty(Object key, Property prop)
  {
    try
    {
      // The id must be an Integer, as set by loadProperty through assignPropertyId.
      int id = ((Integer)prop.getPropertyId()).intValue();
      if (holdsRecord(id, prop))
      {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        prop.writeAttributes(new DataOutputStream(bytes));
        new NativeDataOutput(id).writeUTF(toHex(bytes.toByteArray()));
      }
      else
      {
        prop.writeAttributes(new NativeDataOutput(id));
      }
    }
    catch(EOFException e)
    {
      System.out.println("EOF");   
    }
    catch(IOException e)
    {
      System.out.println(prop.getName()+" IO error.");
    }
  }

  protected void onRelease(Object key)
  {}

  protected Property loadProperty(Object key, Property prop)
  {
    Integer id = (Integer)key;
    int property = id.intValue();
    NativeDataInput input = new NativeDataInput(property);    
    boolean newProp = (prop == null);
    
    if(newProp)
    {
      String name = NativePropertyManager.getPropertyName(property);
      prop = NativePropertyFactory.createProperty(
          NativePropertyManager.getPropertyDataType(property),
          property,
          NativePropertyManager.getPropertyClass(property));
      // An unknown type code gives no property, so nothing is named or read.
      if(prop == null)
      {
        return prop;
      }      
      prop.assignName(name.toLowerCase()); // native properties have case insensitive names
      prop.assignPropertyId(key);   
    }
    
    try
    {
      if (!holdsRecord(property, prop))
      {
        prop.readAttributes(input);
      }
      else
      {
        String record = input.readUTF();
        if (record.length() > 0)
        {
          prop.readAttributes(new DataInputStream(new ByteArrayInputStream(fromHex(record))));
        }
      }
    }
    catch(EOFException e)
    {
      System.out.println("EOF");
    }
    catch(IOException e)
    {
      System.out.println("IO error");
    }
    
    return prop;
  }
  
  private static boolean holdsRecord(int id, Property prop)
  {
    return NativePropertyManager.getPropertyDataType(id) == NativePropertyManager.DATA_TYPE_STRING
      && !(prop instanceof StringProperty);
  }

  /**
   * Masking after the shift keeps a negative byte to one digit per half, e.g. byte -85 gives
   * (-85>>4)&0xf = 10 and -85&0xf = 11, so "ab"; every byte yields exactly two lowercase digits.
   */
  private static String toHex(byte[] bytes)
  {
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < bytes.length; i++)
    {
      text.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
      text.append(Character.forDigit(bytes[i] & 0xf, 16));
    }
    return text.toString();
  }

  /**
   * Reverses toHex two characters at a time: "ab" parses to 171 and the cast gives back -85; an
   * odd final character is dropped by the integer division.
   */
  private static byte[] fromHex(String text)
  {
    byte[] bytes = new byte[text.length() / 2];
    for (int i = 0; i < bytes.length; i++)
    {
      bytes[i] = (byte)Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
    }
    return bytes;
  }

  protected void onStart()
  {}
  
  protected boolean isEnabled()
  {
    return true;
  }
}
