package cip.setg;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.Presenter;
import cip.pages.ChoiceItem;
import cip.pages.ag;

/**
 * This class implements a component factory to create call agent UI components.
 *
 */
public final class SidecarAgentFactory extends ag {

	/**
	 * Gets the name of the factory.
	 * 
	 * @return The name of the factory.
	 */
	protected String getFactoryName() {
		return "CALLAGENT";
	}
	
	/**
	 * Returns true since this component accepts all models.
	 * 
	 * @see cip.pages.ag#accepts(java.lang.Object)
	 */
	public boolean accepts(Object model) {
		// Every model matches, so this factory is chosen whenever it is asked.
		return true;
	}

	/**
	 * Creates the object.
	 * 
	 * @param o The model. 
	 * @param id The UID for the control.
	 * @param mgr The object acting as the hierarchical parent.
	 * @param params The params about how to draw the control.
	 * @return The presenter.
	 */
	public Presenter create(Object o, String id, ChildManager mgr, DrawParams params) {

		// The same proxy is passed to the view below, so the panel draws through it.
		ComponentProxy proxy = new ComponentProxy();

		// The model must be an Integer here; any other model type fails this cast with a
		// ClassCastException.
		CcmListItem m = new CcmListItem(factoryId, (Integer) o, id, params);

		EditPanel v = new EditPanel(proxy);

		// The empty braces create an anonymous subclass of Presenter that overrides nothing.
		Presenter p = new Presenter(m, v, new ApplyRevertSubscriber(factoryId), mgr) {};

		return p;
	}
	
	/**
	 * @see cip.pages.ag#createChoiceItem(app.comp.IndexedSource, app.comp.DrawParams)
	 */
	public Drawable createDrawable(app.comp.IndexedSource source, DrawParams params) {		
		return new ChoiceItem(factoryId, source, params);
	}

}
