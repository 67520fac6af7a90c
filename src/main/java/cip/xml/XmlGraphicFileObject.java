/*
 * Display object for a graphic file, adding its width, height and source string to the title and
 * subtitle data.
 */
package cip.xml;

public final class XmlGraphicFileObject extends XmlDisplayObject
{
  public final int width;
  public final int height;
  public final String source;

  //================================================
  XmlGraphicFileObject (String title, String prompt,
               byte[] url, byte[] resource,
               int w, int h, String s)
  {
    super (title, prompt, url, resource);
    width = w;
    height = h;
    source = s;
  }
}
