/*
 * Makes clone callable through this interface for cloneable implementers.
 */
package app.comp;

public interface Copyable 
	extends Cloneable
{

	Object clone();
	
}
