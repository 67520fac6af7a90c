package cip.setg;

import app.comp.ComponentListener;
import app.comp.PanelDecorator;

/**
 * Not selectable; its initialize and teardown hooks do nothing.
 */
public class EditPanel extends PanelDecorator {

	public EditPanel(ComponentListener decorated) {
		super(decorated);
		
		this.setSelectable(false);
	}

	protected void onInitialize() {
		
		
	}
	
	protected void onTeardown() {
		
		
	}


}
