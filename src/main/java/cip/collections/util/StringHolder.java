package cip.collections.util;

// Auxiliary class to save and take (i.e. consume the stored value)
// Strings passed in via a setString() method.
//
public final class StringHolder extends r {
	public StringHolder() { this( "");}
	
	public StringHolder( String initValue) {
		setValue( initValue);
		return;
	}
	
	public void setString( String newValue) {
		setValue( newValue);
		return;
	}
	
	public String getString() {
		// Clears the changed flag; the String stays stored and later reads return it again.
		return (String)consumeValue();
	}
}
