/*
 * Menu with a separate list of icons, each made from a type and an icon source. Icons and menu
 * items are stored apart, each at the position the parser gives.
 */
package cip.xml;

import app.service.IconItem;

import java.util.Vector;

public final class XmlIconFileMenuObject extends XmlMenuObject
{
  private final Vector iconItems = new Vector();

  //================================================
  XmlIconFileMenuObject (String title, String prompt,
             byte[] url, byte[] resource)
  {
    super (title, prompt, url, resource);
  }

  //================================================
  void initIconItem (int position, int type, String iconSource) throws XmlParseException
  {
    // The item stores type as its index, together with the icon source.
    IconItem item = new IconItem(type, iconSource);
    // Inserting shifts later icons up; position must be between 0 and the icon count or Vector
    // throws ArrayIndexOutOfBoundsException.
    iconItems.insertElementAt(item, position);
  }

  //================================================
  void initMenuItem (int position, byte[] url, String name, int hitRegion)
  {
    // The menu item's URL is decoded from bytes, and hitRegion numbers its touch region.
    addMenuItem (new NumberedMenuItem (decode(url), name, hitRegion), position);
  }

  //================================================
  public IconItem getIconItem (int index)
  {
    // Out-of-range indices on either side give null rather than an exception.
    if (index < 0 || index > iconItems.size()-1)
      return null;
    return (IconItem) iconItems.elementAt(index);
  }

  //================================================
  public int getIconItemCount ()
  {
    return iconItems.size();
  }
}
