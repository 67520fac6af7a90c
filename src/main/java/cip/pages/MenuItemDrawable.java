package cip.pages;

import cip.display.r2d.Point;
import cip.display.r2d.Widget;
import app.comp.IndexedSource;
import app.Feature;

/**
* Menu item widget drawing a plain background and no content.
*/
public class MenuItemDrawable extends Widget
{

   /**
   * Creates a menu item ui instance.
   * @param delegate reference to the controlling delegate
   * @param doCmd the action to perform when this component is clicked
   * @param user additional user specific data
   */
   public MenuItemDrawable(IndexedSource delegate, Feature doCmd, int user)
   {
      super(delegate, doCmd, user);
   }

   /**
   * Creates a ui menu item instance.
   * @param delegate reference to the controlling delegate
   * @param doCmd the action to perform when this component is clicked
   */
   public MenuItemDrawable(IndexedSource delegate, Feature doCmd)
   {
      super(delegate, doCmd);
   }

   /**
   * Suppress drawing a bottom surface.
   * @return false always
   */
   protected boolean drawsBottomSurface()
   {
      return false;
   }

   /**
   * Clear backing image for entire line.
   * @return true always
   */
   protected boolean clearsFullLine()
   {
      return true;
   }

   /**
   * Always check surface moves for scrolling from dragging.
   * @return true always
   */
   protected boolean tracksDragMoves()
   {
      return true;
   }

   /**
   * Draws the lowest layers of this form.
   */
   protected void onSetup()
   {
      // The back buffer is copied first, so the background draws over it.
      backBuffer.paint(surface, Point.ORIGIN);

      // Without a background, only the back buffer is shown.
      if (background != null)
      {
         // Fill frame background
         background.paintRect(canvas.getLocalBounds(), surface, Point.ORIGIN, 0);
      }

      // Flushed once, after both layers are drawn.
      canvas.refresh();
   }

   /**
   * Draws the content. This implementation draws nothing.
   */
   public void drawContent()
   {
   }

   /**
    * Reapplies the background, if any.
    * @param object the data to show (unused)
    */
   public void setFullData(Object object)
   {
      // The given data is ignored, and only the background is applied again.
      if (background != null)
         canvas.setListener(background);
   }

   /**
   * Lays out the contents. This implementation does nothing.
   */
   protected void layoutContents()
   {
   }


   /**
    * Drops the reference to the frame.
    */
   protected void onTeardown()
   {
      // After release, fullOpen and fullClose throw NullPointerException.
      frame = null;
   }

   /**
    * Opens the frame in full mode.
    */
   protected void fullOpen()
   {
      // The frame is shown before it is raised above the other windows and shown again.
      frame.show();
      frame.setEnabled(true);
      frame.refresh();
   }

   /**
    * Closes the frame's full mode.
    */
   protected void fullClose()
   {
      // The frame is hidden and lowered; it is not shown again here.
      frame.hide();
      frame.setEnabled(false);
   }

   /**
   * Destroys the visual peer. This implementation does nothing.
   */
   protected void onReset()
   {
   }

   /**
    * Initializes the contents. This implementation does nothing.
    */
   protected void initContents()
   {
   }

}
