package cip.xml;

import app.sys.Module;
import app.sys.SysListener;
import app.sys.SystemManager;

public final class XmlFramerParserService extends Module
{
  private NativeXmlParserBase parser;

  protected boolean onPreload ()
  {
    boolean ret = super.onPreload();
    if (ret)
    {
      // The parser exists only after a successful base preload, and the interface is published
      // only once the parser is initialized.
      parser = NativeXmlParserFactory.create();
      parser.init();
      SystemManager.register(XmlParser.class, this); // INTERFACE publishing
    }
    return ret;
  }

  protected boolean onLoad ()
  {
    return super.onLoad();
  }

  protected void onUnload ()
  {
    parser.shutdown();
    parser = null;
    SystemManager.unregister(XmlParser.class); // INTERFACE unpublishing
    super.onUnload();
  }

  // INTERFACING: redefined method

  public SysListener getInterface (Class iface)
  {
    SysListener ret;
    // Requests for XmlParser.class get the parser, which is null after unload; all other classes go to the
    // base class.
    if (iface.equals(XmlParser.class))
      ret = parser;
    else
      ret = super.getInterface(iface);
    return ret;
  }
}
