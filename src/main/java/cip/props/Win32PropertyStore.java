package cip.props;

import cip.trace.Level;
import cip.trace.Tracer;
import cip.collections.util.ObjectFactory;

import java.io.EOFException;
import java.io.IOException;

/*****************************************************************************************************************************/
/**
 * The Win32PropertyStore class provides access to the Win32 system registry.
 * Property objects are streamed out as a set of data items in a sub-key of the registry.
 * @see PropertyStore 
 */
/*****************************************************************************************************************************/
final class Win32PropertyStore extends PropertyStore {
	// Methods 
	/*****************************************************************************************************************************
	 * Deletes the registry key and associated value set.
	 */
	/*****************************************************************************************************************************/
protected void deleteKey(Object aKey)
{
	// The root handle opened here is closed again once the sub-key named by aKey has been deleted.
	int key = Win32Registry.open(null);
	Win32Registry.deleteKey(key, (String)aKey);
	Win32Registry.close(key);
}
/*****************************************************************************************************************************
 * Writes the property to the data store and returns its key, or null if writing failed.
 */
/*****************************************************************************************************************************/
protected java.lang.Object writeProperty(Property Property)
{
	// The stream is named after the property, so the property's name is both the registry sub-key
	// and the key this method returns.
	W32RegDataOutput stream = new W32RegDataOutput(Property.getName());
	boolean status = true;
	try {
		Property.writeHeader(stream);
		Property.writeData(stream);
		}
	catch (IOException ex) {
		System.out.println(ex.toString());
		status = false;
		}
	// Runs after a successful write and after an IOException alike.
	stream.dispose();
	// The name is returned as the key only when both header and data were written.
	if (status)
		return Property.getName();
	else
		return null;
}
/*****************************************************************************************************************************
	 * Saves the property data to the data store.
	 */
	/*****************************************************************************************************************************/
protected void saveProperty(Object aKey, Property aProperty)
{
	// The sub-key comes from the property's name, not from aKey.
	W32RegDataOutput stream = new W32RegDataOutput(aProperty.getName());
	try {
		aProperty.writeHeader(stream);
		aProperty.writeData(stream);
		// Attributes follow header and data here; writeProperty writes only header and data.
		aProperty.writeAttributes(stream);
		}
	catch (IOException ex) {
		// A failure is only printed; the caller gets no indication of it.
		System.out.println(ex.toString());
		}
	stream.dispose();
}
/*****************************************************************************************************************************
 * Reads the property data from the data store.  The stored class name is read first; if theObject
 * is null, a new Property of that class is created.  The remaining data is then read into the object.
 * * @param theKey	The Property object's key.
 * * @param theObject  An instance of a subclass of Property, or null.
 * * @return 	The property with its values read from the system registry, or null if reading failed.
 */
/*****************************************************************************************************************************/
protected Property readProperty(Object theKey,Property theObject)
{
	// Each call fetches this channel and sets its level, console echo and scrolling again.
	Tracer trace =  Tracer.getChannel("Win32PropertyStore : updatePropertyObject", 20);
	trace.setLevel(Level.INFO);
	trace.setEchoToConsole(true);
	trace.setScroll(true);
	W32RegDataInput rdstream = new W32RegDataInput((String)theKey);
	Property resultObject = theObject;
	boolean status = true;
	try {
		// The stored class name comes first and is read even when theObject is given, so that the
		// data read next starts in the right place.
		String propertyClassName = rdstream.readUTF();
		if (resultObject == null)
			resultObject = (Property)ObjectFactory.createFromName(propertyClassName, propertyClass == null ? (propertyClass = loadClass("cip.props.Property")) : propertyClass);		
		// If no object could be created, no data is read and null is returned.
		if (resultObject != null)
			resultObject.readData(rdstream);		
		}
	catch (java.io.EOFException ex) {
		status = false;
		trace.error("EOFException " + ex.getMessage());			
		System.out.println(ex.toString());
		}
	catch (IOException ex) {
		status = false;
		trace.error("IOException " + ex.getMessage());			
		System.out.println(ex.toString());
		}
	catch (PropertyVersionException ex) {
		status = false;
		trace.error("PropertyVersionException " + ex.getMessage());
		System.out.println(ex.toString());
		}		
	// Runs after a successful read and after each handled failure.
	rdstream.dispose();
	if (status)
		return resultObject;	
	else
		return null;
}
/*****************************************************************************************************************************
* Indicates whether the data store is available. (Always returns true) */
/*****************************************************************************************************************************/
protected boolean isAvailable() 
{ 
	return true; 
}
/*****************************************************************************************************************************
* Nothing is flushed when using the Win32 registry. */
/*****************************************************************************************************************************/
protected void flushChanges() 
{ 
}
/**
 * Filled on first use by readProperty.
 */
static Class propertyClass;
/*****************************************************************************************************************************
 * Loads a class by name. */
/*****************************************************************************************************************************/
static Class loadClass( final String className ) 
{
		// find the class object
		try {
			return Class.forName( className );
		} catch( ClassNotFoundException e ) {
			// A missing class becomes an Error, so callers need not handle a checked exception.
			throw new NoClassDefFoundError( e.getMessage() );
		}
}
}
