/*
 * Display object carrying one image plus its display width and height.
 */
package cip.xml;

public final class XmlImageObject extends XmlDisplayObject
{
  public final int width;
  public final int height;
  private GraphicData imageItem;

  //================================================
  XmlImageObject (String title, String prompt,
            byte[] url, byte[] resource, int width, int height)
  {
    super (title, prompt, url, resource);
    this.width = width;
    this.height = height;
  }

  //================================================
  void createImageItem (int numBitsPer, int width, int height, byte[] bits)
                  throws XmlParseException
  {
    // Only the first image is kept; if GraphicData throws XmlParseException the slot stays null,
    // so a later call can try again.
    if (imageItem == null)
      imageItem = new GraphicData (numBitsPer, width, height, bits);
  }

  //================================================
  public GraphicData getGraphicItem ()
  {
    return imageItem;
  }
}
