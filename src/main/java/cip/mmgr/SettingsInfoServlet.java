/*
 * Writes an XML version header and then the media manager model's own XML as the servlet content.
 */
package cip.mmgr;

import cip.io.FileSystemWriter;
import cip.webdiag.QAServlet;
import cip.xml.XmlVersionString;

public class SettingsInfoServlet extends QAServlet
{
  private XmlVersionString xmlVersion = new XmlVersionString();


  public void writeContent(FileSystemWriter w)
  {
    w.writeString(xmlVersion.xmlToString());
    MediaManagerModel mmm = MediaManager.getMediaManagerModel();
    mmm.toXml(w);
  }


}
