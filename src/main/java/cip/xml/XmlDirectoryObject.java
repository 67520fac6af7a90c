/*
 * Display object that also holds a list of directory entries, each a decoded text paired with a
 * prompt, stored at the index the parser gives.
 */
package cip.xml;

import java.util.Vector;

public final class XmlDirectoryObject extends XmlDisplayObject
{
  private final Vector directoryItems = new Vector();

  //================================================
  XmlDirectoryObject (String title, String prompt,
                      byte[] url, byte[] resource)
  {
    super (title, prompt, url, resource);
  }

  //================================================
  void initDirectoryItem (int index, byte[] info, String prompt)
  {
    XmlAttribute di = new XmlAttribute(decode(info), prompt);
    // Inserting shifts any entry already at index or after it one place up; index must be between
    // 0 and the current count, or Vector throws ArrayIndexOutOfBoundsException.
    directoryItems.insertElementAt(di, index);
  }

  //================================================
  public XmlAttribute getDirectory (int index)
  {
    // Indices at or past the count give null instead of an exception.
    if (index <= directoryItems.size()-1)
      return (XmlAttribute) directoryItems.elementAt(index);
    else
      return null;
  }

  //================================================
  public int getDirectoryCount ()
  {
    return directoryItems.size();
  }
}
