/*
 * Draws a line key's label as one text item and lights the key's lamps. The InputManager is
 * fetched once in the constructor. onChanged builds the text item for the current draw target,
 * onRender fills it with the label, and onReset destroys it.
 */
package cip.callui;

import app.Feature;
import app.comp.DrawInformation;
import app.comp.DrawableItem;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import cip.display.r2d.TouchGroup;
import cip.input.userio.InputManager;
import app.sys.SystemManager;

class InputDrawingBase extends DrawableItem {
	final protected InputManager inputManager;

	/**
	 * One-based key number, position + 1, used as the lamp index; getIndex returns the position.
	 */
	private final int index;

	private TextItem panel;

	InputDrawingBase(Feature owner, int position) {
		super(owner, "");
		this.panel = null;
		this.index = position + 1;
		this.inputManager = (InputManager)SystemManager.getService(((inputManagerClass == null) ? (inputManagerClass = classForName("cip.input.userio.InputManager")) : inputManagerClass)).getInterface(((inputManagerClass == null) ? (inputManagerClass = classForName("cip.input.userio.InputManager")) : inputManagerClass));
	}

	public void setLevel(int level) {
		// Level 4 lights the pair 1, 2 and level 2 the pair 2, 2; other levels leave the lamps as
		// they are.
		if (level == 4) {
			this.inputManager.lightLamp(3, this.index, 1, 2);
		} else if (level == 2) {
			this.inputManager.lightLamp(3, this.index, 2, 2);
		}
		super.setLevel(level);
	}

	protected void onRender() {
		// panel is null until the first onChanged, so renders before that draw nothing. The label
		// is drawn at each render, so a repainted background does not hide it.
		if (this.panel != null) {
			if (hasLabel())
				this.panel.setText(getLabel());
			this.panel.update();
		}
	}

	protected void onChanged() {
		DrawInformation drawInformation = getDrawInfo();
		TouchGroup dlayout = (TouchGroup)drawInformation.target;
		Point pt = ((Rect)drawInformation.drawable).getPosition();
		// The text region is the wide menu-item region placed at the slot's position, painted
		// through the shared screen buffer.
		this.panel = new TextItem(this, dlayout, new Rect(SkinManager.REGION_MENU_ITEM_WIDE, pt), "", 0, 2, SkinManager.COLOR_TEXT_DEFAULT, SkinManager.fontOverview);
		this.panel.setPainter(SkinManager.screenBuffer);
	}

	protected void onAttach(Feature item) {}

	public DrawInformation getDrawCompleteInformation() {
		return copyDrawInfo();
	}

	protected void onDetach() {}

	protected void onReset() {
		if (this.panel != null) {
			this.panel.setVisible(true);
			this.panel.destroy();
		}
	}

	public int getIndex() {
		return this.index - 1;
	}

	static Class inputManagerClass;

	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError, so the lookup can be used
	 * inline in expressions.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
