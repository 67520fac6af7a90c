/*
 * Holds a default configuration record: eight strings fixed by the constructor plus up to five
 * call manager entries. setCallManagerInfo() fills the entries in call order, and the getters hand
 * out entries or the backing array itself.
 */
package cip.xml;

public class XmlDefaultConfigObject extends XmlBaseObject
{
  /**
   * Index of the next entry slot that setCallManagerInfo() will overwrite; it starts at 0 and
   * grows by one per call.
   */
  int callManagerCount = 0;
  public final String title;
  public final String name;
  public final String version2;
  public final String description;
  public final String type;
  public final String url;
  public final String label;
  public final String code;
  /**
   * Five slots already filled with default entries, so the getters return a default object rather
   * than null for unset slots.
   */
  private CallManagerEntry callManagerInfos[] =
      {new CallManagerEntry(),
       new CallManagerEntry(),
       new CallManagerEntry(),
       new CallManagerEntry(),
       new CallManagerEntry()};

  //================================================
  public XmlDefaultConfigObject (String title, String name, String version,
                          String description, String type, String url, String label, String code)
  {
    this.title = title;
    this.name = name;
    this.version2 = version;
    this.description = description;
    this.type = type;
    this.url = url;
    this.label = label;
    this.code = code;
  }

  public void setCallManagerInfo(int priority, int port, String address)
  {
    // Fills slots in call order, whatever the priority; a sixth call goes past the array and
    // throws ArrayIndexOutOfBoundsException.
    callManagerInfos[callManagerCount++] = new CallManagerEntry(priority, port, address);
  }

  public CallManagerEntry getCallManagerInfoElement(int i)
  {
    return callManagerInfos[i];
  }

  public CallManagerEntry[] getCallManagerInfo()
  {
    // Returns the internal array, so changes made by a caller affect this object.
    return callManagerInfos;
  }

}
