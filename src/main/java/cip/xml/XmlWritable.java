/*
 * Contract for objects that write themselves as XML to a writer.
 */
package cip.xml;

import cip.io.FileSystemWriter;

public interface XmlWritable {
  public void toXml(FileSystemWriter fsw);
}
