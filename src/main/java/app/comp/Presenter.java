/*
 * Wraps a ViewTriad of controller, view and model and gives one ChildManager context to each part
 * that is present. Page or view handlers set later also receive the stored manager. The name comes
 * from the page handler and the source from the view handler, and equality compares names only.
 * attach, pause and release cast the triad's controller to CompositeComponent and forward to it.
 */
package app.comp;

import cip.callui.ChildManager;
import com.bravavex.hmvc.Controller;
import com.bravavex.hmvc.ControllerHolder;
import com.bravavex.hmvc.PageHandler;
import com.bravavex.hmvc.ViewHandler;
import com.bravavex.hmvc.ViewTriad;

public abstract class Presenter
implements ControllerHolder, HasSource
{
	private final ViewTriad triad;
	private ChildManager childManager;

	public Presenter(ComponentBase2 controller, ComponentView view, CompositeComponent model, ChildManager context)
	{
		triad = new ViewTriad(controller, view, model);
		// Null parts are skipped. The model receives the context through setHandler rather than
		// setManager.
		if ( controller != null )
			controller.setManager(context);
		
		if ( view != null )
			view.setManager(context);
		
		if ( model != null )
			model.setHandler(context);

		this.childManager = context;
	}
	
	protected Presenter(ComponentBase2 controller, ComponentView view, CompositeComponent model)
	{
		// Present parts are given a null manager in this form.
		this(controller,view,model,null);
	}


	protected Presenter(CompositeComponent model, ChildManager context)
	{
		this(null, null, model, context);
	}
	
	public void setPageHandler(PageHandler handler) {
		// The handler must be a ComponentBase2, or the cast throws ClassCastException.
		triad.setPageHandler(handler);
		((ComponentBase2)handler).setManager(getChildManager());
	}
	
	public void setViewHandler(ViewHandler handler) {
		// The handler must be a ComponentView for this cast to succeed.
		triad.setViewHandler(handler);
		((ComponentView)handler).setManager(getChildManager());
	}

	public Controller getController() {
		return triad.getController();
	}
	
	public PageHandler getPageHandler() {
		return triad.getPageHandler();
	}
	
	public ViewHandler getViewHandler() {
		return triad.getViewHandler();
	}

	public String getName()
	{
		return ((ComponentBase2)triad.getPageHandler()).getName2();
	}
	
	public ComponentHandler getSource() {
		return ((ComponentView)triad.getViewHandler()).getHandler();
	}



	protected ChildManager getChildManager() {
		return childManager;
	}

	protected void setChildManager(ChildManager manager)
	{
		childManager = manager;
	}


	public final boolean equals(Object other)
	{
		// Presenters over different triads whose page names match compare equal.
		if ( other instanceof Presenter && ((Presenter)other).getName().equals(getName()) )
			return true;

		return false;
	}

	public void attach() {
		((CompositeComponent)getController()).attachChildren();
	}
	
	public void pause() {
		((CompositeComponent)getController()).pauseChildren();
	}

	public void release()
	{
		((CompositeComponent)getController()).release();		
	}

	
}
