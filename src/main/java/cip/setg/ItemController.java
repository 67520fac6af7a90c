package cip.setg;

import app.comp.ComponentListener;
import app.comp.ComponentView;
import app.comp.Renderable;
import app.comp.ScreenListener2;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;

/**
 * The view of a list of items. The items are those its content shows; the current one is the
 * item that last took the focus, and the component is told which one that is.
 */
public class ItemController extends ComponentView implements ScreenListener2
{
	/**
	 * The items of the content, in order.
	 */
	protected Object[] items = new Object[0];

	/**
	 * The index of the current item.
	 */
	protected int current = 0;

	public ItemController(ComponentListener content)
	{
		super(content);
	}

	protected void onInitialize()
	{
	}

	public Object getItem(int index)
	{
		return items[index];
	}

	public int getSelectedIndex()
	{
		return current;
	}

	/**
	 * The item that takes the focus becomes the current one and is activated in the component;
	 * the one that loses it is deactivated.
	 */
	public void onNotify(boolean isVisible, String label)
	{
		if (isVisible)
		{
			items = model.getItems();
			for (int i = 0; i < items.length; i++)
			{
				if (items[i] != null && ((Renderable) items[i]).getName().equals(label))
					current = i;
			}
		}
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
