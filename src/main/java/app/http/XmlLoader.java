package app.http;

import app.sys.SystemManager;
import app.sys.SysListener;
import cip.xml.XmlBaseObject;
import cip.xml.XmlParseException;

/**
 * loads an xml document
 *
 */
final class XmlLoader extends cip.push.PushRequestData
{
  static Class xmlClass;

  public XmlLoader(String fileName)
  {
     super.xmlObject = loadDocument(cip.io.StoragePaths.SCRATCHPAD_PREFIX + fileName);
  }


  private XmlBaseObject loadDocument(String path)
  {
    // The class is resolved once and cached in xmlClass. If it cannot be found, classForName
    // throws NoClassDefFoundError.
    SysListener parser = SystemManager.getService(xmlClass == null ? (xmlClass = classForName("cip.xml.XmlParser")) : xmlClass).getInterface(xmlClass == null ? (xmlClass = classForName("cip.xml.XmlParser")) : xmlClass);
    // A missing parser is only logged and keeps the object the request starts with.
    if(parser == null)
    {
      System.out.println("Warning: XML not initialized!");
      return xmlObject;
    }

    XmlBaseObject xmlDocument = xmlObject;
    try
    {
      xmlDocument = ((cip.xml.XmlParser)parser).parse(path, false);
    }
    catch(XmlParseException e)
    {
      // A parse error is only logged and keeps the error object the request starts with.
      System.out.println(e.getMessage());
    }
    return xmlDocument;
  }

  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      // Rethrown unchecked so callers need no try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }  
  
}
