package cip.pages;

import cip.callui.ChildManager;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import ui.dir.InputFieldSpec;

/**
 * implements a default menu item input handler 
 */
public final class InputMenuItem extends ag
{
   public InputMenuItem()
   {
   }

   /**
   * provides form type
   */   
   protected String getFactoryName()
   {
      return "INPUT";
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
      // The item's user data must be an InputFieldSpec, or this cast throws ClassCastException.
      // Its fields go to the text field unchanged.
      InputFieldSpec dir = (InputFieldSpec) item.getUserData(); 
      return new TextInputField(factoryId, dir.title, source, item,
            dir.value, dir.maxLength, dir.inputMode, dir.minLength, dir.masked, dir.hint);
   }


   /**
   * The component factory interface. This factory creates no presenter.
   * @param node - menu item data
   * @param id - menu item componentId
   * @param child - hierarchical child manager
   * @param item - menu item parameters
   * @return always null
   */   
   public Presenter create(Object node, String id, ChildManager child, DrawParams item)
   {
      // Input items have no presenter, so callers must handle a null result.
      return null;
   }
}
