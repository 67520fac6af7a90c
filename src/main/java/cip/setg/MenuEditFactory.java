/*
 * Builds the editable menu presenter under the name EDITMENU. create casts the resource to
 * MenuData and nests a menu drawable in a proxy inside a FormPanel. It hands that same panel both
 * to the LockablePage and to the Presenter as its view, with a SizedPanel keyed by the factory id
 * as the third part. createDrawable uses MenuItemLayout.
 */
package cip.setg;

import cip.callui.ChildManager;
import app.comp.Presenter;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import cip.pages.ag;
import cip.pages.FormPanel;
import cip.pages.MenuData;
import cip.pages.MenuItemDrawable;
import cip.pages.MenuItemLayout;
import cip.pages.SizedPanel;

public final class MenuEditFactory extends ag {

	protected String getFactoryName() {
		return "EDITMENU";
	}

	
	public Presenter create(Object resource, String parameter, ChildManager manager, DrawParams drawParams) {
		
		MenuItemDrawable drawable = new MenuItemDrawable(manager.getSource(), drawParams);
		ComponentProxy composition = new ComponentProxy(drawable);
		FormPanel panel = new FormPanel(composition);
		
		LockablePage adapter = new LockablePage(this.factoryId, (MenuData)resource, parameter, panel, drawParams);
		return new Presenter(adapter, 
				panel,
				new SizedPanel(this.factoryId),
				manager
			) {};

	}

	public Drawable createDrawable(IndexedSource source, DrawParams drawParams) {
		return new MenuItemLayout(this.factoryId, source, drawParams);		
	}	
	
}
