package app.comp;

import app.KeyPressEvent;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The draw target of a screen: the renderables it shows, in order, laid out in the screen's view.
 * The screen's DrawHandler splits the view among them; every change of the list counts one
 * revision.
 */
public class DrawTargetImpl implements DrawTarget
{
	/**
	 * The target of a screen that has shown nothing yet; it keeps nothing.
	 */
	public static final DrawTarget NULL_TARGET = new DrawTargetImpl(null, 0);

	private final DrawHandler handler;
	private final int layer;
	private final Vector items = new Vector();
	private final Vector keyHandlers = new Vector();
	private final Hashtable flags = new Hashtable();
	private DrawInformation view;
	private int revision = 0;

	public DrawTargetImpl(DrawHandler handler, int layer)
	{
		this.handler = handler;
		this.layer = layer;
	}

	public DrawTargetImpl(DrawHandler handler)
	{
		this(handler, ScreenComponent.DEFAULT_LAYER);
	}

	public final int getLayer()
	{
		return layer;
	}

	/**
	 * Replaces the renderables; null and other entries are skipped. With force the new ones are
	 * laid out at once.
	 */
	public void setValues(Object[] input, boolean force)
	{
		if (this == NULL_TARGET)
			return;
		items.removeAllElements();
		for (int i = 0; i < input.length; i++)
		{
			if (input[i] instanceof Renderable)
				items.addElement(input[i]);
		}
		revision++;
		if (force)
			onLayout();
	}

	public void setFlag(String key, boolean value)
	{
		if (this != NULL_TARGET && key != null)
			flags.put(key, value ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Sets the view the renderables are laid out in.
	 */
	public void bindDraw(DrawInformation info)
	{
		view = info;
		onLayout();
	}

	/**
	 * Gives each renderable its own draw information, in order.
	 */
	public void bindDraws(DrawInformation[] input)
	{
		Renderable[] children = getChildren();
		for (int i = 0; i < children.length && i < input.length; i++)
		{
			children[i].wrapAt(i, input[i]);
		}
	}

	public Renderable getRoot()
	{
		return items.isEmpty() ? null : (Renderable) items.firstElement();
	}

	public Renderable[] getChildren()
	{
		Renderable[] children = new Renderable[items.size()];
		items.copyInto(children);
		return children;
	}

	public void addValue(Object key)
	{
		if (this != NULL_TARGET && key instanceof Renderable && !items.contains(key))
		{
			items.addElement(key);
			revision++;
		}
	}

	public void setValue(Object key)
	{
		if (this != NULL_TARGET && key instanceof Renderable)
		{
			items.removeAllElements();
			items.addElement(key);
			revision++;
		}
	}

	public void removeValue(Object key)
	{
		if (items.removeElement(key))
			revision++;
	}

	public boolean hasName(String key)
	{
		Renderable[] children = getChildren();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i].getName().equals(key))
				return true;
		}
		return false;
	}

	public int getSlotCount()
	{
		return items.size();
	}

	public int getLength()
	{
		return items.size();
	}

	/**
	 * The number of renderables that are active.
	 */
	public int getWidth()
	{
		int count = 0;
		Renderable[] children = getChildren();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i].isActive())
				count++;
		}
		return count;
	}

	public int getRevision()
	{
		return revision;
	}

	public void onRefresh()
	{
		onUpdate();
	}

	public Object valueAt(int index)
	{
		return index >= 0 && index < items.size() ? items.elementAt(index) : null;
	}

	public boolean isEmpty()
	{
		return items.isEmpty();
	}

	/**
	 * Resumes: every renderable is drawn.
	 */
	public void onInit()
	{
		Renderable[] children = getChildren();
		for (int i = 0; i < children.length; i++)
			children[i].show();
	}

	/**
	 * Hides every renderable.
	 */
	public void onEnter()
	{
		Renderable[] children = getChildren();
		for (int i = 0; i < children.length; i++)
			children[i].onDraw();
	}

	public void onExit()
	{
	}

	public void onFocus()
	{
		onUpdate();
	}

	/**
	 * Pauses: no renderable draws until resumed.
	 */
	public void onDetach()
	{
		Renderable[] children = getChildren();
		for (int i = 0; i < children.length; i++)
			children[i].layout();
	}

	public void onAttach()
	{
	}

	/**
	 * Shows every renderable again.
	 */
	public void onUpdate()
	{
		Renderable[] children = getChildren();
		for (int i = 0; i < children.length; i++)
			children[i].redraw();
	}

	public void onNotify()
	{
		onUpdate();
	}

	/**
	 * The screen is reset: the renderables are dropped.
	 */
	public void onEnable()
	{
		clear();
	}

	public void onHide()
	{
	}

	public void addHandler(KeyPressEvent handler)
	{
		if (this != NULL_TARGET && !keyHandlers.contains(handler))
			keyHandlers.addElement(handler);
	}

	public void removeHandler(KeyPressEvent handler)
	{
		keyHandlers.removeElement(handler);
	}

	/**
	 * The given handler becomes the only one.
	 */
	public void replaceHandler(KeyPressEvent handler)
	{
		keyHandlers.removeAllElements();
		addHandler(handler);
	}

	public void flush()
	{
		flags.clear();
	}

	public void clear()
	{
		if (!items.isEmpty())
		{
			items.removeAllElements();
			revision++;
		}
	}

	/**
	 * Splits the view among the renderables through the handler, then tells it the list is drawn.
	 */
	public void onLayout()
	{
		if (handler == null || view == null || !handler.canDraw(view))
			return;
		Renderable[] children = getChildren();
		DrawInformation[] infos = handler.split(view, children.length);
		for (int i = 0; i < children.length && infos != null && i < infos.length; i++)
		{
			children[i].wrapAt(i, infos[i]);
		}
		handler.listDrawComplete(view);
	}
}
