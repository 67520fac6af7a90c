package app.comp;

/**
 * Adds nothing to BasePane; the constructor only forwards the handler.
 */
public class Pane 
extends BasePane
{

	public Pane(DrawHandler handler) {
		super(handler);
	}




}
