package cip.display.r2d;

import app.KeyPressEvent;
import app.comp.HasGraphics;

/**
 * A line of text being entered, drawn over a painter for the text editor that is its host. The
 * keys given to it go to the editor: a key pressed becomes the editor's pending character, which
 * the editor adds when it clears it; a key applied adds its character at once.
 */
public class InputLine extends TextItem
{
	public InputLine(HasGraphics editor, TouchGroup parent, Rect bounds, String text, int hAlign, int vAlign, Color fillColor, Font font, Painter painter)
	{
		super(editor, parent, bounds, text, hAlign, vAlign, fillColor, font);
		this.painter = painter;
	}

	/**
	 * Becomes one of the group's children; the line is built before it knows its group.
	 */
	public void attach(TouchGroup group)
	{
		element = group;
		attach();
	}

	public void pressKey(KeyPressEvent key)
	{
		((TextEditor) host).insert(key.symbol);
	}

	public void applyKey(KeyPressEvent key)
	{
		((TextEditor) host).append2(key.symbol);
	}
}
