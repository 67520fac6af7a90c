/*
 * Keeps an int as an Integer in the r holder, where a differing setInt marks it changed.
 */
package cip.collections.util;

// Integer holder class.
//
public final class IntegerHolder extends r {
	public IntegerHolder() { this( 0);}

	public IntegerHolder( int initValue) {
		setInt( initValue);
	}

	public void setInt( int newValue) {
		setValue( new Integer( newValue));
	}

	public int getInt() {
		// Reading clears the changed flag.
		return ((Integer)consumeValue()).intValue();
	}
}
