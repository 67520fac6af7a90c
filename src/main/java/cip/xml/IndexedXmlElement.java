/*
 * Wraps an indexed body in this element's start and end tags; toXml and writeBody both use index
 * 0, and writeElement writes any given index.
 */
package cip.xml;

import cip.io.FileSystemWriter;

public abstract class IndexedXmlElement extends XmlElement {
  abstract protected void writeIndexedBody(FileSystemWriter writer, int index);

  public void toXml(FileSystemWriter writer) {
    writeElement(writer, 0);
  }

  public void writeBody(FileSystemWriter writer) {
    writeIndexedBody(writer, 0);
  }

  public void writeElement(FileSystemWriter writer, int index) {
    writeStartTag(writer);
    writeIndexedBody(writer, index);
    writeEndTag(writer);
  }
}
