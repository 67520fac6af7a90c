/*
 * Serves the settings info as an XML document: writeContent writes the shared XML version string
 * and then toXml writes a new SettingsInfoElement, so the declaration always comes before the
 * element.
 */
package cip.setg;

import cip.io.FileSystemWriter;
import cip.webdiag.QAServlet;
import cip.xml.XmlVersionString;
import cip.xml.XmlWritable;

public class SettingsInfoServlet extends QAServlet implements XmlWritable
{
    private static XmlVersionString versionString = new XmlVersionString();

    public void writeContent(FileSystemWriter out)
    {
        out.writeString(versionString.xmlToString());
        toXml(out);
    }

    public void toXml(FileSystemWriter out)
    {
        SettingsInfoElement element = new SettingsInfoElement();
        element.toXml(out);
    }
}
