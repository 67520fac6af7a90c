package cip.collections.util;

// Class e implements a safe-enumeration, with an associated
// name that is returned by toString(). Ordinals are either given
// explicitly or taken from a shared counter.
//
public abstract class e {
// =============================Static Members================

	private static int nextOrdinal = 0;

	static Class classRef;

// =============================Attributes====================

	final public int ordinal;

	private final String name;

// =============================Methods=======================

	protected e( String name, int ordinal) {
		this.name = name;
		this.ordinal = ordinal;
	}

	protected e( String name) {
		this.name = name;
		// The lock is the Class loaded by name and cached in classRef, so all subclasses increment
		// nextOrdinal under one monitor.
		synchronized( classRef == null ? (classRef = loadClass("cip.collections.util.e")) : classRef) {
			// Takes the next ordinal from the shared counter.
			//
			this.ordinal = nextOrdinal++;
		}
	}
	
	public String toString() {
		return name;
	}
	
	/**
	 * Loads the named class, failing with NoClassDefFoundError if it cannot be found.
	 */
	static Class loadClass(String classToLoad) {
		try {
			return Class.forName( classToLoad);
		}
		catch( ClassNotFoundException cnfe) {
			// it is always a bug if this method fails, and
			// if it does fail, the class is unusable,
			// therefore we absolutely cannot proceed.
			throw new NoClassDefFoundError( cnfe.getMessage());
		}
	}
}
