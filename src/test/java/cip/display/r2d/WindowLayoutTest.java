/*
 * Checks window geometry on the renderer's root window. Overlay windows are placed by their bounds
 * in root coordinates, pointer events are mapped into window coordinates and delivered only to
 * shown windows, and text is placed in its box by alignment. Each test destroys the windows it
 * creates.
 */
package cip.display.r2d;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class WindowLayoutTest
{
	@BeforeClass
	public static void startRenderer()
	{
		R2d.init();
	}

	@Test
	public void rootWindowTakesItsBoundsFromTheRenderer()
	{
		assertEquals(new Rect(0, 0, 320, 234), R2d.getRootWindow().getBounds());
		assertEquals(320, R2d.getRootWindow().getSurface().getWidth());
	}

	@Test
	public void overlayWindowIsPlacedAndSizedByItsBounds()
	{
		// Bounds are x, y, width and height in root coordinates, and the handle is non-zero once
		// the window exists.
		TouchGroup group = new TouchGroup("Test", R2d.getRootWindow(), new Rect(10, 20, 100, 50), 0);
		assertTrue(group.getHandle() != 0);
		assertEquals(new Point(10, 20), R2d.windowGetOrigin(group.getHandle()));
		assertEquals(100, group.getSurface().getWidth());
		assertEquals(50, group.getSurface().getHeight());

		// setBounds moves the origin and resizes both the extent and the surface.
		group.setBounds(new Rect(5, 6, 70, 30));
		assertEquals(new Point(5, 6), R2d.windowGetOrigin(group.getHandle()));
		assertEquals(70, R2d.windowGetExtent(group.getHandle()).getWidth());
		assertEquals(30, group.getSurface().getHeight());
		group.destroy();
	}

	@Test
	public void pointerEventReachesTheWindowUnderItInWindowCoordinates()
	{
		// A one-element array lets the anonymous subclass write the pressed point back.
		final Point[] pressed = new Point[1];
		TouchGroup group = new TouchGroup("Touch", R2d.getRootWindow(), new Rect(40, 30, 100, 50), 0)
		{
			public void onPressed(int id, Point p)
			{
				pressed[0] = p;
			}
		};
		group.show();
		// The event at (45, 38) minus the origin (40, 30) arrives as (5, 8).
		R2d.notifyEvent(0, new Point(45, 38), 0, 0);
		assertEquals(new Point(5, 8), pressed[0]);

		pressed[0] = null;
		// Once hidden, the window no longer receives the same event.
		group.hide();
		R2d.notifyEvent(0, new Point(45, 38), 0, 0);
		assertNull(pressed[0]);
		group.destroy();
	}

	@Test
	public void textIsPlacedInItsBoundsByItsMeasuredSize()
	{
		TouchGroup group = new TouchGroup("Text", R2d.getRootWindow(), new Rect(0, 0, 100, 21), 0);
		Font font = Font.create("Unicode.font", 12, "normal");
		// Four 6x12 cells: 24 by 12 in a 100 by 21 box.
		TextItem right = new TextItem(null, group, new Rect(0, 0, 100, 21), "abcd", TextItem.ALIGN_RIGHT, TextItem.VALIGN_BOTTOM, Color.BLACK, font);
		// With right and bottom alignment, x = 100 - 24 = 76 and y = 21 - 12 = 9.
		assertEquals(new Rect(76, 9, 24, 12), right.textBounds);
		// Centred, x = (100 - 24) / 2 = 38; vertical mode 2 gives y = 4, which is (21 - 12) / 2
		// truncated.
		TextItem centred = new TextItem(null, group, new Rect(0, 0, 100, 21), "abcd", TextItem.ALIGN_CENTER, 2, Color.BLACK, font);
		assertEquals(new Rect(38, 4, 24, 12), centred.textBounds);
		// Eight cells are 48 wide, more than the 30-pixel box, so the text bounds become the whole
		// box.
		TextItem tooLong = new TextItem(null, group, new Rect(10, 0, 30, 21), "abcdefgh", TextItem.ALIGN_LEFT, TextItem.VALIGN_TOP, Color.BLACK, font);
		assertEquals(new Rect(10, 0, 30, 21), tooLong.textBounds);
		font.dispose();
		group.destroy();
	}
}
