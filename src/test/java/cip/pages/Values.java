/*
 * Keeps values in a Hashtable keyed by each CallRecord's id as an Integer, so getValue and valueAt
 * read the same entries; setFlag removes the entry whatever isClear is, setValue keeps nothing,
 * and getInterface returns this object for any class.
 */
package cip.pages;

import app.CallRecord;
import app.comp.ValueStore;
import app.sys.HasInterfaces;
import app.sys.SysListener;

import java.util.Hashtable;

/**
 * Stands in for the display's value table, which no module publishes yet.
 */
final class Values implements ValueStore, HasInterfaces
{
	private final Hashtable values = new Hashtable();

	public void putValue(CallRecord address, Object value)
	{
		// Hashtable rejects null, so a null value throws NullPointerException.
		values.put(new Integer(address.getId()), value);
	}

	public void removeValue(CallRecord address)
	{
		values.remove(new Integer(address.getId()));
	}

	public void setFlag(CallRecord address, boolean isClear)
	{
		removeValue(address);
	}

	public Object getValue(CallRecord address)
	{
		return valueAt(address.getId());
	}

	public Object valueAt(int field)
	{
		return values.get(new Integer(field));
	}

	public void setValue(Object payload)
	{
	}

	public SysListener getInterface(Class f)
	{
		return this;
	}
}
