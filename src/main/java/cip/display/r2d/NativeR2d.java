/*
 * Declares the Java side of the native R2D drawing library: windows, clip regions, fonts and text,
 * primitive shapes, surfaces, image resources, video codec and camera objects, and screen
 * settings. Native objects never appear as Java objects; they are passed around as int handles
 * that the create methods return and later calls take, usually as their first argument. The few
 * plain Java methods here only fill in default arguments before calling a native method. The
 * static initializer loads the library when the class is first initialized, before any of these
 * methods can run.
 */
package cip.display.r2d;

final class NativeR2d
{
	static boolean libraryLoaded = false;

	/**
	 * A loading failure is caught and printed rather than thrown, so the class still initializes;
	 * the missing code then shows up only as an UnsatisfiedLinkError from whichever native method
	 * is called first.
	 */
	static
	{
		try
		{
			// loadLibrary turns the name into the platform file name, for example libR2D.so on
			// Linux or R2D.dll on Windows, and searches java.library.path for it.
			System.loadLibrary("R2D");

		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 32768 is 1 << 15, bit 15.
	 */
	final static int FLAG_1 = 32768;

	/**
	 * Most FLAG_ values are a single power of two (FLAG_19 is 0), so values with different bits
	 * can be ORed into one int, for example FLAG_4 | FLAG_6 = 2 | 8 = 10.
	 */
	final static int FLAG_2 = 1;
	final static int FLAG_3 = 1;
	final static int FLAG_4 = 2;
	final static int FLAG_5 = 4;
	final static int FLAG_6 = 8;
	final static int FLAG_7 = 128;
	final static int FLAG_8 = 1 << 10;
	final static int FLAG_9 = 1 << 11;
	final static int FLAG_10 = 1 << 11;
	final static int FLAG_11 = 1 << 12;
	final static int FLAG_12 = 1 << 13;
	final static int FLAG_13 = 1 << 14;
	final static int FLAG_14 = 1 << 15;
	final static int FLAG_15 = 1 << 16;
	final static int FLAG_16 = 1 << 17;
	final static int FLAG_17 = 1 << 18;
	final static int FLAG_18 = 1 << 19;
	final static int FLAG_19 = 0;
	final static int FLAG_20 = 1 << 20;
	final static int FLAG_21 = 1 << 21;
	final static int FLAG_22 = 1 << 22;
	final static int FLAG_23 = 1 << 20;
	final static int FLAG_24 = 1 << 23;
	final static int FLAG_25 = 1 << 24;
	final static int FLAG_26 = 1 << 29;
	final static int FLAG_27 = 1 << 30;
	/**
	 * Bits 29 and 30 together, the same as FLAG_26 | FLAG_27, which is 0x60000000 or 1610612736.
	 */
	final static int FLAG_28 = (1 << 29) | (1 << 30);

	/**
	 * The MODE_ values form groups that each restart at 0: MODE_1 to MODE_6 are 0 to 5, MODE_7 to
	 * MODE_10 and MODE_11 to MODE_14 are 0 to 3, and MODE_15 and MODE_16 are 0 and 1. Equal
	 * numbers from different groups are told apart only by the parameter they are passed to.
	 */
	final static int MODE_1 = 0;
	final static int MODE_2 = 1;
	final static int MODE_3 = 2;
	final static int MODE_4 = 3;
	final static int MODE_5 = 4;
	final static int MODE_6 = 5;
	final static int MODE_7 = 0;
	final static int MODE_8 = 1;
	final static int MODE_9 = 2;
	final static int MODE_10 = 3;
	final static int MODE_11 = 0;
	final static int MODE_12 = 1;
	final static int MODE_13 = 2;
	final static int MODE_14 = 3;
	final static int MODE_15 = 0;
	final static int MODE_16 = 1;

	static native void init();
	
	static native void destroy();

	static native void setColorKey(int colorKey);

	static native void synch();

	static native void batchBegin(int caller);

	static native void batchEnd(int caller);

	/**
	 * Returns the int handle of the new window, which windowGetSurface, windowShow and the other
	 * window methods take as their first argument.
	 */
	static native int windowCreate(String name, Object context, int x, int y, int width,
		int height, int flags, int handle);

	static native int windowGetSurface(int handle);

	static native void windowShow(int handle, boolean show);

	/**
	 * windowGetOrigin, windowGetExtent and the other methods declared to return Object hand back
	 * whatever object the native code builds, so callers cast it to the type they expect.
	 */
	static native Object windowGetOrigin(int handle);

	static native void windowSetOrigin(int handle, int x, int y);

	static native Object windowGetExtent(int handle);

	static native void windowSetExtent(int handle, int width, int height);

	static native void windowDestroy(int handle);

	static native void windowInvalidate(int handle, int x, int y, int width, int height);

	static native void windowWholeInvalidate(int handle);

	static native void windowAllInvalidate();

	static native int windowCreateFromSurface(String name, Object context, int surface, int x, int y,
		int width, int height);

	static native String windowGetName(int handle);

	static native void windowSetZWrt(int handle, int zWrt, boolean raw);

	static native int windowGetTopMost();

	static native int windowGetRoot(Object context);

	static native int windowExchangeClipRegion(int handle, int region);

	static native int windowGetClipRegion(int handle);

	static native int windowExchangeSurface(int handle, int surface);

	static native int windowFindByCoords(int x, int y);

	static native int windowGetParent(int handle);

	static native void windowSetAlpha(int handle, int alpha, int flags);

	/**
	 * regionCreate returns a handle; regionIntersect, regionUnion, regionXor, regionTranslate and
	 * their WithRect forms return nothing, so their result can only be kept in the region named by
	 * the first handle.
	 */
	static native int regionCreate(int x, int y, int width, int height);

	static native void regionDestroy(int handle);

	static native int regionClone(int handle);

	static native void regionIntersect(int handle, int region);

	static native void regionIntersectWithRect(int handle, int x, int y, int width, int height);

	static native void regionUnion(int handle, int region);

	static native void regionUnionWithRect(int handle, int x, int y, int width, int height);

	static native void regionXor(int handle, int region);

	static native void regionXorWithRect(int handle, int x, int y, int width, int height);

	static native void regionTranslate(int handle, int x, int y);

	static native boolean regionContainsPoint(int handle, int x, int y);

	static native boolean regionIntersectTest(int handle, int region);

	static native int regionCreateFromSurface(int surface, int type, int mode, int index,
		boolean subtract);

	static native int fontVerify(String name, int flags);

	/**
	 * Returns a font handle that fontTextOut, fontGetMetrics and fontSetTabDistance take until
	 * fontDestroy is called with it.
	 */
	static native int fontCreate(String name, int weight, int style, int size, int flags);

	static native void fontDestroy(int handle);

	static native void fontTextOut(int handle, int surface, int x, int y, String text, int start,
		int end, int background, int foreground, int flags);

	/**
	 * Passes 0 as both start and end of fontTextGetExtent.
	 */
	static Object fontTextExtent(int handle, String text)
	{
		return fontTextGetExtent(handle, text, 0, 0);
	}

	/**
	 * linefeed goes into the start position of fontTextGetExtent, and end stays 0.
	 */
	static Object fontTextExtent(int handle, String text, int linefeed)
	{
		return fontTextGetExtent(handle, text, linefeed, 0);
	}

	static native Object fontTextGetExtent(int handle, String text, int start, int end);

	static native void fontSetTabDistance(int handle, int tabDistance, int flags);

	static native int fontGetMetrics(int handle, int metric);

	/**
	 * Same as fontStringLineFeedParse with flags 0; the array it returns is built on the native
	 * side.
	 */
	static Object[] fontStringLines(int handle, String content, int width)
	{
		return fontStringLineFeedParse(handle, content, width, 0);
	}

	static native Object[] fontStringLineFeedParse(int handle, String content, int width, int flags);

	static native void primLine(int surface, int x, int y, int width, int height, int brush,
		int pen, int flags);

	static native void primRect(int surface, int x, int y, int width, int height, int brush,
		int pen, int flags);

	static native void primRoundRect(int surface, int x, int y, int width, int height, int radiusX,
		int radiusY, int brush, int pen, int flags);

	/**
	 * surfaceCreate and the other surface creators return a handle that the prim, font text and
	 * blit calls take as their surface argument.
	 */
	static native int surfaceCreate(int width, int height, int flags);

	static native void surfaceDestroy(int handle);

	static native void surfaceFillX(int surface, int x, int y, int width, int height, int color,
		int flags);

	static native void surfaceLineX(int surface, int x1, int y1, int x2, int y2, int color,
		int width, int flags);

	static native void surfaceBlt(int destSurface, int destX, int destY, int width, int height,
		int srcSurface, int srcX, int srcY, int fill, int flags);

	/**
	 * Passes MODE_1, which is 0, as the fill argument of surfaceBlt.
	 */
	static void surfaceBltSimple(int destSurface, int destX, int destY, int width, int height,
		int srcSurface, int srcX, int srcY, int flags)
	{
		surfaceBlt(destSurface, destX, destY, width, height, srcSurface, srcX, srcY, MODE_1, flags);
	}

	static native void surfaceBltEx(int destSurface, int destX, int destY, int minX, int minY,
		int srcSurface, int srcX, int srcY, int maxX, int maxY, int transparency, int saturation);

	static native int surfaceCreateFromFile(String filename, int flags);

	static native int surfaceCreateFromIPPhoneImage(int width, int height, int[] imageInts,
		byte[] imageBytes, boolean paletted);

	static native int surfaceClone(int handle);

	static native int surfaceGetWidth(int handle);

	static native int surfaceGetHeight(int handle);

	static native void surfaceSetAlpha(int handle, int color, int alpha);

	static native void surfaceSetColor(int handle, int flags);

	static native int[] surfaceGetPixels(int handle, int x, int y, int width, int height);

	/**
	 * vcodecDecCreate and vcodecEncCreate return handles that the matching Activate, Set and
	 * Destroy methods take first; the camera methods likewise take an int handle, while
	 * vcodecCamInit returns an Object.
	 */
	static native void vcodecInit();

	static native Object vcodecCamInit(String port);

	static native void vcodecCamActivate(int handle, boolean active);

	static native void vcodecCamSetPosition(int handle, int x, int y, int width, int height);

	static native Object vcodecCamGetPosition(int handle);

	static native int vcodecCamGetWindow(int handle);

	static native int vcodecDecCreate(Object context, int x, int y, int width, int height);

	static native void vcodecDecDestroy(int handle);

	static native void vcodecDecActivate(int handle, boolean active);

	static native void vcodecDecPostProcessMode(int handle, int mode);

	static native int vcodecDecGetWindow(int handle);

	static native void vcodecDecSetOptions(int handle, byte[] options);

	static native int vcodecEncCreate(Object context, int maxKeyIntval, int virtualBuffer,
		int dimWidth, int dimHeight);

	static native void vcodecEncSetInput(int handle, int input);

	static native void vcodecEncSetBitRate(int handle, int bitRate);

	static native void vcodecEncSetFrameRate(int handle, int frameRate);

	static native void vcodecEncDestroy(int handle);

	static native void vcodecEncSetOptions(int handle, byte[] options);

	static native void vcodecEncActivate(int handle, boolean active);

	static native int vcodecEncGetWindow(int handle);

	static native int resourceCreateFromIPPhoneImage(int width, int height, int[] colors,
		byte[] bytes, boolean paletted);

	/**
	 * Resources have their own handle kind: the resourceCreate methods return it, and
	 * resourceDraw, resourceGetPixels and resourceDestroy take it.
	 */
	static native int resourceCreateFromFile(String filename);

	static native void resourceSetFlags(int handle, int flags);

	static native void resourceDestroy(int handle);

	static native Object resourceGetSize(int handle);

	/**
	 * Passes MODE_1, which is 0, as the mode argument of resourceDraw.
	 */
	static void resourceDrawSimple(int handle, int x, int y, int width, int height, int destSurface,
		int destWidth, int destHeight, int flags)
	{
		resourceDraw(handle, x, y, width, height, destSurface, destWidth, destHeight, MODE_1, flags);
	}

	static native void resourceDraw(int handle, int x, int y, int width, int height,
		int destSurface, int destWidth, int destHeight, int mode, int flags);

	static native int[] resourceGetPixels(int handle, int x, int y, int width, int height);

	static native int resourceGetOnePixel(int handle, int x, int y);

	static native int resourceCreateFromPixels(int[] pixels, int width, int height);

	static native int resourceCreateFromResource(int handle, int x, int y, int width, int height,
		int color);

	static native int resourceCreateFromSurface(int surface, int x, int y, int width, int height,
		int color);

	static native Object mapCoordinateToWindow(int windowHandle, int x, int y);

	static native void setBrightness(int brightness);

	static native int getMaxBrightness();
	
	static native void adjustLCD(int a, int b);
	
	static native void updateScreen();
	
	static native void setDebug(int x);
}
