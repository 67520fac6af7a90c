package app.comp;

import cip.callui.ChildManager;
import com.bravavex.hmvc.Event;
import com.bravavex.hmvc.EventForwarder;
import com.bravavex.hmvc.ViewEvent;
import com.bravavex.hmvc.ViewMediator;

/**
 * The view of a presenter. It attaches itself to the presenter as its listener when the children
 * are attached (event 2097171) and detaches when they are released (2097172); the presenter then
 * shows and hides it as the application resumes and pauses. Subclasses name further event types
 * with addHandledEvent and receive them in handleEvent.
 */
public abstract class ComponentView extends ViewMediator
{
	protected final ComponentListener model;

	private ChildManager manager;

	private boolean enabled = true;

	private final EventForwarder eventHandler = new EventForwarder()
	{
		private final ComponentView outer = ComponentView.this;

		public void handleEvent(final Event e)
		{
			ComponentView.dispatchEvent(outer, e);
		}
	};

	public ComponentView(ComponentListener model)
	{
		this.model = model;
		addRoute(2097171, eventHandler);
		addRoute(2097172, eventHandler);
		addRoute(2097205, eventHandler);
	}

	/**
	 * A view without a component of its own; its handler does nothing.
	 */
	public ComponentView()
	{
		this(NullComponentListener.INSTANCE);
	}

	final void setManager(ChildManager manager)
	{
		this.manager = manager;
	}

	public final ChildManager getManager()
	{
		return manager;
	}

	/**
	 * The component this view shows.
	 */
	public final ComponentHandler getHandler()
	{
		return model;
	}

	/**
	 * A disabled view ignores show and hide.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Called by the presenter when the application resumes.
	 */
	public final void show()
	{
		if (enabled)
			onResume();
	}

	/**
	 * Called by the presenter when the application pauses.
	 */
	public final void hide()
	{
		if (enabled)
			onPause();
	}

	/**
	 * Routes events of the given type to handleEvent.
	 */
	protected final void addHandledEvent(int type)
	{
		addRoute(type, eventHandler);
	}

	/**
	 * Sends a view event to the controller.
	 */
	protected final void postEvent(int type, Object data)
	{
		dispatch(new ViewEvent(type, this, data));
	}

	/**
	 * Called once the presenter's children are attached, before onEnter.
	 */
	protected abstract void onInitialize();

	protected void onEnter()
	{}

	protected void onExit()
	{}

	protected void onResume()
	{}

	protected void onPause()
	{}

	/**
	 * Called when the presenter asks for a refresh.
	 */
	protected void refresh()
	{}

	/**
	 * Receives the events named with addHandledEvent.
	 */
	protected void handleEvent(Event e)
	{}

	private final void dispatch2(Event e)
	{
		switch (e.getType())
		{
			case 2097171:
				if (manager != null)
					manager.attachListener(this);
				onInitialize();
				onEnter();
				break;

			case 2097172:
				onExit();
				if (manager != null)
					manager.detachListener(this);
				break;

			case 2097205:
				refresh();
				break;

			default:
				handleEvent(e);
				break;
		}
	}

	/**
	 * Static entry point that lets the anonymous forwarder reach the private dispatch2.
	 */
	static void dispatchEvent(ComponentView view, Event e)
	{
		view.dispatch2(e);
	}
}
