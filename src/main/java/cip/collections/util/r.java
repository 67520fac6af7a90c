package cip.collections.util;

// Auxiliary class to store and take values.
//
public class r implements Cloneable
{
	private boolean changed;
	private Object  value = new Object();

	/**
	 * Creates a new instance of the target class through ObjectFactory and sets
	 * the contained value and changed flag to those of the original.
	 *
	 * @exception CloneNotSupportedException
	 * @return Clone of this object
	 */
	public Object clone() throws CloneNotSupportedException
	{
		r clone = (r)ObjectFactory.createFromName( getClass().getName(), classRef == null ? (classRef = loadClass("cip.collections.util.r")) : classRef);
		clone.changed = this.changed;
		clone.value = this.value;
		return clone;
	}

    /**
     * Stores a new value and marks it as changed. If the current value
     * equals the new value, does nothing.
	 *
	 * @param value - Value to store into this holder
     */
	protected final void setValue( Object value)
	{
		if (this.value != null && this.value.equals(value))
			return;
		this.value = value;
		changed = true;
	}

	/**
	 * @return Consume the currently contained value (i.e. getValue and set
	 * changed flag to false).
	 */
	protected final Object consumeValue()
	{
		changed = false;
		return getValue();
	}

    /**
     * Gets the stored value without removing it from this holder.
	 *
	 * @return Contained value
	 */
	protected final Object getValue()
	{
		return value;
	}
    
    public boolean equals(Object other) {
    	if (other instanceof r) {
    		Object o = ((r)other).value;
    		return this.value == null ? o == null : this.value.equals(o);
    	}
    	return this.value != null && this.value.equals(other);
    }
	
    /**
     * @return true if the stored value has been updated or marked changed since the last call
     *         to consumeValue; false otherwise.
     */
	public final boolean isChanged()
	{
		return changed;
	}

	/**
	 * Forgets that a value was set: isChanged is false until the next setValue or markChanged.
	 */
	public final void reset()
	{
		consumeValue();
	}

	/**
	 * Marks the stored value as changed.
	 */
	public final void markChanged()
	{
		changed = true;
	}

    /**
     * Set the stored value, same as setValue( ) except that it is declared public.
     * @param value Value to store into this holder
     */
	public final void update(Object value) {
		this.setValue(value);
	}
	
	// ******** private/support methods follow ************

	/**
	 * Loads the named class, failing with NoClassDefFoundError if it cannot be found.
	 */
	static Class loadClass(String classToLoad)
	{
		try {
			return Class.forName( classToLoad);
		}
		catch( ClassNotFoundException cnfe)
		{
			// it is always a bug if this method fails, and
			// if it does fail, the class is unusable,
			// therefore we absolutely cannot proceed.
			throw new NoClassDefFoundError( cnfe.getMessage());
		}
	}
	
	static Class classRef;
}
