/*
 * Serves a web view of the system properties. Without a name parameter, processRequest lists each
 * property returned for device.*. TraceProperty, KateProperty, StringListProperty, MessageProperty
 * and LineProperty entries get a link to a detail page, and all others are shown inline through
 * toString. With a name and no action parameter, it renders that one property, choosing the rows
 * by its type. Both pages use the BaseServlet skeleton, and a PropertyException becomes an error
 * row while the page is still closed.
 */
package cip.srvlt;

import cip.callagent.LineProperty;
import cip.callagent.MessageProperty;
import app.http.HttpRequest;
import app.http.ResponseHandler;
import cip.io.FileSystemWriter;
import cip.l10n.KateProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringListProperty;
import app.sys.SystemManager;
import cip.trace.TraceProperty;

import java.io.IOException;
import java.util.Enumeration;

public class PropertiesServlet extends BaseServlet {

   private final boolean enabled = true;
   private final String servletName = "Properties Servlet";
   /**
    * Escaped host of the current request, used in every link and reset by each processRequest
    * call.
    */
   private String hostName = "localhost";

   // Escapes characters that would otherwise be interpreted as HTML markup.
   public static String escapeHtml(String text) {
      // Null is returned unchanged. The characters <, >, & and the double quote become entities,
      // and all other characters are copied.
      if (text == null) {
         return text;
      }
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < text.length(); i++) {
         char ch = text.charAt(i);
         switch (ch) {
            case '<': buffer.append("&lt;"); break;
            case '>': buffer.append("&gt;"); break;
            case '&': buffer.append("&amp;"); break;
            case '"': buffer.append("&quot;"); break;
            default: buffer.append(ch);
         }
      }
      return buffer.toString();
   }

  private void renderPropertyPage(FileSystemWriter ostream, String propertyString) {

      Property property;
      // The escaped name is used for the title and the refresh link, while getProperty below
      // receives the raw name.
      String safeName = escapeHtml(propertyString);
      ostream.writeLine(htmlOpen);
      ostream.writeLine(headOpen);
      ostream.writeLine(metaNoCache);
      ostream.writeLine(titleTag(safeName));
      ostream.writeLine(headClose);
      ostream.writeLine(bodyOpen);
      ostream.writeLine(sectionHeader("Properties Interface"));
      ostream.writeLine(navigationMenu(hostName));

      ostream.writeLine(fontGreyOpen);
      ostream.writeLine("<TR><TD COLSPAN=2 " + bgColorGray + "> " + anchor("http://" + hostName + "/CGI/Java/Properties?name=" + safeName,
                                        "[Refresh " + safeName + "]") +
                                        "</TD></TR>");

      try {
      String objectName;
          // A PropertyException from the lookup or the reads below jumps to the catch, which adds
          // an error row. The page is still closed afterwards.
          property = SystemManager.getPropertyServices().getProperty(propertyString);
          objectName =    property.getName();
          // Keeps the part of the name from the first device. onward, so sys.device.line1 would
          // give device.line1. A name without device. makes indexOf return -1, and substring then
          // throws.
          String relativeName = objectName.substring(
            objectName.indexOf("device."), objectName.length());
          
          if (property instanceof TraceProperty) {
            String[] traces = ((TraceProperty)property).getValue();
            for (int i = 0; i < traces.length; i++) {
               // The array is read up to its first null slot, and each entry's index is shown as
               // the row label. Entries after a null are not shown.
               if ( traces[i] == null ) break;
               ostream.writeLine("<TR><TD>" +  i + "</TD>" 
               + "<TD>"  + escapeHtml(traces[i]) + "</TD></TR>");
            }
          } 
          else if (property instanceof KateProperty) {
           // All values come back as one string and go into a single cell.
           String i8n = ((KateProperty)property).getAllValues();
                ostream.writeLine("<TR><TD>" + i8n + "</TD></TR>");
          } 
          else if (property instanceof StringListProperty) {

             // Each string becomes its own row. Unlike the trace case, the loop runs over the
             // whole array.
             String x[] = ((StringListProperty)property).getValue();
             int i = 0;
             for (i=0; i < x.length; i++) {
                ostream.writeLine("<TR><TD>" + x[i] + " </TD></TR>");

             }
         } 
         else if (property instanceof MessageProperty) {
            // Writes three rows: the message count, then the index and the level of the message
            // feature under the labels shown.
            ostream.writeLine("<TR><TD>Message Count</TD><TD>" +
            ((MessageProperty)property).getMessageCount() +"</TD></TR>");
            ostream.writeLine("<TR><TD>Instance</TD><TD>" +
            ((MessageProperty)property).getMessageFeature().getIndex() +"</TD></TR>");
            ostream.writeLine("<TR><TD>Instance -- Message Count</TD><TD>" +
            ((MessageProperty)property).getMessageFeature().getLevel() +"</TD></TR>");
             
        }
         else if (property instanceof LineProperty) {
            
            // Each row casts again and fetches the line or message feature anew, so each value is
            // read when its row is written, one call per row.
            ostream.writeLine("<TR><TD>Position</TD><TD>" +
            ((LineProperty)property).getPosition() +"</TD></TR>");
              ostream.writeLine("<TR><TD>Line Instance</TD><TD>" +
            ((LineProperty)property).getLineFeature().getInstance() +"</TD></TR>");
              ostream.writeLine("<TR><TD>DN</TD><TD>" +
            ((LineProperty)property).getLineFeature().getDirectoryNumber() +"</TD></TR>");
              ostream.writeLine("<TR><TD>ForwardAll</TD><TD>" +
            ((LineProperty)property).getLineFeature().getForwardAll() +"</TD></TR>");
              ostream.writeLine("<TR><TD>ForwardBusy</TD><TD>" +
            ((LineProperty)property).getLineFeature().getForwardBusy() +"</TD></TR>");
              ostream.writeLine("<TR><TD>ForwardNoAnswer</TD><TD>" +
            ((LineProperty)property).getLineFeature().getForwardNoAnswer() +"</TD></TR>");
              ostream.writeLine("<TR><TD>Top Call</TD><TD>" +
            ((LineProperty)property).getLineFeature().getSnapshot() +"</TD></TR>");
              ostream.writeLine("<TR><TD>Message Instance</TD><TD>" +
            ((LineProperty)property).getMessageFeature().getIndex() +"</TD></TR>");
              ostream.writeLine("<TR><TD>Message Count</TD><TD>" +
            ((LineProperty)property).getMessageFeature().getLevel() +"</TD></TR>");
         }
             
          
        }
      catch (PropertyException e) {
          // The exception message is escaped, and the catch then falls through to the closing
          // tags.
          ostream.writeLine("<TR><TD COLSPAN=2>Error: " + escapeHtml(e.getMessage()) + "</TD></TR>");
          
      }
      ostream.writeLine("</FONT>");
      ostream.writeLine(tableFooter);
      ostream.writeLine(pageFooter(hostName));
      ostream.writeLine(bodyClose);
      ostream.writeLine(htmlClose);


   }

   private void renderPropertiesMenu(FileSystemWriter ostream) {
      
      ostream.writeLine(htmlOpen);
      ostream.writeLine(headOpen);
      ostream.writeLine(metaNoCache);
      ostream.writeLine(titleTag("Properties Menu"));
      ostream.writeLine(headClose);
      ostream.writeLine(bodyOpen);
      ostream.writeLine(sectionHeader("Properties Interface"));
      ostream.writeLine(navigationMenu(hostName));
      

      // body area begins here
      ostream.writeLine(fontGreyOpen);
      try {
            Property property;
            String objectName;

            int element = 0;

         // getProperties is given the device.* pattern. Each element is cast to Property, so the
         // enumeration must hold only Property objects.
         Enumeration e = SystemManager.getPropertyServices().getProperties("device.*");
         while (e.hasMoreElements()) {
            property = (Property)e.nextElement();
            objectName = property.getName();
            String relativeName = objectName.substring(
            objectName.indexOf("device."), objectName.length());

            // Only these five types get a link, matching the types renderPropertyPage has rows
            // for. All other types show their toString text in the second cell.
            if (property instanceof TraceProperty || 
                  property instanceof KateProperty ||
                  property instanceof StringListProperty  || 
                  property instanceof MessageProperty || 
                  property instanceof LineProperty) {
                  ostream.writeLine("<TR><TD>" + relativeName + "</TD>" + "<TD>" +
                  anchor("http://" + hostName + "/CGI/Java/Properties?name=" + relativeName,
                   "[ value ]") +  "</TD>"
                  + "</TR>");
            } else {
               ostream.writeLine("<TR><TD>" + relativeName + "</TD>"
                  + "<TD>" + property.toString() + "</TD>"
                  + "</TR>");
            }

      }
   }
   catch (PropertyException ex) {
      ostream.writeLine("<TR><TD COLSPAN=2>Error: " + escapeHtml(ex.getMessage()) + "</TD></TR>");
   }


      ostream.writeLine("</FONT>");
      ostream.writeLine(tableFooter);
      ostream.writeLine(pageFooter(hostName));
      ostream.writeLine(bodyClose);
      ostream.writeLine(htmlClose);
   }


   public void processRequest(HttpRequest httpRequest, ResponseHandler responseHandler)
         throws IOException {

      // The escaped host feeds every link on either page.
      hostName = escapeHtml(httpRequest.getHost());
      responseHandler.setStatus(3);
      responseHandler.setContentType(0);
      String propertyName = httpRequest.getParameter("name");
      String propertyValue =  httpRequest.getParameter("action");

      // Without a name the menu is shown, whatever the action parameter holds.
      if ((propertyName == null)) {
         // No properties specified.  List properties menu instead.
         renderPropertiesMenu(responseHandler.openWriter());
         return;
      }

      // When both name and action are present, neither branch runs and nothing is written to the
      // response.
      if (  propertyName != null && propertyValue == null) {
         renderPropertyPage(responseHandler.openWriter(), propertyName);
      }
   }

public void processResponse(HttpRequest httpRequest, ResponseHandler responseHandler)  {

   }
}
