/*
 * Supplies the shared HTML pieces for the servlet pages: constant tag strings plus builders for
 * the title, header banner, navigation menu, credit footer and links. Subclasses implement
 * processRequest and processResponse, and write each page by emitting these pieces in a fixed
 * order, because the builders open tables that later pieces close. sectionHeader opens the outer
 * table, navigationMenu opens a row and the white content table, tableFooter closes both, and
 * pageFooter closes the outer table. Rows written between navigationMenu and tableFooter land in
 * the white content table.
 */
package cip.srvlt;

import app.http.HttpRequest;
import app.http.MicroServlet;
import app.http.ResponseHandler;

import java.io.IOException;

public abstract class BaseServlet extends MicroServlet {

   protected final String bgColorGray = "BGCOLOR=#CCCCCC";
   protected final String bgColorWhite = "BGCOLOR=#FFFFFF";
   protected final String htmlOpen = "<HTML>";
   protected final String htmlClose = "</HTML>";
   protected final String headOpen = "<HEAD>";
   protected final String headClose = "</HEAD>";
   /**
    * Closes the white content table opened by navigationMenu, together with the row and cell
    * around it, so it must come after the page's body rows.
    */
   protected final String tableFooter = "<TR><TD WIDTH=15 HEIGHT=15>" +
                   "<TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>";
   protected final String bodyOpen = "<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>";
   protected final String bodyClose = "</BODY>";
   protected final String metaNoCache = "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">";
   protected final String fontGreyOpen = "<FONT SIZE=2 COLOR=GREY>";
   protected final String fontClose = "</FONT>";
   protected final String emptyCell = "<TD BGCOLOR=#CCCCCC></TD>";
   protected final String emptyCellColspan2 = "<TD COLSPAN=2 BGCOLOR=#CCCCCC></TD>";
   protected final String emptyCellColspan3 = "<TD COLSPAN=3 BGCOLOR=#CCCCCC></TD>";
   protected static boolean initialized = false;

   public abstract void processRequest(HttpRequest httpRequest, ResponseHandler responseHandler)
      throws IOException;

   public abstract void processResponse(HttpRequest httpRequest, ResponseHandler responseHandler)
      throws IOException;



  /**
   * Opens the outer table and leaves it open for pageFooter to close. The name is inserted as
   * given, so callers pass text that is already escaped.
   */
  protected String sectionHeader (String name) {
      StringBuffer buffer =  new StringBuffer();

      buffer.append("<table width=95% border=0 cellspacing=0 cellpadding=0 bgcolor=#CC0033>");
      buffer.append("<TR><TD WIDTH=15 HEIGHT=15><TD></TD><TD WIDTH=15 HEIGHT=15></TD></TR>");
      buffer.append("<TR><TD><TABLE BORDER=0 ALIGN=center WIDTH=100% bgcolor=#CC0033><TR><TH>");
      buffer.append("<FONT SIZE=3 COLOR=WHITE>");
      buffer.append(name);
      buffer.append("</FONT></TH>");
      buffer.append("</TR></TABLE></TD></TR>");
      return buffer.toString();
   }

   protected String titleTag (String name) {
      StringBuffer buffer = new StringBuffer(); 

      buffer.append("<TITLE>");
      buffer.append(name);
      buffer.append("</TITLE>");

      return buffer.toString();
   }



  /**
   * Adds a right-aligned credit row and a spacer row, then writes the closing tag for the outer
   * table that sectionHeader opened.
   */
  protected String pageFooter(String hostName) {

       return  "<TR><TD ALIGN=right>" + 
      "<FONT SIZE=2 COLOR=WHITE><em>Northwind Telephony Ltd</em></FONT></TD></TR>" +
      "<TR><TD WIDTH=15 HEIGHT=15><TD></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE>";

       }

   /**
    * Builds a left column of links to the Trace, Monitor and Properties pages on the given host,
    * then opens the white content table that the body rows fill. The host goes into each URL
    * unchanged.
    */
   protected String navigationMenu(String host) { 

       StringBuffer buffer = new StringBuffer();

      buffer.append("<TR><TD><TABLE BORDER=0 WIDTH=15% ALIGN=left bgcolor=#CC0033 CELLPADDING=2 CELLSPACING=0>" + 
     "<TR><TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>[" + anchor("http://" + host + "/CGI/Java/Trace", "Trace Menu") + 
      "]</FONT></TD></TR>" +
     "<TR><TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>[" + anchor("http://" + host + "/CGI/Java/Monitor", "Monitor Menu")  + 
      "]</FONT></TD></TR>" +
     "<TR><TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>[" + anchor("http://" + host + "/CGI/Java/Properties", "Properties Menu") + 
      "]</FONT></TD></TR>" +
     "</TABLE>" + 

     "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 ALIGN=right WIDTH=85% ") ;
      buffer.append(bgColorWhite);
      buffer.append(">");
      buffer.append("<TR><TD WIDTH=15 HEIGHT=15>") ;
      buffer.append("<TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR>");

      return buffer.toString();
   }

 /**
  * Wraps text in a link to ref and pads the text with one space on each side. Neither argument is
  * escaped here.
  */
 protected String anchor(String ref, String text) { 

return  new StringBuffer().append("<A HREF=\"").append(ref).append("\"> ").append(text).append(" </A>").toString();

   }
}
