package cip.display.r2d;

/**
 * A native drawing surface: either one of its own, made off screen, or the surface of a window.
 * As a Painter it copies parts of itself onto other surfaces; like ImageResource, getHandle and
 * getState answer its width and height, and getHandle2 the native handle.
 */
public class Surface implements Painter
{
	private int handle;

	/**
	 * True for a window's surface, which the renderer frees with its window, so release only
	 * drops the handle.
	 */
	private final boolean windowSurface;

	/**
	 * The element whose window shows this surface; null off screen.
	 */
	final Element element;

	/**
	 * A new off-screen surface.
	 */
	public Surface(int width, int height, int flags)
	{
		this.handle = R2d.surfaceCreate(width, height, flags);
		this.windowSurface = false;
		this.element = null;
	}

	/**
	 * The surface of the element's window.
	 */
	public Surface(int handle, boolean windowSurface, Element element)
	{
		this.handle = handle;
		this.windowSurface = windowSurface;
		this.element = element;
	}

	public int getHandle2()
	{
		return handle;
	}

	public int getWidth()
	{
		return R2d.surfaceGetWidth(handle);
	}

	public int getHeight()
	{
		return R2d.surfaceGetHeight(handle);
	}

	public int getHandle()
	{
		return getWidth();
	}

	public int getState()
	{
		return getHeight();
	}

	public Rect getBounds()
	{
		return new Rect(0, 0, getWidth(), getHeight());
	}

	public Size getSize()
	{
		return new Size(getWidth(), getHeight());
	}

	public void fill(Color color)
	{
		R2d.surfaceFill(handle, 0, 0, getWidth(), getHeight(), color.getArgb());
	}

	/**
	 * Fills the rect moved by origin; brush and pen are the renderer's rectangle modes.
	 */
	public void fillRect(Rect r, Point origin, Color color, int pen, int flags)
	{
		R2d.surfaceRect(handle, r.getLeft() + origin.getX(), r.getTop() + origin.getY(), r.getWidth(), r.getHeight(), color.getArgb(), pen, flags);
	}

	/**
	 * A line from x1,y1 to x2,y2, width pixels thick.
	 */
	public void drawLine(int x1, int y1, int x2, int y2, int width, Color color, int flags)
	{
		R2d.surfaceLine(handle, x1, y1, x2, y2, width, color.getArgb(), flags);
	}

	/**
	 * Writes the text into the rect moved by origin, in the text colour over the background
	 * colour. Text wider than the rect breaks into lines, leading pixels apart, as Font.measureRange
	 * measures it; lines starting below the rect are left out.
	 */
	public void drawText(String text, Font font, Color textColor, Color background, Rect r, Point origin, int leading)
	{
		drawText(text, font, textColor, background, r, origin, r, leading);
	}

	/**
	 * As above, leaving out the lines that do not fit inside the clip as well.
	 */
	public void drawText(String text, Font font, Color textColor, Color background, Rect r, Point origin, Rect clip, int leading)
	{
		String[] lines = font.wrapText(text, r.getWidth());
		int x = r.getLeft() + origin.getX();
		int y = r.getTop() + origin.getY();
		int bottom = Math.min(r.getBottom(), clip.getBottom()) + origin.getY();
		int height = font.measure(" ").getHeight();
		for (int i = 0; i < lines.length && y <= bottom; i++)
		{
			if (y >= clip.getTop() + origin.getY() && lines[i].length() > 0)
			{
				R2d.fontTextOut(font.getHandle(), handle, x, y, lines[i], background.getArgb(), textColor.getArgb());
			}
			y += height + leading;
		}
	}

	/**
	 * Copies the whole surface to point on the target.
	 */
	public void paint(Surface target, Point point)
	{
		R2d.surfaceCopy(target.handle, point.getX(), point.getY(), getWidth(), getHeight(), handle, 0, 0, 0);
	}

	/**
	 * Copies the location's part of this surface to origin on the target.
	 */
	public void paintRect(Rect location, Surface target, Point origin, int flags)
	{
		R2d.surfaceCopy(target.handle, origin.getX(), origin.getY(), location.getWidth(), location.getHeight(), handle, location.getLeft(), location.getTop(), flags);
	}

	/**
	 * As paintRect, to origin moved by offset.
	 */
	public void paintLine(Rect location, Surface target, Point origin, Point offset, int flags)
	{
		paintRect(location, target, new Point(origin, offset), flags);
	}

	/**
	 * As paintLine, keeping only what lands inside the clip on the target.
	 */
	public void paintBox(Rect location, Surface target, Point origin, Point offset, Rect clip, int flags)
	{
		Point at = new Point(origin, offset);
		Rect visible = new Rect(at, location.getSize());
		visible.intersect(clip);
		if (visible.getWidth() > 0)
		{
			R2d.surfaceCopy(target.handle, visible.getLeft(), visible.getTop(), visible.getWidth(), visible.getHeight(), handle,
				location.getLeft() + visible.getLeft() - at.getX(), location.getTop() + visible.getTop() - at.getY(), flags);
		}
	}

	/**
	 * Frees an off-screen surface; a second call does nothing.
	 */
	public void release()
	{
		if (handle != 0)
		{
			if (!windowSurface)
			{
				R2d.surfaceDestroy(handle);
			}
			handle = 0;
		}
	}
}
