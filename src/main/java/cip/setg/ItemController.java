package cip.setg;

import app.comp.ComponentListener;
import app.comp.EntryView;
import app.comp.Renderable;

/**
 * The view of a list of items. The items are those its content shows; the current one is the
 * item that last took the focus, and the component is told which one that is.
 */
public class ItemController extends EntryView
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
		super.onNotify(isVisible, label);
	}
}
