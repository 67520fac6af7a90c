package cip.pages;

import app.Application;
import app.Feature;
import app.comp.AbstractComponent;
import app.comp.ComponentBase;
import app.comp.ComponentItem;
import app.comp.ComponentProxy;
import app.comp.IndexedSource;
import app.comp.NamedComponent;
import app.sys.MessageSink2;
import app.sys.SysMessage;

/**
 * The presenter an application's screens hang from: its page, of the application's name, shows
 * nothing of its own, and the soft keys pressed in the application's window go to the sink given,
 * which tells the page whose features they show.
 */
public final class RootPresenter extends ComponentBase
{
	private final MessageSink2 features;

	public RootPresenter(String name, Application application, IndexedSource source, MessageSink2 features)
	{
		super(new ComponentItem(name)
		{
			protected void initState()
			{
			}

			protected void releaseResources()
			{
			}

			protected void pauseMe()
			{
			}

			protected void resumeMe()
			{
			}

			protected void featureInvoked(Feature feature, int ordinal)
			{
			}
		}, new AbstractComponent(new ComponentProxy())
		{
			protected void onInitialize()
			{
			}
		}, new NamedComponent(name)
		{
		}, application, source);
		this.features = features;
	}

	/**
	 * A soft key pressed.
	 */
	public void sinkMessage(SysMessage message)
	{
		features.sinkMessage(message);
	}
}
