/*
 * A CompositeComponent that passes its name straight to the superclass constructor.
 */
package app.comp;

public abstract class NamedComponent
	extends CompositeComponent
{
	public NamedComponent(String name)
	{
		super(name);
	}


}
