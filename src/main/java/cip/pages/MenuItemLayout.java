package cip.pages;

import app.Feature;
import app.comp.DrawInformation;
import app.comp.Drawable;
import app.comp.Producer;
import cip.display.r2d.Color;
import cip.display.r2d.Painter;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.SettingsStyle;
import cip.display.r2d.ShapeView;
import cip.display.r2d.Size;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import cip.display.r2d.TouchGroup;

/**
* Implements a menu item layout used to calculate location and size of menu text/bitmap.
*/
public class MenuItemLayout extends Drawable
{
  private TextItem indexLabel = null;
  private TextItem textLabel = null;
  private TouchGroup drawTarget;
  private ShapeView iconView = null; 
  protected boolean hasIcon = false;
  private Painter activeIcon;
  private Rect iconBounds = new Rect(SkinManager.REGION_MENU_ICON);
  protected Feature itemFeature;
  private Rect hitArea = new Rect(0, 0, 0, 0);
  private Rect contentBounds;
  private boolean needsRelayout = false;
  private Color iconStyle = SkinManager.COLOR_MENU_TEXT;
  protected Painter iconNormal;
  protected Painter iconSelected;
  protected Painter iconHover;
  protected Painter currentIcon;


  /**
  * Construct this item.
  * @param initialText - the item text
  * @param producer - the content producer
  * @param feature - the item feature
  */
  public MenuItemLayout(String initialText, Producer producer, Feature feature)
  {
    // Call ancestor constructor
    super(initialText, producer, feature);
    itemFeature = feature;
    // drawState must be a SettingsStyle. Its three painters are read once, here.
    iconNormal = ((SettingsStyle) drawState).bubble;
    iconSelected = ((SettingsStyle) drawState).bubbleSelected;
    iconHover = ((SettingsStyle) drawState).view;
  }

  /**
  * Records this item's delegate geometry.
  */
  public void onRender()
  {
    DrawInformation info = getDrawInfo();
    Rect rect = (Rect) info.drawable;
    drawTarget = (TouchGroup) info.target;

    // onChanged must have run first, because it creates textLabel, indexLabel, iconView and
    // contentBounds, which this method uses without null checks.
    if (hasIcon)
    {
      activeIcon = (Painter) valueAt(getOrder());
      if (activeIcon != null)
      {
         iconView.attach();
         // An icon wider than its area is clipped, and the text moves to the reduced area. Once
         // set, needsRelayout stays true for this item.
         if (iconView.getBounds().getWidth() < activeIcon.getSize().getWidth())
         {
            // icon image is wider than its area
         needsRelayout = true;
         iconView.setBounds(SkinManager.REGION_MENU_ICON, false);
      }
   }
   }

    // Calculate positions
    if (needsRelayout)
    {
       contentBounds = new Rect(SkinManager.REGION_TITLE_TEXT_SHORT);
    }
    // Copied so the height changes below leave contentBounds untouched.
    Rect contentRect = new Rect(contentBounds);
    if (isPositioned())
    {
      indexLabel.attach();
    }

    textLabel.attach();

    if (isStateTrue())
    {
       currentIcon = iconSelected;
       iconStyle = SkinManager.COLOR_TITLE_TEXT;
    }
    else
    {
       currentIcon = iconNormal;
       iconStyle = SkinManager.COLOR_MENU_TEXT;
    }

    textLabel.setText(getLabel());

    Rect texture = layoutSubmenu(new Rect(rect), currentIcon, drawTarget);
    Point textPoint = new Point(0, rect.getTop());

    Size currentSize = textLabel.getTextSize();
    // The text box is the taller of the text and the area, plus 5. Text 18 high in a 20-high area
    // gives 25.
    if (currentSize.getHeight() > contentRect.getHeight())
    {
       contentRect.setHeight(currentSize.getHeight() + 5);
    }
    else
    {
       contentRect.setHeight(contentRect.getHeight() + 5);
    }
    textLabel.setBounds(contentRect);
    textLabel.applyPosition(textPoint);

    if (isPositioned())
    {
      // The item's position is shown as its number.
      indexLabel.setText(Integer.toString(position));
      indexLabel.applyPosition(textPoint);
      indexLabel.setVisible(true);
      indexLabel.render(false);
    }
    if (iconView != null)
    {
         iconView.setPainter(activeIcon);
         // The icon is centred in the row, 2 px higher. A row 30 high with a 16-high icon gives an
         // offset of 6.
         iconView.applyPosition(new Point(textPoint.getX(), textPoint.getY() + (texture.getHeight() - iconView.getSize().getHeight() - 2) / 2));
         iconView.setVisible(true);
         iconView.setActive(false);
      }

      // Disabled items are drawn dark gray, whatever the selection.
      textLabel.setAlignment(itemFeature.isEnabled() ? iconStyle : Color.DARK_GRAY);
      textLabel.setVisible(true);
      textLabel.render(false);
      // The window shows the background bar rectangle from layoutSubmenu again.
      drawTarget.setRect(texture);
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
      int height = area.getHeight();
      int iconWidth = iconPainter.getSize().getWidth();
      // The bar sits flush right with a 2 px margin. A 240-wide surface and a 40-wide painter give
      // a left edge of 198.
      int barLeft = tg.getSurface().getWidth() - iconWidth - 2;
      int top = area.getTopEdge();
      Size textImageSize = textLabel.getTextSize();
      Size bgImageSize = new Size(textImageSize.getWidth(), textImageSize.getHeight() + 5);
      // The row is as tall as the text plus 5, but never less than TEXT_AREA plus 5. Text 12 high
      // with TEXT_AREA 20 high gives 25.
      area.setTop(area.getTop() + (bgImageSize.getHeight() > SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() + 5 ? bgImageSize.getHeight() : SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() + 5));

      // bottom is the row height, not an edge: the new top minus the old one.
      int bottom = area.getTopEdge() - top;
      Rect headRect = new Rect(barLeft, top, iconWidth, bottom);
      // matches tests points against this rectangle.
      hitArea = new Rect(barLeft, top, iconWidth, bottom);
      Rect texture = new Rect(barLeft, top, iconWidth, bottom);
      Rect texturing = new Rect(Point.ORIGIN, headRect.getSize());

      // Draw the top of the background
      iconPainter.paintRect(texturing, tg.getSurface(), headRect.getOrigin(), 0);
      // Moves to the last 5 px of the drawn top part, where the bottom strip goes.
      headRect.setTop(headRect.getTop() + texturing.getHeight() - 5);

      // Take the bottom 5 pixels of the background
      texturing.setHeight(5);
      texturing.setTop(iconPainter.getSize().getHeight() - 5);

      // The bottom strip is drawn only when the row ends above the surface's bottom edge.
      if (bottom + top < tg.getSurface().getHeight())
      {
         // Draw the bottom of the background
         iconPainter.paintRect(texturing, tg.getSurface(), headRect.getOrigin(), 0);
      }
      return texture;
    }

  /**
  * Sets this item's delegate geometry.
  * @param info - Rect data used to determine this components size and location.
  */
    public DrawInformation setDrawInfo(DrawInformation info)
    {
      // Retrieve this items location and size.
      Rect rect = (Rect) info.drawable;

      // measure the label
      Size contentSize;
      // Before onChanged creates the label, the text is measured with the font against the width
      // of the area it would use.
      if (textLabel != null)
      {
         Size labelSize = textLabel.getTextSize();
         contentSize = new Size(labelSize.getWidth(), labelSize.getHeight() + 5);
      }
      else
      {
         contentSize = SkinManager.fontMenuItem.measureWidth(getLabel(), hasIcon == true ? (SkinManager.REGION_TITLE_TEXT_NARROW.getWidth()) : SkinManager.REGION_TITLE_TEXT_WIDE.getWidth());
      }
      // keep a minimum height
      if (contentSize.getHeight() < SkinManager.REGION_TITLE_TEXT_NARROW.getHeight() + 5)
      {
         contentSize = (hasIcon == true) ? new Size(SkinManager.REGION_TITLE_TEXT_NARROW.getWidth(), SkinManager.REGION_TITLE_TEXT_NARROW.getHeight() + 5)
         : new Size(SkinManager.REGION_TITLE_TEXT_WIDE.getWidth(), SkinManager.REGION_TITLE_TEXT_NARROW.getHeight() + 5);
      }


      // Adjust area to suite this item's geometry
      rect.setTop(rect.getTop() + (contentSize.getHeight()));

      return info;
    }


  /**
   * When this component is attached.
   * @param doCmd The command packet
   */
   protected void onAttach(Feature doCmd)
   {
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
    // Views are destroyed and nulled so that onChanged builds them again.
    if (indexLabel != null)
    {
      indexLabel.destroy();
      indexLabel = null;
    }
    if (textLabel != null)
    {
      textLabel.destroy();
      textLabel = null;
    }
    if (iconView != null)
    {
      iconView.destroy();
      iconView = null;
    }
   }

  /**
  * Called when component is being shown.
  */
   public void onShow()
   {
   }

  /**
  * Called when component is being hidden.
  */
   public void onHide()
   {
   }


  /**
  * Called when a feature is invoked
  */
   public void onFeatureInvoked()
   {
      // The item is bound again after every feature call.
      owner.notifyChanged();
   }


  /**
   * Called when the parent component is paused
   */
   protected void onPaused()
   {
    if (indexLabel != null)
    {
        indexLabel.setVisible(false);
      }
      if (textLabel != null)
      {
        textLabel.setVisible(false);
      }
      if (iconView != null)
      {
        iconView.setVisible(false);
      }
   }

  /**
   * Called when the parent component is reactivated
   */
   protected void performDraw()
   {
    if (indexLabel != null)
    {
        indexLabel.setVisible(true);
        indexLabel.render(true);
      }
      if (textLabel != null)
      {
        textLabel.setVisible(true);
        textLabel.render(true);
      }
      if (iconView != null)
      {
        iconView.setVisible(true);
        iconView.setActive(true);
      }
   }

  /**
  * Called by the component to notify the view that its content has changed.
  */
   protected void onChanged()
   {

       // The index label always exists but stays hidden until render attaches it.
       if (indexLabel == null)
       {
         indexLabel = new TextItem(this, (TouchGroup) getDrawInfo().target, SkinManager.REGION_MENU_NUMBER, "", 0, 2,
               Color.WHITE, SkinManager.fontMenuItemNumber);
         indexLabel.setVisible(false);
       }

      // Nothing in this class clears hasIcon, so once set it stays set.
      if (getOrder()!= 0)
      {
         hasIcon = true;
         if (iconView == null)
         {
            iconView = new ShapeView(this, (TouchGroup) getDrawInfo().target, iconBounds, null, SkinManager.imgBlank, Point.ORIGIN);
            iconView.setVisible(false);
         }
      }

      // Recomputed on every change. onRender swaps in the reduced area when the icon needs it.
      if (hasIcon)
       contentBounds = new Rect(SkinManager.REGION_TITLE_TEXT_NARROW);
      else
       contentBounds = new Rect(SkinManager.REGION_TITLE_TEXT_WIDE);

      if (textLabel == null)
      {
         // onRender replaces the colour chosen here on every draw.
         textLabel = new TextItem(this, (TouchGroup) getDrawInfo().target,
            hasIcon ? SkinManager.REGION_TITLE_TEXT_NARROW : SkinManager.REGION_TITLE_TEXT_WIDE, "", 1, 2,
            itemFeature.isEnabled() ? Color.BLACK : Color.DARK_GRAY, SkinManager.fontMenuItem);
         textLabel.setVisible(false);
      }
     }


  /**
  * Gets the current measured size of the presenter content.
  * @return Size object containing the size data
  */
  public DrawInformation getDrawCompleteInformation()
  {
    // Set presenter items original draw size
     return setDrawInfo(copyDrawInfo());
  }

  /**
  * Returns a boolean value indicating a coordinate match, indicating the
  * component instance contains the point specified.
  */
   public boolean matches(Object point)
   {
      // The argument must be a Point. Until the first render, the area is the zero rectangle from
      // the field initializer.
      return hitArea.contains((Point) point);
   }
}
