/*
 * Resets the inherited model whenever a component view is entered or exited, after the superclass
 * handling has run.
 */
package app.comp;

public abstract class AbstractComponent
	extends ComponentView
{
	public AbstractComponent(ComponentListener model) {
		super(model);
	}

	public AbstractComponent() {
		super();
	}

	protected final void onEnter() {
		super.onEnter();
		model.reset();

	}
	
	protected void onExit() {
		super.onExit();		
		model.reset();		
	}


}
