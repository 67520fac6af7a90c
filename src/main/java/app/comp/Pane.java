package app.comp;

/**
 * Adds nothing to DrawTargetImpl; the constructor only forwards the handler.
 */
public class Pane 
extends DrawTargetImpl
{

	public Pane(DrawHandler handler) {
		super(handler);
	}




}
