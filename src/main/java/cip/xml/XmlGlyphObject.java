/*
 * Collects glyph definitions, each a name, an ASCII code, a position and data, and hands them back
 * as an array of plain objects.
 */
package cip.xml;

import java.util.Vector;

public class XmlGlyphObject extends XmlBaseObject
{
  private Vector glyphs = new Vector();

  public void addGlyphItem(String glyphName, byte glyphAscii, byte glyphPosition, String glyphData)
  {
    // Each glyph is an anonymous object whose fields capture the method arguments, so the
    // parameters must stay effectively final.
    Object tmp = new Object() {String name; byte ascii; byte position;String data;
        { name = glyphName; ascii = glyphAscii; position = glyphPosition; data = glyphData; }};
    glyphs.add(tmp);
  }

  public Object[] getGlyphs()
  {
    // Copies into a new array, so callers can change it without touching the stored list.
    Object tmp[] = new Object[glyphs.size()];
    for (int i=0; i<glyphs.size(); i++)
      tmp[i] = glyphs.elementAt(i);
    return tmp;
  }

}
