/*
 * Holds toolbar item slot parameters: three constructors pass a caption, an enabled flag, a
 * factory id, user data and up to two positions unchanged to DrawParams, and three static icon
 * records are created once for all callers.
 */
package cip.pages;

import app.comp.DrawParams;

/**
 * The canonical toolbar item slot parameters.
 */
public final class ToolbarItemSlot extends DrawParams
{
   /**
    * Each icon constant holds the result of its own CallRecord.create() call, made once when the
    * class is initialized.
    */
   public static final app.CallRecord ARROW_ICON = app.CallRecord.create();
   public static final app.CallRecord CHECK_ICON = app.CallRecord.create();
   public static final app.CallRecord BULLET_ICON = app.CallRecord.create();

   public ToolbarItemSlot(String caption, boolean enabled, int factoryId, Object userData)
   {
      // Inherit behavior
      super(caption, enabled, factoryId, userData);
   }

   public ToolbarItemSlot(String caption, boolean enabled, int factoryId, Object userData, int specifyPos)
   {
      super(caption, enabled, factoryId, userData, specifyPos);
   }

   /**
    * Both positions go to DrawParams in the order given.
    */
   public ToolbarItemSlot(String caption, boolean enabled, int factoryId, Object userData, int specifyPos1,
         int specifyPos2)
   {
      super(caption, enabled, factoryId, userData, specifyPos1, specifyPos2);
   }
}
