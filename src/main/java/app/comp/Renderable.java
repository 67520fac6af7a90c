/*
 * Declares an activatable drawable element with naming, matching, visibility and redraw control.
 * Its operations attach, insert, wrap, set or detach draw information, and each returns a
 * DrawInformation.
 */
package app.comp;

import app.Feature;

public interface Renderable
	extends Activatable
{
	
	String getName();

	boolean matches(Object other);
	
	void hide();

	void show();
	
	Feature getSettings();

	void redraw() ;
	
	void layout();

	DrawInformation attach(DrawInformation input);

	DrawInformation wrapAt(int index, DrawInformation input);

	DrawInformation insertAt(int index, DrawInformation input);

	DrawInformation setDrawInfo(DrawInformation input);

	DrawInformation detach(DrawInformation input);

	void onDraw() ;
}
