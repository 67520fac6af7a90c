/*
 * Declares a single query that reports whether an implementing object is currently active.
 */
package app.comp;

public interface Activatable {
	
	public boolean isActive();

}
