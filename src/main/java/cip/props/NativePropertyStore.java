package cip.props;

import java.io.EOFException;
import java.io.IOException;

/**
 * Keys given to loadProperty must be Integer native indexes.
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
      // The property id must be an Integer; it selects the native entry that is written.
      prop.writeAttributes(new NativeDataOutput(((Integer)prop.getPropertyId()).intValue()));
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
    // A key that is not an Integer throws ClassCastException.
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
      // Null for reserved data types; no name, id or attributes are set.
      if(prop == null)
      {
        return prop;
      }      
      prop.assignName(name.toLowerCase()); // native properties have case insensitive names
      prop.assignPropertyId(key);   
    }
    
    try
    {
      // Runs for new and existing properties alike, so reloading refreshes an existing value.
      prop.readAttributes(input);
    }
    catch(EOFException e)
    {
      // Read errors are printed, and the property is still returned.
      System.out.println("EOF");
    }
    catch(IOException e)
    {
      System.out.println("IO error");
    }
    
    return prop;
  }
  
  protected void onStart()
  {}
  
  protected boolean isEnabled()
  {
    return true;
  }
}
