/*
 * Menu with a separate list of bitmap icons built from raw image data. Icons and numbered menu
 * items are stored apart, each at the position the parser gives.
 */
package cip.xml;

import java.util.Vector;

public final class XmlIconMenuObject extends XmlMenuObject
{
  private final Vector iconItems = new Vector();

  //================================================
  XmlIconMenuObject (String title, String prompt,
             byte[] url, byte[] resource)
  {
    super (title, prompt, url, resource);
  }

  //================================================
  void initIconItem (int position, int type, int bitsPer, int width, int height,
             byte[] data) throws XmlParseException
  {
    // The icon is built from its type, bits per pixel, width, height and data; inserting shifts
    // later icons up, and position must be between 0 and the icon count.
    iconItems.insertElementAt(new IconItem(type, bitsPer, width, height, data), position);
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
    // Negative indices and indices at or past the count give null.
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
