/*
 * Builds typed Property objects for native property slots and refreshes them from native storage.
 * createProperty turns a NativePropertyManager data type code into an instance, loading and
 * caching each default property class on first use through loadPropertyClass. readNativeValue
 * later pulls the native value at the same index into that instance and reports whether it
 * changed. Both methods switch on the same six type codes, so the data type passed to
 * readNativeValue must be the one the property was created for, or the casts fail.
 */
package cip.props;

import cip.collections.util.ObjectFactory;

final class NativePropertyFactory
{
  /**
   * Cached default classes, one per supported type, each null until createProperty first needs it
   * and then reused on every later call.
   */
  static Class booleanPropertyClass          = null;
  static Class byteArrayPropertyClass        = null;
  static Class integerPropertyClass          = null;
  static Class longPropertyClass             = null;
  static Class shortPropertyClass            = null;
  static Class stringPropertyClass           = null;

  
  private NativePropertyFactory()
  {}
  
  /**
   * Returns null for any code without a case, such as the reserved codes, and
   * NativePropertyStore.loadProperty passes that null back to its caller. The propClass name read
   * from native storage goes to ObjectFactory together with the cached class for the type; the
   * assignment inside each conditional loads and caches the class in one expression.
   */
  protected static Property createProperty(int dataType, int idx, String propClass)
  {
    Property prop = null;
    switch(dataType)
    {
      case NativePropertyManager.DATA_TYPE_BOOLEAN:
        prop = (Property)ObjectFactory.createFromName(propClass,
            booleanPropertyClass == null
            ? booleanPropertyClass = loadPropertyClass("cip.props.BooleanProperty")
            : booleanPropertyClass);
        break;
        
      case NativePropertyManager.DATA_TYPE_BYTE_ARRAY:
        // The size is read before the object exists, so the new ByteArrayProperty starts with a
        // zeroed array of the native length, e.g. a size of 4 gives {0,0,0,0}.
        int size = NativePropertyManager.readByteArrayValueSize(idx);
        prop = (Property)ObjectFactory.createFromName(propClass, 
            byteArrayPropertyClass == null
            ? byteArrayPropertyClass = loadPropertyClass("cip.props.ByteArrayProperty")
            : byteArrayPropertyClass);
        ((ByteArrayProperty)prop).setValue(new byte[size]);
        break;
        
      case NativePropertyManager.DATA_TYPE_INT:
        prop = (Property)ObjectFactory.createFromName(propClass, 
            integerPropertyClass == null
            ? integerPropertyClass = loadPropertyClass("cip.props.IntegerProperty")
            : integerPropertyClass);
        break;
        
      case NativePropertyManager.DATA_TYPE_LONG:
        prop = (Property)ObjectFactory.createFromName(propClass, 
            longPropertyClass == null
            ? longPropertyClass = loadPropertyClass("cip.props.LongProperty")
            : longPropertyClass);
        break;
        
      case NativePropertyManager.DATA_TYPE_SHORT:
        prop = (Property)ObjectFactory.createFromName(propClass, 
            shortPropertyClass == null
            ? shortPropertyClass = loadPropertyClass("cip.props.ShortProperty")
            : shortPropertyClass);
        break;
        
      case NativePropertyManager.DATA_TYPE_STRING:
        prop = (Property)ObjectFactory.createFromName(propClass, 
            stringPropertyClass == null
            ? stringPropertyClass = loadPropertyClass("cip.props.StringProperty")
            : stringPropertyClass);
        break;
    }
    return prop;
  }
  
  /**<p>Loads a property class by name; a missing class is rethrown as
   * <code>NoClassDefFoundError</code>.</p>
   */
  static Class loadPropertyClass(String name)
  {
    Class propClass = null;
    try
    {
      propClass = Class.forName(name); 
    }
    catch(ClassNotFoundException e)
    {
      // Turning the checked exception into an error lets createProperty call this inside an
      // expression with no try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
    return propClass;
  }
  
  /**<p>Reads the native value at the given index into the property if it
   * differs from the current value.</p>
   * @return whether the property value changed
   */
  static boolean readNativeValue(int dataType, int idx, Property prop)
  {
    // changed drives both the return value and the single notifyValueChanged call at the end, so
    // each case sets it only when the stored value was replaced.
    boolean changed = false;
    switch(dataType)
    {
      case NativePropertyManager.DATA_TYPE_BOOLEAN:
        boolean oldVal = ((BooleanProperty)prop).getValue();
        boolean newVal = NativePropertyManager.readBooleanValue(idx);
        if(oldVal != newVal)
        {
          ((BooleanProperty)prop).setValue(newVal);
          changed = true;
        } 
        break;
        
      case NativePropertyManager.DATA_TYPE_BYTE_ARRAY:
        byte [] oldBA = ((ByteArrayProperty)prop).getValue();
        byte [] newBA = NativePropertyManager.readByteArrayValue(idx);
        // Two non-null arrays differ when their lengths differ or any byte differs, e.g. {1,2}
        // against {1,3} stops at index 1; when either is null they differ unless both are null,
        // which the reference test in the else branch detects.
        boolean diff = false;
        if(oldBA != null && newBA != null)
        {
          if(oldBA.length == newBA.length)
          {
            for(int i=0; i< oldBA.length; ++i)
            {
              if(oldBA[i] != newBA[i])
              {
                diff = true;
                break;
              }
            }
          }   
          else
          {
            diff = true;
          }
        }
        else if(newBA != oldBA)
        {
          diff = true;
        }
        if(diff)
        {
          prop.assignValue(newBA, false);
          changed = true;
        }
        break;
        
      case NativePropertyManager.DATA_TYPE_INT:
        int oldI = ((IntegerProperty)prop).getValue();
        int newI =  NativePropertyManager.readIntValue(idx);
        if(oldI != newI)
        {
          prop.assignValue(new Integer(newI), false);
          changed = true;
        } 
        
        break;
        
      case NativePropertyManager.DATA_TYPE_LONG:
        long oldL = ((LongProperty)prop).getValue();
        long newL = NativePropertyManager.readLongValue(idx);
        if(oldL != newL)
        {
          prop.assignValue(new Long(newL), false);
          changed = true;
        } 
        break;
        
      case NativePropertyManager.DATA_TYPE_SHORT:
        short oldS = ((ShortProperty)prop).getValue();
        short newS = NativePropertyManager.readShortValue(idx);
        if(oldS != newS)
        {
          prop.assignValue(new Short(newS), false);
          changed = true;
        } 
        break;
        
      case NativePropertyManager.DATA_TYPE_STRING:
        String oldStr = ((StringProperty)prop).getValue();
        String newStr = NativePropertyManager.readStringValue(idx);
        if(!oldStr.equals(newStr))
        {
          prop.assignValue(newStr, false);
          changed = true;
        } 
        break;
    }
    if(changed)
    {
      // Listeners are told only after the new value is in place, and never when the native value
      // matched the current one.
      prop.notifyValueChanged(false);
    }
    return changed;
  }
}
