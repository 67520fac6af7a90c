package cip.pages;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;

/**
 * implements a default menu item item handler
 */
public class GraphicMenuItemFactory extends ag
{

  /**
   * Constructor
   */
  public GraphicMenuItemFactory()
  {
  }

  /**
    * Reads form type
    */
  protected String getFactoryName()
  {
     return "GRAPHICMENUITEM";
  }


   /**
     * The component factory interface. Caller is responsible for ensuring
     * only Menu Component objects are passed to this operation.
     * @param node - menu item data
     * @param id - menu item componentId
     * @param child - hierarchical child manager
     * @param item - menu item parameters
     * @return The newly constructed presenter
     */
   public Presenter create(Object node, String id, ChildManager child, DrawParams item)
   {
      // The screen takes its styles from the child manager's source. The panel reaches it
      // through a proxy.
      StatusScreen pl = new StatusScreen(child.getSource(), item);
      ComponentProxy proxy = new ComponentProxy(pl);
      FormPanel slp = new FormPanel(proxy);
      // node must be MenuData, or the cast throws ClassCastException. The panel becomes the page
      // model that every built child gets as its listener.
      MenuItemComponent model = new MenuItemComponent(factoryId, (MenuData) node, id, slp, item);
      // The model, the panel and a sized panel share this factory's id.
      return new Presenter(model, slp, new SizedPanel(factoryId), child)
         {
         };
   }


   /**
     * The view factory interface. Caller is responsible for ensuring
     * only Submenu View objects are passed to this operation.
     * @param source - menu item data
     * @param item - menu item parameters
     * @return The resulting view
     */
   public Drawable createDrawable(IndexedSource source, DrawParams item)
   {
	   return new PageView(factoryId, source, item);
   }
}
