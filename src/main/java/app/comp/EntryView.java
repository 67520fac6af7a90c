package app.comp;

import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;

/**
 * A view that is the listener of its entries: the entry that takes the focus is activated in the
 * component (event 2097185) and the one that loses it deactivated (2097186). Sinks and the router
 * come from the view's manager.
 */
public abstract class EntryView extends ComponentView implements ScreenListener2
{
	public EntryView(ComponentListener model)
	{
		super(model);
	}

	public void onNotify(boolean isVisible, String label)
	{
		postEvent(isVisible ? 2097185 : 2097186, label);
	}

	public void onValue(Object value)
	{
	}

	public void onOpenChanged(boolean isOpen)
	{
	}

	public void onHiddenChanged(boolean isShown)
	{
	}

	public void onActiveChanged(boolean needsRefresh)
	{
	}

	public void onFinish()
	{
	}

	public void onTitleChanged(String category)
	{
	}

	public void onChanged()
	{
	}

	public Proxy createSink(MessageFamily family, MessageSink2 sink)
	{
		return getManager().createSink(family, sink);
	}

	public void releaseSink(Proxy proxy)
	{
		getManager().releaseSink(proxy);
	}

	public MessageRouter getState()
	{
		return getManager().getRouter();
	}
}
