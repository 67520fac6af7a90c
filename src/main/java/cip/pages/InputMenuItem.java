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
      // The item's data must be an InputFieldSpec, or this cast throws ClassCastException. Its
      // title labels the field and is shown before its text, its value is the text the field
      // starts with, and its input flags are parsed.
      InputFieldSpec dir = (InputFieldSpec) item.getData(); 
      return new TextInputField(dir.title, dir.title, source, item,
            "", dir.inputMode, dir.value, false, dir.masked, dir.maxLength);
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
