package cip.display.r2d;

import app.CallRecord;
import app.comp.ValueStore;

import java.util.Enumeration;
import java.util.Hashtable;

/**
* ObjectTable provides a fast lookup of values based on some integer index.
* <p>
* A CallRecord can also be used as the key to the table; its id
* is used as the integer index.
*
* @see CallRecord
*/

final class ObjectTable implements ValueStore {
        
/**
* A container for the stored values.
*/
    final Hashtable items = new Hashtable();
	/**
	 * Filled on first use by dispose, so the classes are loaded by name only once a value is
	 * disposed.
	 */
	static Class stateClass;
	static Class itemClass;
    
    void reset()
    {
    }
    
    /**
     * Calls release on every stored image and then empties the table; the skin's animations and
     * other values are released by their owners.
     */
    void disposeAll()    
    {
		Enumeration e1 = items.elements();
		while( e1.hasMoreElements() )
		{
			Object value = e1.nextElement();
			if (value instanceof ImageResource)
			{
				((ImageResource) value).release();
			}
		}
		items.clear();
    }
    
    public void putValue( CallRecord field, Object state )
    {
        put( field.getId(), state );
    }

/**
* Store an arbitrary Object as the value for a particular
* ObjectTable field. 
*
* @param field the key to store the value at.
* @param state the Object to store.
*/
    private void put( int field, Object state )
    {
        items.put( new Integer(field), state );
    }

    /**
     * Removes the value at the record's id and disposes it first.
     */
    public void removeValue( CallRecord field )
    {
        setFlag( field.getId(), true );
    }

/**
* Remove the value stored at a particular ObjectTable field,
* disposing of it first when status is true.
*
* @param field the key of the value to remove
* @param status whether the removed value is disposed
*/
    public void setFlag( CallRecord field, boolean status )
    {
        setFlag( field.getId(), status );
    }

    /**
     * Does nothing when the key is absent. The status only decides whether the value is disposed;
     * it is removed either way.
     */
    private void setFlag( int field, boolean status )
    {
    	Integer key = new Integer( field );
    	
    	if ( items.containsKey( key ) )
    	{
            Object obj = items.get( key );
            
            if ( status )
            {
                setValue(obj);
            }
            
            items.remove( key );
    	}        
    }
    
    /**
     * Matches exact runtime classes, so subclasses of ImageResource or Animation and all other
     * values are left alone.
     * obj must not be null.
     */
    public void setValue(Object obj)
    {
        	if ( obj.getClass() == ( ObjectTable.itemClass == null ? (ObjectTable.itemClass = ObjectTable.loadClass("cip.display.r2d.ImageResource")) : ObjectTable.itemClass ) )
        	{
    			ImageResource image = (ImageResource)obj;
    			image.release();
        	}
        	else if ( obj.getClass() == ( ObjectTable.stateClass == null ? (ObjectTable.stateClass = ObjectTable.loadClass("cip.display.r2d.Animation")) : ObjectTable.stateClass ) )
    		{
        		Animation animation = (Animation)obj;
        		animation.dispose();
    		}
        
    }
        
/**
* Get the Object value from the table based on
* the provided CallRecord index.
*
* @param field the ObjectTable field to retrieve.
*/
    public Object getValue( CallRecord field )
    {
        return( valueAt( field.getId() ) );
    }

/**
* Get the Object value from the table based on
* the provided integer index.
*
* @param field the ObjectTable field to retrieve.
*/
    public Object valueAt( int field )
    {
        return( items.get( new Integer( field ) ) );
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers handle no checked
     * exception.
     */
    static Class loadClass(final String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
