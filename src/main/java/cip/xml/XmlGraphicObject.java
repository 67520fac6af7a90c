/*
 * Display object carrying one graphic plus its display width and height.
 */
package cip.xml;

public final class XmlGraphicObject extends XmlDisplayObject
{
  public final int width;
  public final int height;
  private GraphicData graphicItem;

  //================================================
  XmlGraphicObject (String title, String prompt,
            byte[] url, byte[] resource, int width, int height)
  {
    super (title, prompt, url, resource);
    this.width = width;
    this.height = height;
  }

  //================================================
  void createGraphicItem (int numBitsPer, int width, int height, byte[] bits)
                  throws XmlParseException
  {
    // First call wins; GraphicData may throw XmlParseException, and the slot then stays null, so a
    // later call can still try again.
    if (graphicItem == null)
      graphicItem = new GraphicData (numBitsPer, width, height, bits);
  }

  //================================================
  public GraphicData getGraphicItem ()
  {
    return graphicItem;
  }
}
