/*
 * Parser that hands its work to NativeXmlFramerParser: init and shutdown pass straight through,
 * and setEncoding changes the default encoding of XmlBaseObject. Before parsing, the path becomes
 * a physical path, and the one-argument parse passes true as the delete flag.
 */
package cip.xml;

import cip.io.StoragePaths;

final class ag extends NativeXmlParserBase {
    void init() {
        NativeXmlFramerParser.init();
    }
    void shutdown() {
        NativeXmlFramerParser.shutdown();
    }
    
    public void setEncoding(String encoding) {
      XmlBaseObject.setEncoding(encoding);
    }

    public XmlBaseObject parse(String fileName) throws XmlParseException {
      return parse(fileName, true);
    }

    public XmlBaseObject parse(String fileName, boolean shouldDeleteXml) throws XmlParseException {
        // parsing is serialized on this class
        synchronized (parserClass == null ? parserClass = loadClass("cip.xml.ag") : parserClass) {
            fileName = StoragePaths.toPhysicalPath(fileName);
            XmlBaseObject retVal = 
                (XmlBaseObject)NativeXmlFramerParser.parse(fileName, shouldDeleteXml);
            return retVal;
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so callers need no
     * catch.
     */
    static Class loadClass(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }        
    }

    /**
     * Filled the first time parse runs, and used as the lock object from then on.
     */
    static Class parserClass;
}
