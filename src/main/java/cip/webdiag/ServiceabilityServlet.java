/*
 * Serves the diagnostic web pages in one of two modes, picked by request parameters. With adapterX
 * it writes XML for a fixed statistics source or a trace property. Otherwise it renders an HTML
 * page with a navigation menu and a label/value table for the adapter page, defaulting to device
 * statistics. Both modes first make sure the logo image exists in scratchpad storage, and both end
 * by setting status and content type and finishing the response. findProperty turns failed
 * property lookups into null, so callers can test the result without handling PropertyException.
 */
package cip.webdiag;

import app.http.HttpRequest;
import app.http.MicroServlet;
import app.http.ResponseHandler;
import cip.io.FileSystemWriter;
import cip.io.StoragePaths;
import cip.l10n.Phrases;
import cip.mmgr.NativeStreamingStatProperty;
import cip.props.NativeDevInfoProperty;
import cip.props.NativeEthernetInfoProperty;
import cip.props.NativePortInfoProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.srvlt.PropertiesServlet;
import app.sys.SystemManager;
import cip.trace.TraceProperty;
import cip.collections.util.ResourceLoader;
import cip.xml.XmlWritable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ServiceabilityServlet extends MicroServlet
{
    /**
     * The property services are fetched once per servlet instance and used by every findProperty
     * call.
     */
    public ServiceabilityServlet()
    {
        propertyManager = SystemManager.getPropertyServices();
    }

    /**
     * Returns null when the lookup throws PropertyException, so a missing property shows up in the
     * return value rather than as an exception; an instanceof test on that result is simply false.
     */
    private Property findProperty(String string)
    {
        Property property;

        try
        {
            property = propertyManager.getProperty(string);
        }
        catch(PropertyException ex)
        {
            property = null;
        }

        return property;
    }

    public void processRequest(HttpRequest httprequest, ResponseHandler responsehandler)
    {
        // Opening and immediately closing the file is only an existence test.
        // FileNotFoundException means the logo is missing, so the bundled images/Logo.png resource
        // is extracted to that scratchpad path, which the page's IMG tag later points at. Any
        // other IOException is printed and the request still proceeds.
        String logoPath = StoragePaths.SCRATCHPAD_PREFIX + "Logo.png";
        try
        {
            FileInputStream file = new FileInputStream(StoragePaths.toPhysicalPath(logoPath));
            file.close();
        }
        catch(FileNotFoundException ex)
        {
            ResourceLoader.getInstance().extractResource(logoPath, "images/Logo.png");
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }

        // adapterX selects XML output and wins when both parameters are given; adapter matters
        // only in the HTML branch, where a missing value falls back to the device page.
        String adapter = httprequest.getParameter("adapter");
        String adapterX = httprequest.getParameter("adapterX");
        FileSystemWriter filesystemwriter = responsehandler.openWriter();

        // xmlWriter is what the XML branch writes to; the writer opened just above is used only by
        // the HTML branch.
        if(adapterX != null)
        {
            FileSystemWriter xmlWriter = responsehandler.openWriter();
            XmlWritable obj = null;
            // XML output uses cache time 11, the same value QAServlet uses, while the HTML page
            // below sets 0.
            responsehandler.setCacheTime(11);

            // Fixed keys map to an XmlWritable source. The ethernet source and both port sources
            // are refreshed with update() before serialising; the others are written as
            // constructed. The port source takes 4 for the access port and 5 for the network port,
            // and the streaming sources take stream index 0 to 2.
            if(adapterX.equals("device.statistics.device"))
            {
                obj = new NativeDevInfoProperty();
            }
            else if(adapterX.equals("device.statistics.ethernet"))
            {
                obj = new NativeEthernetInfoProperty();
                ((NativeEthernetInfoProperty) (obj)).update();
            }
            else if(adapterX.equals("device.statistics.configuration"))
            {
                obj = new NetworkConfigSummary();
            }
            else if(adapterX.equals("device.statistics.port.access"))
            {
                obj = new NativePortInfoProperty(4);
                ((NativePortInfoProperty) (obj)).update();
            }
            else if(adapterX.equals("device.statistics.port.network"))
            {
                obj = new NativePortInfoProperty(5);
                ((NativePortInfoProperty) (obj)).update();
            }
            else if(adapterX.equals("device.statistics.streaming.0"))
            {
                obj = new NativeStreamingStatProperty(0);
            }
            else if(adapterX.equals("device.statistics.streaming.1"))
            {
                obj = new NativeStreamingStatProperty(1);
            }
            else if(adapterX.equals("device.statistics.streaming.2"))
            {
                obj = new NativeStreamingStatProperty(2);
            }
            else
            {
                // Any other key is looked up as a property. Only a TraceProperty produces output,
                // written as its XML string, and obj stays null so nothing more is written. A
                // missing or non-trace property leaves the XML body empty.
                Property property = findProperty(adapterX);
                if(property instanceof TraceProperty)
                {
                    xmlWriter.writeString(((TraceProperty) (property)).xmlToString());
                }

            }
            if(obj != null)
            {
                obj.toXml(xmlWriter);
            }

        }
        else
        {
            // The user locale's charset goes into the META tag so the browser decodes the
            // localized phrases with it.
            String charset = ((StringProperty) Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
            StringBuffer stringbuffer = new StringBuffer("");
            // stringSpace holds the row labels, indexed in step with the value array read later
            // into stringSpace2, and a null label hides the value at that index. stringToken is
            // the page heading and stays a single space for an unrecognised adapter.
            String[] stringSpace = null;
            String stringToken = " ";
            if(adapter == null)
            {
                adapter = "device.statistics.device";
            }

            // The messages and alarm pages set only a heading. Their labels stay null because
            // their rows come from a TraceProperty rather than from a label/value array.
            if(adapter.equals("device.statistics.device"))
            {
                stringToken = Phrases.getPhrase(486);
                stringSpace = (new String[] {null, Phrases.getPhrase(202), Phrases.getPhrase(592), null, null, Phrases.getPhrase(476), null, null, null, null, Phrases.getPhrase(625), Phrases.getPhrase(626)});
            }
            else if(adapter.equals("device.statistics.configuration"))
            {
                stringToken = Phrases.getPhrase(356);
                stringSpace = (new String[] {
                    Phrases.getPhrase(603), null, null, Phrases.getPhrase(202), null, Phrases.getPhrase(204), null, Phrases.getPhrase(206), Phrases.getPhrase(207), Phrases.getPhrase(208),
                    Phrases.getPhrase(209), Phrases.getPhrase(210), Phrases.getPhrase(211), null, null, null, null, null, null, null,
                    Phrases.getPhrase(219), Phrases.getPhrase(220), Phrases.getPhrase(221), Phrases.getPhrase(222), Phrases.getPhrase(223), Phrases.getPhrase(224), Phrases.getPhrase(225), Phrases.getPhrase(226),
                    Phrases.getPhrase(227), null, null, Phrases.getPhrase(483), null, Phrases.getPhrase(228), Phrases.getPhrase(229), Phrases.getPhrase(534),
                    Phrases.getPhrase(533), null, null, Phrases.getPhrase(562), Phrases.getPhrase(566), Phrases.getPhrase(567), Phrases.getPhrase(637), Phrases.getPhrase(632),
                    Phrases.getPhrase(633), null, null, null, null, null, Phrases.getPhrase(680), null, null,
                    null, null, null
                });
            }
            else if(adapter.equals("device.statistics.streaming.0") || adapter.equals("device.statistics.streaming.1") || adapter.equals("device.statistics.streaming.2"))
            {
                stringToken = Phrases.getPhrase(490);
                stringSpace = (new String[] {
                    Phrases.getPhrase(233), Phrases.getPhrase(234), Phrases.getPhrase(235), Phrases.getPhrase(236), Phrases.getPhrase(237), Phrases.getPhrase(238), Phrases.getPhrase(239), Phrases.getPhrase(240),
                    Phrases.getPhrase(202), Phrases.getPhrase(242), Phrases.getPhrase(243), Phrases.getPhrase(244), Phrases.getPhrase(245), Phrases.getPhrase(246), Phrases.getPhrase(247), Phrases.getPhrase(248),
                    Phrases.getPhrase(249), Phrases.getPhrase(250), Phrases.getPhrase(251), Phrases.getPhrase(252), Phrases.getPhrase(253), Phrases.getPhrase(254), Phrases.getPhrase(255)
                });
            }
            else if(adapter.equals("device.status.messages"))
            {
                stringToken = Phrases.getPhrase(375);
            }
            else if(adapter.equals("device.trace.alarm"))
            {
                stringToken = Phrases.getPhrase(386);
            }

            responsehandler.setCacheTime(0);
            StringProperty modelNumber = (StringProperty) findProperty("device.settings.modelnumber");

            // The page is built in one StringBuffer: a header row with the logo and heading, a
            // left menu column and a right content table. The finished text is written out with a
            // single writeString at the end.
            stringbuffer.append("<HTML>\n<HEAD>");
            stringbuffer.append((new StringBuffer()).append("<META http-equiv=\"Content-Type\" content=\"text/html; charset=").append(charset).append("\">").toString());
            stringbuffer.append("<TITLE>Northwind Devices</TITLE>\n</HEAD>");
            stringbuffer.append((new StringBuffer()).append("<BODY bgcolor=\"#FFFFFF\" link=\"#FFFFFF\" vlink=\"#FFFFFF\" alink=\"#FFFFFF\" text=\"#003031\">")
                .append("<TABLE BORDER=\"1\" WIDTH=\"100%\" HEIGHT=\"100%\" CELLSPACING=\"0\" CELLPADDING=\"0\" bordercolor=\"#003031\"><TR>\n")
                .append("<td WIDTH=\"200\" HEIGHT=\"100\" ALIGN=center><A HREF=\"http://www.northwind.example\"><IMG SRC=\"").append(StoragePaths.getSeparator()).append(StoragePaths.SCRATCHPAD_PREFIX).append("Logo.png\"></A></TD>")
                .append("<td HEIGHT=\"50\" bgcolor=\"#003031\"><p ALIGN=center><B><font color=\"#FFFFFF\" size=\"6\">").append(stringToken).append("</FONT></B>")
                .append("<p ALIGN=center><B><font color=\"#FFFFFF\" size=\"4\">Northwind IP Phone ").append(modelNumber).append(" ( ").append(((StringProperty) findProperty("device.settings.network.hostname")).getValue()).append(" )</FONT></FONT></B></TD>\n</TR>\n")
                .append("<TR><td WIDTH=\"200\" ALIGN=center VALIGN=top bgcolor=\"#003031\">").append("<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">").toString());

            // Each menu link points back at this servlet with an adapter parameter, so choosing an
            // entry reloads the page through the HTML branch with that adapter.
            stringbuffer.append((new StringBuffer()).append("<TR>\n<TD><a href=\"/CGI/Java/Serviceability?adapter=device.statistics.device\">")
                .append(Phrases.getPhrase(486)).append("</A></TD></TR>\n").toString());

            stringbuffer.append((new StringBuffer()).append("<TR>\n<TD><a href=\"/CGI/Java/Serviceability?adapter=device.statistics.configuration\">")
                .append(Phrases.getPhrase(356)).append("</A></TD></TR>\n").toString());

            stringbuffer.append((new StringBuffer()).append("<TR><TD><B><font color='#FFFFFF'>").append(Phrases.getPhrase(382)).append("</FONT></B></TD></TR>").toString());
            stringbuffer.append((new StringBuffer()).append("<TR><TD><B><font color='#FFFFFF'>").append(Phrases.getPhrase(489)).append("</FONT></B></TD></TR>")
            .append("<TR>\n<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=").append("device.status.messages").append("\">").append(Phrases.getPhrase(375)).append("</A></TD>")
            .append("</TR>\n<TR>\n<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=").append("device.trace.alarm").append("\">").append(Phrases.getPhrase(386)).append("</A></TD>")
            .append("</TR>\n<TR><TD><B><font color='#FFFFFF'>").append(Phrases.getPhrase(490))
            .append("</FONT></B></TD></TR>").toString());
            // Menu labels number the streams from 1 while the adapter keys index them from 0, so
            // label 1 links to streaming.0.
            stringbuffer.append((new StringBuffer("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.0\">"))
            .append(Phrases.STREAM_LABEL.format(1)).append(" </A></TD></TR>").toString());

            stringbuffer.append((new StringBuffer("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.1\">"))
            .append(Phrases.STREAM_LABEL.format(2)).append(" </A></TD></TR>").toString());

            stringbuffer.append((new StringBuffer("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=device.statistics.streaming.2\">"))
            .append(Phrases.STREAM_LABEL.format(3)).append(" </A></TD></TR>").toString());

            stringbuffer.append("</TABLE>\n</TD>\n<td VALIGN=top><DIV ALIGN=center>\n<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");
            String[] stringSpace2;

            // Each source is refreshed with update() or load() before its values are read, so
            // every request shows current figures. Adapters not listed here yield null values and
            // take the trace path.
            if(adapter.equals("device.statistics.device"))
            {
                NativeDevInfoProperty nativedevinfoproperty = new NativeDevInfoProperty();
                nativedevinfoproperty.update();
                stringSpace2 = nativedevinfoproperty.getValue();
            }
            else if(adapter.equals("device.statistics.configuration"))
            {
                NetworkConfigSummary networkconfigsummary = new NetworkConfigSummary();
                networkconfigsummary.load();
                stringSpace2 = networkconfigsummary.getValues();
            }
            else if(adapter.equals("device.statistics.streaming.0"))
            {
                NativeStreamingStatProperty nativestreamingstatproperty = new NativeStreamingStatProperty(0);
                nativestreamingstatproperty.update();
                stringSpace2 = nativestreamingstatproperty.getValue();
            }
            else if(adapter.equals("device.statistics.streaming.1"))
            {
                NativeStreamingStatProperty streamOneProperty = new NativeStreamingStatProperty(1);
                streamOneProperty.update();
                stringSpace2 = streamOneProperty.getValue();
            }
            else if(adapter.equals("device.statistics.streaming.2"))
            {
                NativeStreamingStatProperty streamTwoProperty = new NativeStreamingStatProperty(2);
                streamTwoProperty.update();
                stringSpace2 = streamTwoProperty.getValue();
            }
            else
            {
                stringSpace2 = null;
            }

            if(stringSpace2 == null)
            {
                Property property = findProperty(adapter);

                if(property instanceof TraceProperty)
                {
                    String[] stringSpace3 = ((TraceProperty) property).getValue();

                    // Rows stop at the end of the array or at the first null entry, whichever
                    // comes first; each trace line is HTML-escaped before it goes into the cell.
                    for(int counter = 0; counter < stringSpace3.length && stringSpace3[counter] != null; counter++)
                    {
                        stringbuffer.append((new StringBuffer("<TR><td width=20></TD><TD><B>")).append(PropertiesServlet.escapeHtml(stringSpace3[counter])).append("</B></TD></TR>").toString());
                    }

                }

            }
            else
            {
                int counter = stringSpace2.length;
                // When there are more values than labels, only as many rows as labels are shown.
                try
                {
                    // Reading the label at the last value index tests whether there are enough
                    // labels. Example: 30 values with 23 labels makes stringSpace[29] throw, so
                    // counter becomes min(30, 23) = 23. With 10 values and 12 labels,
                    // stringSpace[9] reads fine and counter stays 10. With no values,
                    // stringSpace[-1] also throws and counter becomes 0, so no rows are written.
                    String last = stringSpace[counter - 1];
                }
                catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception)
                {
                    arrayindexoutofboundsexception.printStackTrace();
                    counter = stringSpace2.length < stringSpace.length ? stringSpace2.length : stringSpace.length;
                }
                for(int i = 0; i < counter; i++)
                {
                    // A null label suppresses the whole row, so that value is never shown even
                    // though it was read.
                    if(stringSpace[i] != null)
                    {
                        stringbuffer.append((new StringBuffer("<TR><TD><B>")).append(" ").append(String.valueOf(stringSpace[i])).append("</B></TD>").append("<td width=20></TD>").append("<TD><B>").append(stringSpace2[i]).append("</B></TD></TR>").toString());
                    }
                }

            }
            stringbuffer.append("</TABLE></DIV></TD></TR></TABLE></BODY></HTML>");
            filesystemwriter.writeString(stringbuffer.toString());
        }

        // Both the XML and HTML branches reach this shared ending, so status, content type and
        // finish are set once per request.
        responsehandler.setStatus(3);
        responsehandler.setContentType(0);
        responsehandler.finish();
    }

    public void processResponse(HttpRequest httprequest, ResponseHandler responsehandler)
    {
    }

    /**
     * Set in the constructor; findProperty is its only reader.
     */
    private PropertyManagerServices propertyManager;
}
