/*
 * Template for writing an element: toXml writes the start tag, the body and then the end tag.
 * Subclasses supply the name and the body, and writeName runs twice, so it must write the same
 * text each time.
 */
package cip.xml;

import cip.io.FileSystemWriter;

public abstract class XmlElement implements XmlWritable {
  protected abstract void writeName(FileSystemWriter writer);

  protected abstract void writeBody(FileSystemWriter writer);

  public void toXml(FileSystemWriter writer) {
    writeStartTag(writer);
    writeBody(writer);
    writeEndTag(writer);
  }

  protected final void writeStartTag(FileSystemWriter writer) {
    writer.writeString("<");
    writeName(writer);
    writer.writeString(">");
  }

  protected final void writeEndTag(FileSystemWriter writer) {
    writer.writeString("</");
    writeName(writer);
    writer.writeString(">");
  }
}
