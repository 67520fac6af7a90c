/*
 * Keeps a list of strings and renders them as HTML links. The item list is static and shared by
 * all instances; initItem appends regardless of its index argument, and clear empties the list for
 * everyone.
 */
package cip.props;

import cip.xml.XmlVersionString;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class NativeCoreDumpProperty 
  extends Property 
{
  private static XmlVersionString versionString = new XmlVersionString();
  private static Vector items = new Vector();
  
  public void clear() {
    items.removeAllElements();
  }
  
  /**
   * Requests native stat property 7 and discards the value it returns.
   */
  public void update() {
    NativePropertyManager.getNativeStatProperty(7);  
  }
  
  public void initItem(int index, String item) {
    items.addElement(item);
  }
  
  public void checkPropertyStore() {
    setPropertyChanged();
  }
  
  /**
   * Each item appears twice, as href and as visible text; an empty list yields an empty string.
   */
  public String toString() {
    StringBuffer buff = new StringBuffer();
    for(int i = 0; i < items.size(); i++) {
      buff.append("<a href=\""); 
      buff.append((String)items.elementAt(i));
      buff.append("\"><font color=black>"); 
      buff.append((String)items.elementAt(i));
      buff.append("</font></a><br>");
    }
    return buff.toString();
  }
  
  //required by property interface
  public final void readAttributes( DataInput idata ) throws IOException,EOFException {}
  public final void writeAttributes( DataOutput odata ) throws IOException {}
  public int getClassVersion() { return 1; }
}
