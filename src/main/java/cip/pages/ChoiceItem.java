/*
 * Draws one menu row as text fields plus a popup box painted against the right edge of the menu
 * surface. onAttach takes the title from the feature's value when it is a String, and the caption
 * from its text. onChanged creates any missing field, hidden. onRender attaches the fields, fills
 * and places them, and paints the popup through layoutSubmenu, which also records the box that
 * matches tests. setDrawInfo advances the layout area by the same height without painting. onReset
 * destroys the fields so that the next onChanged builds new ones, and onPaused and performDraw
 * only hide or show what exists.
 */
package cip.pages;

import app.Feature;
import app.comp.DrawInformation;
import app.comp.DrawParams;
import app.comp.Producer;
import cip.display.r2d.Color;
import cip.display.r2d.Painter;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.ShapeView;
import cip.display.r2d.Size;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import cip.display.r2d.TouchGroup;

public class ChoiceItem
    extends MenuItemLayout
{
    protected String title;
    /**
     * The text of the row's feature: the caption an edit item keeps while its label shows the
     * value. Empty for plain rows.
     */
    private String caption = "";
    private TextItem iconField;
    private TextItem bodyField;
    private TextItem inputField;
    private ShapeView popupField;
    private Painter popupItems;
    private Painter currentBox;
    /**
     * Copy of the menu icon region, used as the bounds of popupField when onChanged creates it.
     */
    private Rect contentBox = new Rect(SkinManager.REGION_MENU_ICON);
    /**
     * Zero-size until layoutSubmenu replaces it with the popup area, which matches then tests
     * points against.
     */
    private Rect hitBox = new Rect(0, 0, 0, 0);
    /**
     * Menu text colour, switched to the title colour by onRender while the row is selected; a
     * disabled row overrides it with dark grey.
     */
    private Color textStyle = SkinManager.COLOR_MENU_TEXT;

    public ChoiceItem(String index,
                      Producer anchor,
                      Feature layoutItem)
    {
        super(index, anchor, layoutItem);
    }

    /**
     * Positions and paints the parts of the item and its popup box.
     */
    public void onRender()
    {
        // onChanged must have run first, because bodyField and inputField are used without null
        // checks.
        DrawInformation info = getDrawInfo();
        // The drawable must be a Rect and the target a TouchGroup, or these casts throw
        // ClassCastException.
        Rect area = (Rect) info.drawable;
        TouchGroup menu = (TouchGroup) info.target;
        // Starts as a copy of the wide title region; only its height is recomputed below, and it
        // becomes the bounds of inputField.
        Rect itemRect = new Rect(SkinManager.REGION_TITLE_TEXT_WIDE);

        itemRect.setHeight(0);
        if (hasIcon == true) {
            // Order 0 is no icon, as in onChanged: the row's icon is cleared.
            popupItems = getOrder() != 0 ? (Painter) valueAt(getOrder()) : null;
            popupField.attach();
        }

        // iconField exists only for positioned rows, since onChanged creates it under the same
        // test.
        if (isPositioned())
            iconField.attach();

        bodyField.attach();
        inputField.attach();

        // Selection swaps both the box painted behind the popup and the text colour used below.
        if (isStateTrue()) {
            currentBox = super.iconSelected;
            textStyle = SkinManager.COLOR_TITLE_TEXT;
        }
        else {
            currentBox = iconNormal;
            textStyle = SkinManager.COLOR_MENU_TEXT;
        }

        // A row with a caption shows it first and its label, the value, on the title line.
        inputField.setText(caption.equals("") ? title : getLabel());

        // layoutSubmenu gets a copy, so the caller's area keeps its top, and the returned rect is
        // the popup area that is later handed to the menu.
        Rect outRect = layoutSubmenu(new Rect(area), currentBox, menu);
        // Every field is shifted only vertically, to the top of the row's area.
        Point offset = new Point(0, area.getTop());
        Size size = inputField.getTextSize();
        // Text with any height gets at least the wide region's height, and empty text gets 5. With
        // a region 20 high: text 12 high gives 20, text 30 high gives 30 after the next check, and
        // no text gives 5.
        if (size.getHeight() != 0)
            itemRect.setHeight(SkinManager.REGION_TITLE_TEXT_WIDE.getHeight());
        else
            itemRect.setHeight(5);

        if (size.getHeight() > itemRect.getHeight())
            itemRect.setHeight(size.getHeight());

        if (isPositioned()) {
            // The row's position is shown as a plain decimal number.
            iconField.setText(Integer.toString(position));
            iconField.applyPosition(offset);
        }

        bodyField.setText(caption.equals("") ? getLabel() : caption);
        bodyField.applyPosition(offset);
        inputField.setBounds(itemRect);
        // inputField sits one title line below the row's top, under bodyField.
        inputField.applyPosition(new Point(0, offset.getY() + SkinManager.REGION_TITLE_TEXT_WIDE.getHeight()));

        // Null when the order was 0 at the last onChanged.
        if (popupField != null) {
            popupField.setPainter(popupItems);
            popupField.applyPosition(offset);
            popupField.setVisible(true);
            // Shown but left inactive here; performDraw is what sets it active.
            popupField.setActive(false);
        }

        if (isPositioned()) {
            iconField.setVisible(true);
            iconField.render(false);
        }

        // A disabled row greys both text fields.
        bodyField.setAlignment(itemFeature.isEnabled() ? textStyle : Color.DARK_GRAY);
        bodyField.setVisible(true);
        bodyField.render(false);

        inputField.setAlignment(itemFeature.isEnabled() ? textStyle : Color.DARK_GRAY);
        inputField.setVisible(true);
        inputField.render(false);

        // The menu's rect becomes the popup area that layoutSubmenu painted.
        menu.setRect(outRect);

    }

    /**
     * Paints currentBox as a box of the row's height at the right edge of the menu surface,
     * records that box in hitBox and returns an equal rect. It applies the same height rule as
     * setDrawInfo.
     */
    private Rect layoutSubmenu(Rect outRect, Painter currentBox, TouchGroup menu)
    {
        // calculate popup area
        Rect itemRect = outRect;

        Size itemSize;
        int width = currentBox.getSize().getWidth();
        // Puts the box's right edge 2 pixels inside the surface's right edge: a surface 240 wide
        // and a box 60 wide give x = 178.
        int x = menu.getSurface().getWidth() - width - 2;
        int y = itemRect.getTop();

        Size size = inputField.getTextSize();

        if (size.getHeight() != 0) {
            // Text shorter than the wide region gets the region's height, and any other text gets
            // its own height plus 5. With a region 20 high: text 12 gives 20, text 20 gives 25,
            // text 30 gives 35.
            int len = size.getHeight() < SkinManager.REGION_TITLE_TEXT_WIDE.getHeight()
                      ? SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() : size.getHeight() + 5;
            itemSize = new Size((hasIcon ? SkinManager.REGION_TITLE_TEXT_WIDE.getWidth() :
                                 SkinManager.REGION_TITLE_TEXT_NARROW.getWidth()),
                                len);
        }
        else {
            // A row without text still takes 5 pixels.
            itemSize = new Size((hasIcon ? SkinManager.REGION_TITLE_TEXT_WIDE.getWidth() :
                                 SkinManager.REGION_TITLE_TEXT_NARROW.getWidth()),
                                5);
        }

        // Moves the caller's rect down, so the popup spans from the old top to the new one.
        outRect.setTop(itemRect.getTop() + itemSize.getHeight() + SkinManager.REGION_TITLE_TEXT_WIDE.getHeight());

        // The popup covers the row height plus one more title line: with a region 20 high and text
        // 12 high, that is 20 + 20 = 40.
        int popupHeight = outRect.getTop() - y;
        Rect popupArea = new Rect(x, y, width, popupHeight);

        hitBox = new Rect(x, y, width, popupHeight);
        Rect middleRect = new Rect(x, y, width, popupHeight);
        // The source rectangle within currentBox, at the origin and of the popup's size; the first
        // paint fills the whole popup from it.
        Rect animRect = new Rect(Point.ORIGIN, popupArea.getSize());

        currentBox.paintRect(animRect, menu.getSurface(), popupArea.getOrigin(), 0);
        // Next, the last 5 rows of the box image are painted over the popup's last 5 rows. For a
        // popup 40 high at y = 100 in a box image 50 high, the destination top becomes 135 and the
        // source top becomes 45.
        popupArea.setTop(popupArea.getTop() + animRect.getHeight() - 5);
        animRect.setHeight(5);

        animRect.setTop(currentBox.getSize().getHeight() - 5);

        // The lower edge is only drawn when it still fits on the surface
        if (popupHeight + y < menu.getSurface().getHeight())
            currentBox.paintRect(animRect, menu.getSurface(), popupArea.getOrigin(), 0);
        // A separate rect from hitBox, so the menu's later use of it leaves hitBox unchanged.
        return middleRect;
    }

    /**
     * Moves the area's top down by the row height plus one title line, as layoutSubmenu does,
     * without painting anything. The same info object is returned, with its drawable changed in
     * place.
     */
    public DrawInformation setDrawInfo(DrawInformation info)
    {
        Rect area = (Rect) info.drawable;
        Size size;

        if (inputField != null)
            size = inputField.getTextSize();
        else {
            // Before onChanged has built inputField, the label is measured with the menu font,
            // wrapped to the row's text width.
            size = SkinManager.fontMenuItem.measureWidth(getLabel(),
                                      (hasIcon ? SkinManager.REGION_TITLE_TEXT_WIDE.getWidth() :
                                       SkinManager.REGION_TITLE_TEXT_NARROW.getWidth()));
        }

        if (size.getHeight() != 0) {
            size = new Size((hasIcon ? SkinManager.REGION_TITLE_TEXT_WIDE.getWidth() : SkinManager.REGION_TITLE_TEXT_NARROW.getWidth()),
                            (size.getHeight() < SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() ? SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() : size.getHeight() + 5));
        }
        else
            size = new Size((hasIcon ? SkinManager.REGION_TITLE_TEXT_WIDE.getWidth() :
                             SkinManager.REGION_TITLE_TEXT_NARROW.getWidth()),
                            5);

        // With a region 20 high and text 12 high, the top moves down by 20 + 20 = 40.
        area.setTop(area.getTop() + size.getHeight() + SkinManager.REGION_TITLE_TEXT_WIDE.getHeight());
        return info;
    }

    protected void onAttach(Feature rectOwner)
    {
        Object value = ((DrawParams) rectOwner).getValue();
        // The value is taken only when its class is exactly String. That class is looked up once
        // and then kept in the static stringClass.
        if (value != null && value.getClass() ==
            (stringClass == null ? (stringClass =
                                    loadClass("java.lang.String")) : stringClass)) {
            title = (String) value;
        }
        else {
            title = "";
        }
        // Read on every attach, so the caption follows the feature's current text.
        caption = ((DrawParams) rectOwner).getText();
    }

    protected void onDetach()
    {
    }

    /**
     * Fields are nulled so onChanged builds new ones.
     */
    protected void onReset()
    {
        if (iconField != null) {
            iconField.destroy();
            iconField = null;
        }

        if (bodyField != null) {
            bodyField.destroy();
            bodyField = null;
        }

        if (inputField != null) {
            inputField.destroy();
            inputField = null;
        }

        // Nulled too, so the next onChanged with a nonzero order creates a new popup.
        if (popupField != null) {
            popupField.destroy();
            popupField = null;
        }
    }

    public void onPause()
    {
    }

    /**
     * Only hides; the fields stay alive for performDraw to show them again.
     */
    protected void onPaused()
    {
        if (iconField != null)
            iconField.setVisible(false);

        if (bodyField != null)
            bodyField.setVisible(false);

        if (inputField != null)
            inputField.setVisible(false);

        if (popupField != null)
            popupField.setVisible(false);
    }

    /**
     * Unlike onRender, which renders with false and leaves the popup inactive, this renders each
     * existing field with true and makes the popup active.
     */
    protected void performDraw()
    {
        if (iconField != null) {
            iconField.setVisible(true);
            iconField.render(true);
        }

        if (bodyField != null) {
            bodyField.setVisible(true);
            bodyField.render(true);
        }

        if (inputField != null) {
            inputField.setVisible(true);
            inputField.render(true);
        }

        if (popupField != null) {
            popupField.setVisible(true);
            popupField.setActive(true);
        }
    }

    public boolean matches(Object position)
    {
        // position must be a Point. Before the first layoutSubmenu, hitBox is still the zero-size
        // rect.
        return hitBox.contains((Point) position);
    }

    protected void onChanged()
    {
        TouchGroup group = (TouchGroup) getDrawInfo().target;
        // A nonzero order marks the row as having an icon. hasIcon is never set back to false
        // here.
        if (getOrder() != 0) {
            hasIcon = true;

            if (popupField == null) {
                // Bounded by contentBox, and given popupItems as they stand now, which may be
                // null; onRender sets the painter again on each render.
                popupField = new ShapeView(this,
                                    group,
                                    contentBox,
                                    null,
                                    popupItems,
                                    Point.ORIGIN);
                popupField.setVisible(false);
            }
        }

        // The index field is created only when the row is positioned. onRender checks again
        // before using it.
        if (iconField == null && isPositioned()) {
            // Index digits in the number region, in white, with the number font.
            iconField = new TextItem(this,
                                     group,
                                     SkinManager.REGION_MENU_NUMBER,
                                     "",
                                     0,
                                     2,
                                     Color.WHITE,
                                     SkinManager.fontMenuItemNumber);
            iconField.setVisible(false);
        }

        if (bodyField == null) {
            // A row with an icon gets the narrow text region, otherwise the wide one. The colour
            // is fixed here from the enabled state, and onRender applies it again on each render.
            bodyField = new TextItem(this,
                                     group,
                                     hasIcon ? SkinManager.REGION_TITLE_TEXT_NARROW :
                                     SkinManager.REGION_TITLE_TEXT_WIDE,
                                     "",
                                     1,
                                     1,
                                     itemFeature.isEnabled() ? textStyle : Color.DARK_GRAY,
                                     SkinManager.fontMenuItem);
            bodyField.setVisible(false);
        }

        if (inputField == null) {
            // Starts with the title as its text, so setDrawInfo can measure it before any render.
            inputField = new TextItem(this,
                                      group,
                                      new Rect(SkinManager.REGION_TITLE_TEXT_WIDE),
                                      title,
                                      1,
                                      2,
                                      itemFeature.isEnabled() ? textStyle : Color.DARK_GRAY,
                                      SkinManager.fontMenuItem);

            inputField.setVisible(false);
        }
    }

    /**
     * Static cache shared by all rows, filled on the first onAttach that needs it.
     */
    static Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the inline lookups
     * need no try block.
     */
    static Class loadClass(String s)
    {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
