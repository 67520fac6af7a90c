/*
 * Holds a value, a label, draw parameters and a factory class. The Presenter is built lazily
 * through a ComponentFactory instantiated from that class. The factory is created on the first
 * getModel call and the presenter on the first presenter call, and both are cached afterwards.
 * clearComponent only drops the cached presenter, while disposeComponent releases it first.
 */
package app.comp;

import cip.callui.ChildManager;
import cip.collections.util.ObjectFactory;

public abstract class BaseComponent
implements Activatable
{

	protected final Class modelClass;
	protected final String name;
	public final Object value;
	public final DrawParams info;

	public BaseComponent(Object value, Class componentModel, String label, DrawParams info)
	{
		this.value = value;
		modelClass = componentModel;
		name = label;
		this.info = info;
	}

	public BaseComponent(Object value, Class componentModel, String label, int drawFlags)
	{
		// Default parameters use an empty label, mark true, kind 0, and the same value as their
		// data.
		this(value,componentModel,label,new DrawParams("", true, 0, value, drawFlags));
	}
	
	protected Presenter component;

	public Presenter presenter(ChildManager context)
	{
		// The context is used only on the first call. Later calls return the cached presenter
		// whatever context is passed.
		if ( component == null )
			component = getModel().create(value, name, context, info);

		return component; 
	}

	private ComponentFactory model;
	
	private void initModel() {
		model = (ComponentFactory) ObjectFactory.createAssignable(modelClass, (modelClassRef != null ? modelClassRef : (modelClassRef = loadClass("app.comp.ComponentFactory")))); 
	}
	
	
	public ComponentFactory getModel() {
		
		if ( model == null )
			initModel();
		
		return model;
	}

	
	public final void clearComponent() {
		if ( component != null ) {
			component = null;
		}
	}
	
	public void disposeComponent() {
		if ( component != null ) {
			component.release();
			component = null;
		}
	}

	public abstract boolean isActive();

	static Class modelClassRef;
	
	static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } 
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
	}

}
