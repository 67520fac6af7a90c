/*
 * Contract for writing the item at a given index to a writer.
 */
package cip.xml;

import cip.io.FileSystemWriter;

public interface IndexedXmlWriter {
  void writeIndexed(FileSystemWriter writer, int index);
}
