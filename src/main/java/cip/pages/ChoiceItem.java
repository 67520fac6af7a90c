package cip.pages;

import app.Feature;
import app.comp.DrawInformation;
import app.comp.Producer;
import cip.display.r2d.Canvas;
import cip.display.r2d.Color;
import cip.display.r2d.Menu;
import cip.display.r2d.Painter;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.Size;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;

/**
 * Menu row with an optional index number, a label, a title line and an optional popup box.
 */
public class ChoiceItem
    extends MenuItemLayout
{
    protected String title;
    private TextItem iconField;
    private TextItem bodyField;
    private TextItem inputField;
    private Menu popupField;
    private Painter popupItems;
    private Painter currentBox;
    private Rect contentBox = new Rect(SkinManager.ICON_AREA);
    /**
     * Replaced with the popup area on every render; matches tests points against it.
     */
    private Rect hitBox = new Rect(0, 0, 0, 0);
    private Color textStyle = SkinManager.NORMAL_TEXT_COLOR;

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
        // createParts must have run first, because bodyField and inputField are used without null
        // checks.
        DrawInformation info = getSettings();
        Rect area = (Rect) info.bounds;
        Canvas menu = (Canvas) info.target;
        Rect itemRect = new Rect(SkinManager.ROW_AREA);

        itemRect.setHeight(0);
        if (hasIcon == true) {
            popupItems = (Painter) valueAt(getOrder());
            popupField.attach(menu);
        }

        if (showIndex())
            iconField.attach(menu);

        bodyField.attach(menu);
        inputField.attach(menu);

        // Selection picks both the box painter and the text colour used below.
        if (isSelected()) {
            currentBox = super.iconSelected;
            textStyle = SkinManager.SELECTED_TEXT_COLOR;
        }
        else {
            currentBox = iconNormal;
            textStyle = SkinManager.NORMAL_TEXT_COLOR;
        }

        inputField.setText(title);

        // Must follow inputField.setText, because layoutSubmenu measures the title text. A copy of
        // area is passed because layoutSubmenu moves its top.
        Rect outRect = layoutSubmenu(new Rect(area), currentBox, menu);
        Point offset = new Point(0, area.getTop());
        Size size = inputField.getTextSize();
        // Height is one row when there is title text and 5 otherwise, then grows to fit the text.
        // Text 40 high in a 30 row gives 40.
        if (size.getHeight() != 0)
            itemRect.setHeight(SkinManager.ROW_AREA.getHeight());
        else
            itemRect.setHeight(5);

        if (size.getHeight() > itemRect.getHeight())
            itemRect.setHeight(size.getHeight());

        if (showIndex()) {
            iconField.setText(Integer.toString(position));
            iconField.setPosition(offset);
        }

        bodyField.setText(getLabel());
        bodyField.setPosition(offset);
        inputField.setBounds(itemRect);
        // The title line sits one row below the label.
        inputField.setPosition(new Point(0, offset.getY() + SkinManager.ROW_AREA.getHeight()));

        if (popupField != null) {
            popupField.setPainter(popupItems);
            popupField.setPosition(offset);
            popupField.paint();
            popupField.setChanged(false);
        }

        if (showIndex()) {
            iconField.paint();
            iconField.setChanged(false);
        }

        // A disabled listener greys both text fields.
        bodyField.setColor(listener.isEnabled() ? textStyle : Color.DISABLED);
        bodyField.paint();
        bodyField.setChanged(false);

        inputField.setColor(listener.isEnabled() ? textStyle : Color.DISABLED);
        inputField.paint();
        inputField.setChanged(false);

        menu.repaint(outRect);

    }

    /**
     * Right-aligns the popup box with a 2 pixel margin. Surface width 240 and box width 60 give x
     * = 178.
     */
    private Rect layoutSubmenu(Rect outRect, Painter currentBox, Canvas menu)
    {
        // calculate popup area
        Rect itemRect = outRect;
        itemRect.getHeight();

        Size itemSize;
        int width = currentBox.getSize().getWidth();
        int x = menu.getSurface().getWidth() - width - 2;
        int y = itemRect.getBottom();

        Size size = inputField.getTextSize();

        if (size.getHeight() != 0) {
            // Short text gets a full row, taller text gets its height plus 5. With a row of 30,
            // text 20 gives 30 and text 40 gives 45.
            int len = size.getHeight() < SkinManager.ROW_AREA.getHeight()
                      ? SkinManager.ROW_AREA.getHeight() : size.getHeight() + 5;
            itemSize = new Size((hasIcon ? SkinManager.ROW_AREA.getWidth() :
                                 SkinManager.LABEL_AREA.getWidth()),
                                len);
        }
        else {
            itemSize = new Size((hasIcon ? SkinManager.ROW_AREA.getWidth() :
                                 SkinManager.LABEL_AREA.getWidth()),
                                5);
        }

        // Moves the caller's rect down, so the popup spans from the old bottom to the new one.
        outRect.setTop(itemRect.getTop() + itemSize.getHeight() + SkinManager.ROW_AREA.getHeight());

        int popupHeight = outRect.getBottom() - y;
        Rect popupArea = new Rect(x, y, width, popupHeight);

        hitBox = new Rect(x, y, width, popupHeight);
        Rect middleRect = new Rect(x, y, width, popupHeight);
        Rect animRect = new Rect(Point.ORIGIN, popupArea.getSize());

        // Draws the box body, then a 5 pixel strip from the bottom of the box image as its lower
        // edge.
        currentBox.draw(animRect, menu.getSurface(), popupArea.getLocation(), 0);
        popupArea.setTop(popupArea.getTop() + animRect.getHeight() - 5);
        animRect.setHeight(5);

        animRect.setTop(currentBox.getSize().getHeight() - 5);

        // The lower edge is only drawn when it still fits on the surface
        if (popupHeight + y < menu.getSurface().getHeight())
            currentBox.draw(animRect, menu.getSurface(), popupArea.getLocation(), 0);
        return middleRect;
    }

    /**
     * Applies the same height rule as layoutSubmenu, so the space reserved here matches what
     * onRender draws. Before inputField exists, the label is measured instead.
     */
    public DrawInformation setDrawInfo(DrawInformation info)
    {
        Rect area = (Rect) info.bounds;
        Size size;

        if (inputField != null)
            size = inputField.getTextSize();
        else {
            size = SkinManager.DEFAULT_FONT.measure(getLabel(),
                                      (hasIcon ? SkinManager.ROW_AREA.getWidth() :
                                       SkinManager.LABEL_AREA.getWidth()));
        }

        if (size.getHeight() != 0) {
            size = new Size((hasIcon ? SkinManager.ROW_AREA.getWidth() : SkinManager.LABEL_AREA.getWidth()),
                            (size.getHeight() < SkinManager.ROW_AREA.getHeight() ? SkinManager.ROW_AREA.getHeight() : size.getHeight() + 5));
        }
        else
            size = new Size((hasIcon ? SkinManager.ROW_AREA.getWidth() :
                             SkinManager.LABEL_AREA.getWidth()),
                            5);

        area.setTop(area.getTop() + size.getHeight() + SkinManager.ROW_AREA.getHeight());
        return info;
    }

    protected void onAttach(Feature rectOwner)
    {
        // Only an exact String value becomes the title; any other type gives "".
        if (rectOwner.getValue().getClass() ==
            (stringClass == null ? (stringClass =
                                    loadClass("java.lang.String")) : stringClass)) {
            title = (String) rectOwner.getValue();
        }
        else {
            title = "";
        }
    }

    protected void onDetach()
    {
    }

    /**
     * Fields are nulled so createParts builds new ones.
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

        if (popupField != null) {
            popupField.destroy();
            popupField = null;
        }
    }

    public void onPause()
    {
    }

    public void onStop()
    {
    }

    protected void hideParts()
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

    protected void showParts()
    {
        if (iconField != null)
            iconField.paint();

        if (bodyField != null)
            bodyField.paint();

        if (inputField != null)
            inputField.paint();

        if (popupField != null)
            popupField.paint();
    }

    public boolean matches(Object position)
    {
        return hitBox.contains((Point) position);
    }

    protected void createParts()
    {
        // Runs before bodyField is created, because the body area depends on hasIcon.
        if (getOrder() != 0) {
            hasIcon = true;

            if (popupField == null) {
                popupField = new Menu(this,
                                    null,
                                    contentBox,
                                    null,
                                    popupItems,
                                    Point.ORIGIN);
                popupField.setVisible(false);
            }
        }

        // The index field is created only when showIndex() is true. onRender checks showIndex()
        // again before using it.
        if (iconField == null && showIndex()) {
            iconField = new TextItem(this,
                                     null,
                                     SkinManager.INDEX_AREA,
                                     "",
                                     0,
                                     2,
                                     Color.INDEX,
                                     SkinManager.INDEX_FONT);
            iconField.setVisible(false);
        }

        if (bodyField == null) {
            bodyField = new TextItem(this,
                                     null,
                                     hasIcon ? SkinManager.ROW_AREA :
                                     SkinManager.LABEL_AREA,
                                     "",
                                     1,
                                     1,
                                     listener.isEnabled() ? textStyle : Color.DISABLED,
                                     SkinManager.DEFAULT_FONT);
            bodyField.setStyle(25165824);
            bodyField.setVisible(false);
        }

        if (inputField == null) {
            inputField = new TextItem(this,
                                      null,
                                      SkinManager.ROW_AREA,
                                      title,
                                      1,
                                      2,
                                      listener.isEnabled() ? textStyle : Color.DISABLED,
                                      SkinManager.DEFAULT_FONT);

            inputField.setVisible(false);
        }
    }

    static Class stringClass;

    /**
     * Same as PasswordScreen.classForName: a missing class becomes NoClassDefFoundError.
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
