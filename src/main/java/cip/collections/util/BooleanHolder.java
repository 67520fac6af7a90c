/*
 * Keeps a boolean as a Boolean in the r holder, where setting a different value marks it changed.
 */
package cip.collections.util;

// Boolean "holder" class.
//
public final class BooleanHolder extends r
{
	public BooleanHolder() { this( false);}

	public BooleanHolder( boolean initValue)
	{
		setBoolean( initValue);
	}

	public void setBoolean( boolean newValue)
	{
		setValue( new Boolean( newValue));
	}

	public boolean getBoolean()
	{
		// Reading clears the changed flag.
		return ((Boolean)consumeValue()).booleanValue();
	}
}
