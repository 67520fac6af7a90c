/*
 * Menu built over a graphic file, with a width, height and source string, whose menu items have
 * rectangular hit regions.
 */
package cip.xml;

public final class XmlGraphicFileMenuObject extends XmlMenuObject
{
  public final int width;
  public final int height;
  public final String source;

  //================================================
  XmlGraphicFileMenuObject (String title, String prompt,
              byte[] url, byte[] resource,
              int width, int height, String source)
  {
    super (title, prompt, url, resource);
    this.width = width;
    this.height = height;
    this.source = source;
  }

  final void initMenuItem (int index, byte[] url, String name,
               int hitRegionX, int hitRegionY, int hitRegionSizeX, int hitRegionSizeY)
  {
    // The item's URL is decoded from bytes and its hit region is the rectangle at hitRegionX,
    // hitRegionY with the given sizes; index sets its place in the menu.
    addMenuItem(
        new RectMenuItem(decode(url), name, hitRegionX, hitRegionY, hitRegionSizeX, hitRegionSizeY),
        index);
  }
}
