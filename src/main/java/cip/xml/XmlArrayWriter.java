/*
 * Writes a sequence of child elements inside this element: the names array sets how many items
 * there are, and item i is written between tags built from names[i]. Subclasses must keep
 * getElementNames and writeItem in step by index.
 */
package cip.xml;

import cip.io.FileSystemWriter;

public abstract class XmlArrayWriter extends XmlElement {
  protected abstract String[] getElementNames();

  protected abstract void writeItem(FileSystemWriter writer, int index);

  protected void writeBody(FileSystemWriter writer) {
    String[] names = getElementNames();
    // getElementNames is called once per body, so the count cannot change while the loop runs.
    for (int i = 0; i < names.length; i++) {
      writeOpenTag(writer, names[i]);
      writeItem(writer, i);
      writeCloseTag(writer, names[i]);
    }
  }

  protected final void writeOpenTag(FileSystemWriter writer, String name) {
    writer.writeString("<");
    writer.writeString(name);
    writer.writeString(">");
  }

  protected final void writeCloseTag(FileSystemWriter writer, String name) {
    writer.writeString("</");
    writer.writeString(name);
    writer.writeString(">");
  }
}
