/*
 * Builds menu presenters and drawables. create wraps a MenuItemDrawable for the child manager's
 * source in a ComponentProxy and a FormPanel, then gives that panel both to a new
 * MessageMenuService and to the Presenter. The source argument must be a DirectoryContext, because
 * its service and feature fields are read through a cast; any other type throws
 * ClassCastException.
 */
package cip.msg;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import ui.dir.DirectoryContext;
import cip.pages.ag;
import cip.pages.FormPanel;
import cip.pages.MenuItemDrawable;
import cip.pages.MenuItemLayout;
import cip.pages.SizedPanel;

public final class MenuComponentFactory
    extends ag {

  protected String getFactoryName () {
    return "MENU";
  }

  public Presenter create (Object source,
                           String id, ChildManager cm, DrawParams p) {
    MenuItemDrawable drawable = new MenuItemDrawable(cm.getSource(), p);
    ComponentProxy proxy = new ComponentProxy(drawable);
    FormPanel formPanel = new FormPanel(proxy);

    // The same formPanel instance goes in twice: as the service's ScreenListener2 argument and as
    // the presenter's panel.
    return new Presenter(new MessageMenuService(factoryId,
         ((DirectoryContext)source).service,
         ((DirectoryContext)source).feature,
                     formPanel, p), formPanel,
                         new SizedPanel(factoryId), cm) {
    };
  }

  public Drawable createDrawable (IndexedSource source, DrawParams p) {
    return new MenuItemLayout(factoryId, source, p);
  }


}
