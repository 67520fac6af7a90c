package cip.display.r2d;

/**
 * Width and height of a window, surface, image or measured text. The renderer builds these for
 * the extents it returns.
 */
public class Size
{
	/**
	 * Shared by every empty text and missing image, so it is never changed.
	 */
	public final static Size ZERO = new Size(0, 0);

	public final int width;
	public final int height;

	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
