package cip.mmgr;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

/**
 * Element with a fixed name and integer body; the owner argument is not stored.
 */
class MediaManagerModel$IntegerElement extends XmlElement
{
   public MediaManagerModel$IntegerElement(MediaManagerModel owner, String name, int value)
   {
      elementName = name;
      intValue = value;
   }

   @Override
   protected void writeBody(FileSystemWriter writer)
   {
      // The body goes through writeChar rather than being converted to a string first.
      writer.writeChar(intValue);
   }

   @Override
   protected void writeName(FileSystemWriter writer)
   {
      writer.writeString(elementName);
   }

   private String elementName;
   private int intValue;
}
