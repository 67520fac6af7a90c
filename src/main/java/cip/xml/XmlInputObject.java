/*
 * Input form holding a default value and a list of input fields, each a title, a query string
 * parameter name, input flags and a default value.
 */
package cip.xml;

import java.util.Vector;

public final class XmlInputObject extends XmlDisplayObject
{
  public final String defaultValue;
  private final Vector inputItems = new Vector();

  //================================================
  public XmlInputObject (String prompt, String url, byte[] action,
               byte[] resource, String defaultValue)
  {
    // The arguments go up in order, so prompt fills the base title, url fills the base prompt, and
    // action and resource are decoded into the title and subtitle.
    super (prompt, url, action, resource);
    this.defaultValue = defaultValue;
  }

  //================================================
  void initInputItem (int position, byte[] title, String queryStringParam,
            String inputFlags, byte[] defaultValue)
  {
    // Title and default value are decoded from bytes; inserting shifts later fields up, and
    // position must be between 0 and the field count.
    inputItems.insertElementAt(
                new XmlQuadItem(decode(title), queryStringParam,
                             inputFlags, decode(defaultValue)), position);
  }

  //================================================
  public XmlQuadItem getInputItem (int position)
  {
    // Positions at or past the count give null.
    if (position <= inputItems.size()-1)
      return (XmlQuadItem) inputItems.elementAt(position);
    else
      return null;
  }

  //================================================
  public int getInputItemCount ()
  {
    return inputItems.size();
  }
}
