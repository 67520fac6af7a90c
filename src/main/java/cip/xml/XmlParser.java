/*
 * Service contract that parses a named file into an XmlBaseObject, with a flag variant and a
 * settable encoding.
 */
package cip.xml;

import app.sys.ServiceDescriptor;

public interface XmlParser extends ServiceDescriptor {
    void setEncoding(String encoding);
    XmlBaseObject parse(String fileName) throws XmlParseException;
    XmlBaseObject parse(String fileName, boolean shouldDeleteXml) throws XmlParseException;
}
