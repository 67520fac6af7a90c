package cip.props;

import java.util.Enumeration;

/*****************************************************************************************************************************/
/**
 * The Win32PropertyStoreFactory class does not permit objects to be instantiated.
 * All methods of this class are defined static.
 */
/*****************************************************************************************************************************/
class Win32PropertyStoreFactory {
/**
 * Private so that no instances can be made; all members are static.
 */
private Win32PropertyStoreFactory() {
	super();
}
/*****************************************************************************************************************************
 * Creates a property store.
 */
/*****************************************************************************************************************************/
static PropertyStore createPropertyStore()
{
		return new Win32PropertyStore();
}
/*****************************************************************************************************************************
 * Enumerates the names of the registry sub-keys.  After the last name, the enumeration
 * starts again at the first one.
 */
/*****************************************************************************************************************************/
static Enumeration enumerateSubKeys()
{
	// The sub-key count is read once when the enumeration is created, so sub-keys added or removed
	// later are not reflected.
	return new Enumeration() {
		private int count = 0;
		private int index = 0;

		{
			int key = Win32Registry.open(null);
			count = Win32Registry.getNumberOfSubKeys(key);
			Win32Registry.close(key);
		}

		public boolean hasMoreElements() {
			// Becomes false after count names; calling nextElement beyond that wraps to index 0
			// instead of throwing.
			return index < count;
		}

		public Object nextElement() {
			// The registry is opened and closed for every name fetched.
			int key = Win32Registry.open(null);
			if (index >= count) {
				index = 0;
			}
			String subKeyName = Win32Registry.getSubKeyName(key, index++);
			Win32Registry.close(key);
			return subKeyName;
		}
	};
}
}
