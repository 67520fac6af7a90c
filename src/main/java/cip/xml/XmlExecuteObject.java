/*
 * Holds a fixed-size table of execute entries, each a priority and a URL. createExecuteItems()
 * must run first, because every other method reads the array it creates.
 */
package cip.xml;

public final class XmlExecuteObject extends XmlBaseObject
{
  private IndexedLabel[] executeItems;

  //================================================
  public void createExecuteItems (int numExecutes)
  {
    // Replaces any earlier table, dropping entries set before.
    executeItems = new IndexedLabel[numExecutes];
  }

  //================================================
  public void initExecuteItem (int index, int priority, String url)
  {
    // Indices past the end are ignored, and a filled slot keeps its first URL; a negative index
    // still reaches the array and throws ArrayIndexOutOfBoundsException.
    if (index>executeItems.length-1 || executeItems[index] != null)
      return; // Only the first URL is used.
    executeItems[index] = new IndexedLabel (priority, url);
  }

  //================================================
  public IndexedLabel getExecuteItem (int n)
  {
    // Returns null both past the end and for slots never filled.
    if (n <= executeItems.length-1)
      return executeItems[n];
    else
      return null;
  }

  //================================================
  public int getExecuteItemCount ()
  {
    return executeItems.length;
  }
}
