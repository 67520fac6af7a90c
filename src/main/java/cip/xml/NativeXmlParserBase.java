/*
 * Package-level base for parser implementations that adds init and shutdown hooks to the XmlParser
 * methods, which it redeclares abstract.
 */
package cip.xml;

abstract class NativeXmlParserBase implements XmlParser {
  abstract void init();
  abstract void shutdown();

  public abstract void setEncoding(String encoding);
  public abstract XmlBaseObject parse(String fileName) throws XmlParseException;
  public abstract XmlBaseObject parse(String fileName, boolean shouldDeleteXml) throws XmlParseException;
}
