package cip.pages;

import app.Feature;
import app.comp.DrawInformation;
import app.comp.Producer;
import cip.display.r2d.Color;
import cip.display.r2d.ImageResource;
import cip.display.r2d.Painter;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.ShapeView;
import cip.display.r2d.Size;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import cip.display.r2d.TouchGroup;

/**
* Implements a layout for a menu item with a fixed item height taken
* from the skin; the label is drawn as an image.
*/

public class CompactMenuItemLayout extends MenuItemLayout
{
  /**
   * This class overrides the parent's view hooks without calling them, so the parent's labels and
   * icon view are never created. These fields take their place.
   */
  private TextItem indexLabel2;
  private ShapeView iconView2;
  private Painter activeIcon;
  private Rect iconBounds2 = new Rect(SkinManager.REGION_MENU_ICON);
  private Rect hitArea3 = new Rect(0, 0, 0, 0);
  protected String suffix = "";
  private ImageResource selectedItem;
  private ShapeView labelView;
  private Painter currentIcon2;

  /**
  * Construct this item.
  * @param name - the item text
  * @param producer - the content producer
  * @param feature - the item feature
  */
  public CompactMenuItemLayout(String name, Producer producer, Feature feature)
  {
    // Call ancestor constructor
    super(name, producer, feature);
  }

  /**
  * Records this item's delegate geometry.
  */
  public void onRender()
  {
    DrawInformation info = getDrawInfo();
    Rect rect = (Rect) info.drawable;
    TouchGroup tg = (TouchGroup) info.target;

    Rect contentRect = new Rect(SkinManager.REGION_TITLE_TEXT_WIDE);

    // onChanged must run first, because it sets hasIcon and creates iconView2.
    if (hasIcon)
    {
      activeIcon = (Painter) valueAt(getOrder());
      iconView2.attach();
    }

    if (isPositioned())
    {
      indexLabel2.attach();
    }


    if (labelView != null)
       labelView.attach();

    if (isStateTrue())
      currentIcon2 = iconSelected;
    else
      currentIcon2 = iconNormal;

    Rect texture2 = layoutSubmenu(new Rect(rect), currentIcon2, tg);
    // The index, icon and label all start 15 px left of the row's left edge.
    Point textPoint = new Point(rect.getLeft() - 15, rect.getTop());

    if (isPositioned())
    {
       indexLabel2.setText(Integer.toString(position));
       indexLabel2.applyPosition(textPoint);
       indexLabel2.setVisible(true);
       indexLabel2.render(false);
    }
    if (iconView2 != null)
    {
       iconView2.setPainter(activeIcon);
  	   // The icon is centred in the row. A row 40 high with a 20-high icon gives an offset of 10.
  	   iconView2.applyPosition(new Point(textPoint.getX(), textPoint.getY() + (texture2.getHeight() - iconView2.getSize().getHeight()) / 2));
       iconView2.setVisible(true);
       iconView2.setActive(false);
     }
     if (labelView != null)
     {
        // The image comes from onAttach.
        labelView.setOverlay(selectedItem);
        labelView.applyPosition(textPoint);
        labelView.setVisible(true);
        labelView.setActive(false);
     }

    tg.setRect(texture2);
  }

  /**
  * Calculates the submenu rectangle and draws the item background.
  * @param area - the reference area specified
  * @param iconPainter - the background to draw
  * @param tg - reference to content area
  * @return the region specified
  */
  private Rect layoutSubmenu(Rect area, Painter iconPainter, TouchGroup tg)
  {
      boolean rightEdge = true;
      int separatorHeight = 5;
      int bgHeight = SkinManager.REGION_TITLE_TEXT_WIDE.getHeight();
      // The row is the skin item height plus a 5 px strip above and below, so 30 gives 40.
      int height = bgHeight + 2 * separatorHeight;
      int iconWidth = area.getWidth();
      int  barLeft = area.getLeftEdge();
      int top = area.getTopEdge();
      Rect headRect = new Rect(barLeft, top, iconWidth, height);
      hitArea3 = new Rect(barLeft, top, iconWidth, height);
      Rect texture2 = new Rect(barLeft, top, iconWidth, height);
      
      int right = 5; // width of the right end cap
      Point rightTop = Point.ORIGIN;

      Rect texturing = null;
      if (rightEdge)
      {
         // The body takes all but the last 5 px of the width. The cap comes from the painter's
         // rightmost 5 px and is drawn at the row's right end; a width of 200 puts it at left +
         // 195.
         texturing = new Rect(0, 0, iconWidth - right, height);

         // Draw the left part of the background
         iconPainter.paintRect(texturing, tg.getSurface(), headRect.getOrigin(), 0);
         // Take the right end of the background
         texturing.setWidth(5);
         texturing.setLeft(iconPainter.getSize().getWidth() - right);
         
         // draw the end cap
         rightTop = new Point(barLeft + iconWidth - right, top);
         iconPainter.paintRect(texturing, tg.getSurface(), rightTop, 0);
      }
      else
      {
         texturing = new Rect(0, 0, iconWidth, height);
         
         // Draw the background
         iconPainter.paintRect(texturing, tg.getSurface(), headRect.getOrigin(), 0);
      }
      
      // Moves to the last 5 px of the row, where the bottom strip goes.
      headRect.setTop(headRect.getTop() + texturing.getHeight() - 5);

      // Take the bottom of the background
      texturing.setHeight(5);
      texturing.setTop(iconPainter.getSize().getHeight() - 5);

      // The bottom strip is drawn only when the row ends above the surface's bottom edge.
      if (height + top < tg.getSurface().getHeight())
      {
         if (rightEdge)
         {
            // Draw the bottom left part
            Rect texturing2 = new Rect(0, iconPainter.getSize().getHeight() - separatorHeight,
                  iconWidth-right, separatorHeight);
            iconPainter.paintRect(texturing2, tg.getSurface(), headRect.getOrigin(), 0);
            // Draw the bottom right end cap
            texturing2.setWidth(separatorHeight); 
            texturing2.setLeft(iconPainter.getSize().getWidth() - right);
            // The end cap goes on the same bottom row.
            rightTop = new Point(rightTop.getX(), headRect.getTop());
            iconPainter.paintRect(texturing2, tg.getSurface(), rightTop, 0);
         }
         else
         {
            // Draw the bottom of the background
            iconPainter.paintRect(texturing, tg.getSurface(), headRect.getOrigin(), 0);
         }
      }
      return texture2;
  }

  /**
  * Sets this item's delegate geometry.
  * @param info - Rect data used to determine this components size and location.
  */
    public DrawInformation setDrawInfo(DrawInformation info)
    {
      // Retrieve this items location and size.
      Rect rect = (Rect) info.drawable;

      // Every item has the same height: the skin item height plus 10, the same total as
      // layoutSubmenu. The text is not measured.
      Size contentSize = SkinManager.REGION_TITLE_TEXT_WIDE.getSize();

      // Adjust area to suite this item's geometry
      rect.setTop(rect.getTop() + contentSize.getHeight() + 10);

      return info;
    }


  /**
   * When this component is attached.
   * @param doCmd The command packet
   */
   protected void onAttach(Feature doCmd)
   {
      // The command must be a ValueHolder holding an ImageResource, or a cast throws
      // ClassCastException.
      this.selectedItem = (ImageResource) ((ValueHolder) doCmd.getData()).getValue();
   }

  /**
   * Called during component detach.
   */
   protected void onDetach()
   {
    }

  /**
  * Called during component reset.
  */
   protected void onReset()
   {
    if (indexLabel2 != null)
    {
      indexLabel2.destroy();
      indexLabel2 = null;
    }
    if (iconView2 != null)
    {
      iconView2.destroy();
      iconView2 = null;
    }
    if (labelView != null)
    {
       labelView.destroy();
       labelView = null;
    }
    // The image from onAttach is released on reset.
    if (selectedItem != null)
    {
       selectedItem.release();
       selectedItem = null;
    }

   }

  /**
  * Called when component is being shown.
  */
   public void onShow()
   {
      // The image is drawn only while this item is shown.
      if (labelView != null)
         labelView.setActive(true);
   }

  /**
  * Called when component is being hidden.
  */
   public void onHide()
   {
      if (labelView != null)
         labelView.setVisible(false);
   }


  /**
  * Called when a feature is invoked
  */
   public void onFeatureInvoked()
   {
   }


  /**
   * Called when the parent component is paused
   */
   protected void onPaused()
   {
    if (indexLabel2 != null)
      indexLabel2.setVisible(false);

    if (iconView2 != null)
      iconView2.setVisible(false);

    if (labelView != null)
       labelView.setVisible(false);
   }

  /**
   * Called when the parent component is reactivated
   */
   protected void performDraw()
   {
      if (indexLabel2 != null)
      {
        indexLabel2.setVisible(true);
        indexLabel2.render(true);
      }
      if (iconView2 != null)
      {
        iconView2.setVisible(true);
        iconView2.setActive(true);
      }
      if (labelView != null)
      {
         labelView.setVisible(true);
         labelView.setActive(true);
      }
   }

  /**
  * Returns a boolean value indicating a coordinate match, indicating the
  * component instance contains the point specified.
  */
   public boolean matches(Object point)
   {
      // The argument must be a Point. Until the first render, the area is the zero rectangle.
      return hitArea3.contains((Point) point);
   }

  /**
  * Called by the component to notify the view that its content has changed.
  */
  protected void onChanged()
  {
     TouchGroup group = (TouchGroup) getDrawInfo().target;
     if (getOrder() != 0)
     {
        hasIcon = true;
        if (iconView2 == null)
        {
           // Render sets the painter, so the initial one does not matter.
           iconView2 = new ShapeView(this, group, iconBounds2, null, activeIcon, Point.ORIGIN);
           iconView2.setVisible(false);
        }
     }
     // The index label always exists but stays hidden until render attaches it.
     if (indexLabel2 == null)
     {
        indexLabel2 = new TextItem(this, group, SkinManager.REGION_MENU_NUMBER, "", 0, 2,
              Color.WHITE, SkinManager.fontMenuItemNumber);
        indexLabel2.setVisible(false);
     }
     if (labelView == null)
     {
       // Created without an image. Render sets the image each time.
       labelView = new ShapeView(this, group, SkinManager.REGION_TITLE_TEXT_WIDE, null, null, Point.ORIGIN);
     }
  }

}
