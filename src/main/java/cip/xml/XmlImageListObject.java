/*
 * Menu of images in which each item is a plain URL and name.
 */
package cip.xml;

public final class XmlImageListObject extends XmlMenuObject
{
  //================================================
  XmlImageListObject (String title, String prompt,
             byte[] url, byte[] resource)
  {
    super (title, prompt, url, resource);
  }

  final void initMenuItem (int position, String url, String name)
  {
    // The URL is taken as a String and is not decoded, unlike the byte-array URLs of the other
    // menus.
    addMenuItem (new PlainMenuItem(url, name), position);
  }
}
