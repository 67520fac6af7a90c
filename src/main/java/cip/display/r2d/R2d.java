package cip.display.r2d;

import cip.collections.util.ResourceLoader;
import cip.io.StoragePaths;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The display toolkit's one way to the renderer: every NativeR2d call goes through here. Windows,
 * surfaces, fonts and images are native handles; R2d also keeps the Elements and Fonts that hold
 * them, so a pointer event can find its window.
 */
public final class R2d
{
	private static final Vector windows = new Vector();
	private static final Vector overlays = new Vector();
	private static final Vector renderables = new Vector();

	/**
	 * Bundled images are copied out of the jar once, to the scratchpad, and loaded from the copy
	 * afterwards: resource name to the physical path of its copy.
	 */
	private static final Hashtable cachedFiles = new Hashtable();

	private static TouchGroup rootWindow;

	private R2d()
	{
	}

	public static void init()
	{
		NativeR2d.init();
	}

	public static void destroy()
	{
		removeWindow(rootWindow);
		rootWindow = null;
		NativeR2d.destroy();
	}

	public static void batchBegin(int caller)
	{
		NativeR2d.batchBegin(caller);
	}

	public static void batchEnd(int caller)
	{
		NativeR2d.batchEnd(caller);
	}

	public static void updateScreen()
	{
		NativeR2d.updateScreen();
	}

	/**
	 * The native takes the parent last and the layer as the window's flags.
	 */
	static int windowCreate(String name, Element context, int parent, int x, int y, int width,
		int height, int layer)
	{
		return NativeR2d.windowCreate(name, context, x, y, width, height, layer, parent);
	}

	static void windowDestroy(int handle)
	{
		NativeR2d.windowDestroy(handle);
	}

	static void windowShow(int handle, boolean show)
	{
		NativeR2d.windowShow(handle, show);
	}

	static Point windowGetOrigin(int handle)
	{
		return (Point) NativeR2d.windowGetOrigin(handle);
	}

	static Size windowGetExtent(int handle)
	{
		return (Size) NativeR2d.windowGetExtent(handle);
	}

	static void windowSetOrigin(int handle, int x, int y)
	{
		NativeR2d.windowSetOrigin(handle, x, y);
	}

	static void windowSetExtent(int handle, int width, int height)
	{
		NativeR2d.windowSetExtent(handle, width, height);
	}

	static void windowInvalidate(int handle, int x, int y, int width, int height)
	{
		NativeR2d.windowInvalidate(handle, x, y, width, height);
	}

	static void windowWholeInvalidate(int handle)
	{
		NativeR2d.windowWholeInvalidate(handle);
	}

	static void windowSetZOrder(int handle, int z, boolean raw)
	{
		NativeR2d.windowSetZWrt(handle, z, raw);
	}

	static void windowSetAlpha(int handle, int alpha, int flags)
	{
		NativeR2d.windowSetAlpha(handle, alpha, flags);
	}

	static int windowGetSurface(int handle)
	{
		return NativeR2d.windowGetSurface(handle);
	}

	/**
	 * The renderer's root window, wrapped once; its bounds are the whole screen.
	 */
	public static synchronized TouchGroup getRootWindow()
	{
		if (rootWindow == null)
		{
			TouchGroup root = new TouchGroup(0);
			root.setHandle(NativeR2d.windowGetRoot(root));
			rootWindow = root;
		}
		return rootWindow;
	}

	static void addWindow(Element e)
	{
		windows.addElement(e);
	}

	static void removeWindow(Element e)
	{
		windows.removeElement(e);
	}

	static void addOverlay(Element e)
	{
		overlays.addElement(e);
	}

	static void removeOverlay(Element e)
	{
		overlays.removeElement(e);
	}

	static void addRenderable(Font f)
	{
		renderables.addElement(f);
	}

	static void removeRenderable(Font f)
	{
		renderables.removeElement(f);
	}

	/**
	 * A pointer event at a screen position goes to the window under it, overlays first, with the
	 * position made local to that window. id is passed on as the button id, action picks press (0),
	 * release (1) or click (2).
	 */
	public static void notifyEvent(int id, Object position, int action, int modifiers)
	{
		Point p = (Point) position;
		int handle = NativeR2d.windowFindByCoords(p.getX(), p.getY());
		Element target = findElement(overlays, handle);
		if (target == null)
		{
			target = findElement(windows, handle);
		}
		if (target != null)
		{
			target.handleEvent(id, action, (Point) NativeR2d.mapCoordinateToWindow(handle, p.getX(), p.getY()));
		}
	}

	private static Element findElement(Vector elements, int handle)
	{
		synchronized (elements)
		{
			for (int i = 0; i < elements.size(); i++)
			{
				Element e = (Element) elements.elementAt(i);
				if (e.getHandle() == handle)
				{
					return e;
				}
			}
		}
		return null;
	}

	static int fontCreate(String name, int size, int dpiX, int dpiY, int flags)
	{
		return NativeR2d.fontCreate(name, size, dpiX, dpiY, flags);
	}

	static void fontDestroy(int handle)
	{
		NativeR2d.fontDestroy(handle);
	}

	static Size fontGetExtent(int handle, String text)
	{
		return (Size) NativeR2d.fontTextExtent(handle, text);
	}

	/**
	 * The extent of the text wrapped at width.
	 */
	static Size fontGetExtent(int handle, String text, int width)
	{
		return (Size) NativeR2d.fontTextExtent(handle, text, width);
	}

	/**
	 * The extent of the text wrapped at width, with leading extra pixels between its lines.
	 */
	static Size fontGetExtent(int handle, String text, int width, int leading)
	{
		return (Size) NativeR2d.fontTextGetExtent(handle, text, width, leading);
	}

	static int fontGetCharAdvance(int handle, int ch)
	{
		return fontGetExtent(handle, String.valueOf((char) ch)).getWidth();
	}

	/**
	 * The lines the text breaks into at width.
	 */
	static String[] fontWrapText(int handle, String text, int width)
	{
		Object[] lines = NativeR2d.fontStringLines(handle, text, width);
		String[] result = new String[lines.length];
		System.arraycopy(lines, 0, result, 0, lines.length);
		return result;
	}

	static void fontTextOut(int handle, int surface, int x, int y, String text, int background,
		int foreground)
	{
		NativeR2d.fontTextOut(handle, surface, x, y, text, 0, text.length(), background, foreground, 0);
	}

	static void setTabDistance(int handle, int tabWidth, int tabTolerance)
	{
		NativeR2d.fontSetTabDistance(handle, tabWidth, tabTolerance);
	}

	/**
	 * True when the font file is one the renderer can use.
	 */
	public static boolean verifyFont(String path)
	{
		return NativeR2d.fontVerify(StoragePaths.toPhysicalPath(path), 0) != 0;
	}

	/**
	 * An image file on the phone's file systems; 0 if it cannot be read.
	 */
	static int loadResource(String name)
	{
		return NativeR2d.resourceCreateFromFile(StoragePaths.toPhysicalPath(name));
	}

	/**
	 * An image bundled with the phone, by its resource path; 0 if there is none.
	 */
	static int loadCachedResource(String name)
	{
		String path;
		synchronized (cachedFiles)
		{
			path = (String) cachedFiles.get(name);
			if (path == null)
			{
				path = ResourceLoader.getInstance().extractResourceTo(
					StoragePaths.SCRATCHPAD_PREFIX + name.replace('/', '_'), name, true);
				if (path.length() > 0)
				{
					path = StoragePaths.toPhysicalPath(path);
					cachedFiles.put(name, path);
				}
			}
		}
		return NativeR2d.resourceCreateFromFile(path);
	}

	static int createImage(int width, int height, int[] palette, byte[] pixels, boolean small)
	{
		return NativeR2d.resourceCreateFromIPPhoneImage(width, height, palette, pixels, small);
	}

	static Size getResourceSize(int handle)
	{
		return (Size) NativeR2d.resourceGetSize(handle);
	}

	static void setResourceFrame(int handle, int flags)
	{
		NativeR2d.resourceSetFlags(handle, flags);
	}

	static void resourceDestroy(int handle)
	{
		NativeR2d.resourceDestroy(handle);
	}

	/**
	 * Draws the part of the image from x1,y1 up to, not including, x2,y2 at x,y on the surface.
	 */
	static void drawImage(int handle, int x1, int y1, int x2, int y2, int surface, int x, int y,
		int flags)
	{
		NativeR2d.resourceDrawSimple(handle, x1, y1, x2, y2, surface, x, y, flags);
	}

	/**
	 * As drawImage, keeping only what lands inside the clip, from clipX1,clipY1 up to clipX2,clipY2
	 * on the surface.
	 */
	static void drawImageMasked(int handle, int x1, int y1, int x2, int y2, int surface, int x,
		int y, int clipX1, int clipY1, int clipX2, int clipY2, int flags)
	{
		int left = Math.max(x, clipX1);
		int top = Math.max(y, clipY1);
		int right = Math.min(x + x2 - x1, clipX2);
		int bottom = Math.min(y + y2 - y1, clipY2);
		if (left < right && top < bottom)
		{
			NativeR2d.resourceDrawSimple(handle, x1 + left - x, y1 + top - y, x1 + right - x,
				y1 + bottom - y, surface, left, top, flags);
		}
	}

	static int surfaceCreate(int width, int height, int flags)
	{
		return NativeR2d.surfaceCreate(width, height, flags);
	}

	static void surfaceDestroy(int handle)
	{
		NativeR2d.surfaceDestroy(handle);
	}

	static int surfaceGetWidth(int handle)
	{
		return NativeR2d.surfaceGetWidth(handle);
	}

	static int surfaceGetHeight(int handle)
	{
		return NativeR2d.surfaceGetHeight(handle);
	}

	static void surfaceFill(int handle, int x, int y, int width, int height, int color)
	{
		NativeR2d.surfaceFillX(handle, x, y, width, height, color, 0);
	}

	static void surfaceRect(int handle, int x, int y, int width, int height, int brush, int pen,
		int flags)
	{
		NativeR2d.primRect(handle, x, y, width, height, brush, pen, flags);
	}

	static void surfaceLine(int handle, int x1, int y1, int x2, int y2, int width, int color,
		int flags)
	{
		NativeR2d.surfaceLineX(handle, x1, y1, x2, y2, color, width, flags);
	}

	/**
	 * Copies width by height from x,y of the source to destX,destY of the destination.
	 */
	static void surfaceCopy(int dest, int destX, int destY, int width, int height, int source,
		int x, int y, int flags)
	{
		NativeR2d.surfaceBltSimple(dest, destX, destY, width, height, source, x, y, flags);
	}

	public static void setBrightness(int brightness)
	{
		NativeR2d.setBrightness(brightness);
	}

	public static int getMaxBrightness()
	{
		return NativeR2d.getMaxBrightness();
	}

	public static void adjustLcd(int a, int b)
	{
		NativeR2d.adjustLCD(a, b);
	}
}
