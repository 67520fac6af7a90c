/*
 * Abstract factory that builds a Presenter from an object, a name, a ChildManager and DrawParams.
 */
package app.comp;

import cip.callui.ChildManager;

public abstract class ComponentFactory {
	
	public abstract Presenter create(Object object, String name, ChildManager listener, DrawParams model); 
}
