/*
 * Adds to the line item of InputDrawingBase a ShapeView drawn at the slot's position. The view is
 * created on the first onChanged, then only moved and resized on later ones.
 */
package cip.callui;

import app.Feature;
import app.comp.DrawInformation;
import cip.display.r2d.Painter;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.ShapeView;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TouchGroup;

final class BackgroundPanel extends InputDrawingBase {
	ShapeView renderer3;

	/**
	 * Captured when the panel is constructed, so a later change of SkinManager.screenBuffer does
	 * not reach this panel.
	 */
	Painter palette = SkinManager.screenBuffer;

	BackgroundPanel(Feature owner, int position) {
		super(owner, position);
	}

	protected void onRender() {
		super.onRender();
		if (this.renderer3 != null) {
			// The overlay image is set again at each render, after the base class has drawn the
			// label.
			this.renderer3.setOverlay(SkinManager.imgServices);
			this.renderer3.activate();
		}
	}

	protected void onChanged() {
		super.onChanged();
		DrawInformation drawInformation = copyDrawInfo();
		Rect r = (Rect)drawInformation.drawable;
		TouchGroup dlayout = (TouchGroup)drawInformation.target;
		Point pt = r.getPosition();
		if (this.renderer3 == null) {
			// The first view is sized to the overlay image rather than to the slot; later calls
			// size it to the slot rectangle instead.
			this.renderer3 = new ShapeView(this, dlayout, new Rect(pt, SkinManager.imgServices.getSize()), this.palette, SkinManager.imgRadioOff, SkinManager.POINT_SOFTKEY_RIGHT);
		} else {
			this.renderer3.setTouchGroup(dlayout);
			this.renderer3.setBounds(r, true);
		}
	}

	protected final void onDetach() {
		super.onDetach();
	}

	protected final void onReset() {
		super.onReset();
		if (this.renderer3 != null) {
			this.renderer3.setVisible(true);
			this.renderer3.destroy();
		}
	}
}
