/*
 * Base for displayable parsed objects, holding a title, a subtitle and up to 16 soft keys kept by
 * their 1-based index. Subclasses add their own items and pass their header data up through the
 * four-argument constructor.
 */
package cip.xml;

import java.util.Vector;

public class XmlDisplayObject extends XmlBaseObject
{
  private static final int MAX_SOFT_KEYS = 16;
  public final String title;
  public final String subtitle;
  private final Vector softKeys = new Vector(MAX_SOFT_KEYS);

  //================================================
  XmlDisplayObject ()
  {
    title = subtitle = "";
  }

  //================================================
  XmlDisplayObject (String title, String prompt,
             byte[] url, byte[] resource)
  {
    // The title and prompt strings go to the base object; this object's title and subtitle are
    // decoded from the url and resource bytes.
    super (title, prompt);
    this.title = decode(url);
    this.subtitle = decode(resource);
  }

  //================================================
  final void initSoftkey (int position, byte[] info,
                    String name, String action,
                    short idx)
  {
    // Only indices 1..16 are kept; anything else is dropped without notice, and position is not
    // used.
    if (idx>MAX_SOFT_KEYS || idx<1)
      return;
    // Grows the list with null slots, e.g. idx 3 on an empty list gives size 3 with slots 0 and 1
    // null and the key in slot 2; a repeated idx replaces the earlier key.
    if (idx > softKeys.size())
      softKeys.setSize(idx);
    softKeys.setElementAt(
        new XmlStringTriple (decode(info), name, action), idx-1);
  }

  //================================================
  public final XmlStringTriple[] getSoftKeys ()
  {
    // Snapshot of the keys; slots never set by initSoftkey() stay null in the returned array.
    XmlStringTriple[] ret = new XmlStringTriple[softKeys.size()];
    for (int i=0; i<ret.length; ++i)
      ret[i] = (XmlStringTriple) softKeys.elementAt(i);
    return ret;
  }
}
