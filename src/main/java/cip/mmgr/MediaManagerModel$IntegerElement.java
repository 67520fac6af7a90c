/*
 * XML element built from a name and an int. writeName emits the given name and writeBody emits the
 * value in decimal, so a value of 42 is written as the text 42.
 */
package cip.mmgr;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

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
      writer.writeString(String.valueOf(intValue));
   }

   @Override
   protected void writeName(FileSystemWriter writer)
   {
      writer.writeString(elementName);
   }

   private String elementName;
   private int intValue;
}
