/*
 * Builds the desktop page presenter under the factory name DESKTOP. create expects a DesktopInfo
 * resource, and any other type fails the cast. It wraps a menu drawable in a proxy and drives it
 * with a KeyActionHandler built from the info's key map. It then joins the page, the handler and
 * an apply/revert forwarder in one Presenter, while createDrawable lays rows out with
 * MenuItemLayout.
 */
package cip.setg;

import cip.callui.ChildManager;
import app.comp.Presenter;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import cip.pages.ag;
import cip.pages.MenuItemDrawable;
import cip.pages.MenuItemLayout;

public final class DesktopFactory extends ag {

	protected String getFactoryName() {
		return "DESKTOP";
	}

	public Presenter create(Object resource, String caption, ChildManager manager, DrawParams drawParams) {
	
		MenuItemDrawable drawable = new MenuItemDrawable(manager.getSource(), drawParams
				, 2);
		ComponentProxy composite = new ComponentProxy(drawable);
		DesktopInfo info = (DesktopInfo) resource;
		KeyActionHandler handler = new KeyActionHandler(composite,
				info.keyMap);

		DesktopPage adapter = new DesktopPage(this.factoryId
				, info.name
				, info.content
				, handler
				, caption
				, drawParams
				);

		return new Presenter(adapter
				, handler
				, new ApplyRevertSubscriber(factoryId)
				, manager
			) {};
		
	}

	public Drawable createDrawable(IndexedSource source, DrawParams drawParams) {
		return new MenuItemLayout(this.factoryId, source, drawParams);
	}

}
