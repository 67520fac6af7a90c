package cip.display.r2d;

import app.comp.HasGraphics;

/**
 * Something drawn within bounds on the surface of a TouchGroup's window. The painter holds what
 * lies behind it, origin shifts where it is drawn, and the host supplies the message router that
 * animations run on. It is one of the group's children from attach until detach.
 */
public class Component
{
	protected HasGraphics host;
	protected TouchGroup element;
	protected Rect bounds;
	protected Point origin;
	protected Painter painter;
	protected Rect clip;
	protected int layer;
	protected boolean visible = true;
	protected int padding;

	public Component(HasGraphics host, TouchGroup group, Rect bounds, Painter painter, Point origin)
	{
		this.host = host;
		this.element = group;
		this.bounds = bounds;
		this.painter = painter;
		this.origin = origin;
	}

	/**
	 * Nothing behind it, drawn where it stands.
	 */
	public Component(HasGraphics host, TouchGroup group, Point position, Size size)
	{
		this(host, group, new Rect(position, size), null, Point.ORIGIN);
	}

	/**
	 * Drawn only while visible and in a group.
	 */
	public boolean isVisible()
	{
		return visible && element != null;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public TouchGroup getGroup()
	{
		return element;
	}

	public TouchGroup getElement()
	{
		return element;
	}

	public Rect getBounds()
	{
		return bounds;
	}

	public Size getSize()
	{
		return bounds.getSize();
	}

	public void setPainter(Painter painter)
	{
		this.painter = painter;
	}

	/**
	 * The layer it is drawn in, as its painter takes it.
	 */
	public void setHandle(int layer)
	{
		this.layer = layer;
	}

	/**
	 * Moves it to another group's window.
	 */
	public void setTouchGroup(TouchGroup group)
	{
		this.element = group;
	}

	public void setPosition(Point position)
	{
		bounds = new Rect(position, bounds.getSize());
	}

	/**
	 * Moves where the component is drawn without changing its bounds.
	 */
	public void applyPosition(Point origin)
	{
		this.origin = origin;
	}

	/**
	 * Puts back what lies behind the bounds, ready for drawing over.
	 */
	protected void prepareDraw()
	{
		if (painter != null && element != null)
		{
			painter.paintLine(bounds, element.getSurface(), bounds.getPosition(), origin, layer);
		}
	}

	/**
	 * Asks the window to show the bounds again.
	 */
	public void markDirty()
	{
		if (element != null)
		{
			element.moveTo(bounds, origin);
		}
	}

	/**
	 * Draws the component while visible; with repaint the window shows it at once.
	 */
	public void render(boolean repaint)
	{
		if (isVisible())
		{
			prepareDraw();
		}
		if (repaint)
		{
			markDirty();
		}
	}

	public void setActive(boolean show)
	{
		render(show);
	}

	public void activate()
	{
		setActive(true);
	}

	/**
	 * Joins the group's children and shows again.
	 */
	public void attach()
	{
		visible = true;
		if (element != null && !element.children2.contains(this))
		{
			element.addChild(this);
		}
	}

	public void detach()
	{
		if (element != null)
		{
			element.removeChild(this);
		}
	}

	/**
	 * Stops drawing for good. The group still lists it until it clears its children, which destroys
	 * each of them.
	 */
	public void destroy()
	{
		visible = false;
	}

	/**
	 * Lets go of what lies behind it.
	 */
	public void release()
	{
		painter = null;
	}
}
