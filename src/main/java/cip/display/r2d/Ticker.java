package cip.display.r2d;

import app.comp.HasGraphics;
import cip.collections.util.TimeFormatter;

/**
 * A text item that shows a running time, such as the length of a call, as hours, minutes and
 * seconds. Each tick shows the time given and draws it at once.
 */
public class Ticker extends TextItem
{
	/**
	 * @param peer the graphics host
	 * @param parent the containing group
	 * @param bounds where the time is drawn
	 * @param time the time shown first, in milliseconds
	 * @param hAlign horizontal alignment, as TextItem's
	 * @param vAlign vertical alignment, as TextItem's
	 * @param fillColor the text colour
	 * @param font the font
	 * @param flags unused
	 */
	public Ticker( HasGraphics peer, TouchGroup parent, Rect bounds, long time, int hAlign, int vAlign, Color fillColor, Font font, int flags )
	{
		super( peer, parent, bounds, TimeFormatter.formatElapsedMillis( time, false ), hAlign, vAlign, fillColor, font );
	}

	/**
	 * Shows the time, drawn over the painter at the origin, and repaints it.
	 */
	public void tick( long time, Painter painter, Point origin )
	{
		this.painter = painter;
		this.origin = origin;
		setText( TimeFormatter.formatElapsedMillis( time, false ) );
		render( true );
	}
}
