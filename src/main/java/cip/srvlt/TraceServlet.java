/*
 * Serves HTML pages for viewing and changing trace channels, choosing the page from the "name" and
 * "action" request parameters. processRequest stores the request host in the host field first, and
 * every page writer uses that field to build its links and form action. The menu page lists each
 * "device.trace.*" property with its channel settings and clear/set links. A name alone shows that
 * property's stored values, "set" shows a form whose submission returns with action "submit" and
 * goes to applySettings, and "clear" empties the channel. After clear, submit or an unknown action
 * the menu page is shown again.
 */
package cip.srvlt;

import app.http.HttpRequest;
import app.http.ResponseHandler;
import cip.io.FileSystemWriter;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.SystemManager;
import cip.trace.TraceProperty;
import cip.trace.Level;
import cip.trace.Tracer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;

/**
 * Servlet allowing HTTP interface to trace data.   
 */
public class TraceServlet extends BaseServlet 
{
    //holds the host value for use by the anchor tags
    String host = "localhost";

     /**
       * encode a value for inclusion in HTML text or attribute values
       */
     private static String encode( String value)
     {
         // A null value comes back as null rather than as an empty string.
         if( value == null)
             return null;

         // The initial capacity fits only an unescaped value; each escaped character adds several
         // characters and the builder grows as needed.
         StringBuilder sb = new StringBuilder( value.length());
         for( int i=0; i< value.length(); i++)
         {
             char c = value.charAt( i);
             // Letters, digits and the listed punctuation pass through; anything else becomes a
             // decimal character reference, so "a b&c" becomes "a&#32;b&#38;c".
             if( Character.isLetterOrDigit( c) || ".-_:/*,".indexOf( c) >= 0)
                 sb.append( c);
             else
                 sb.append( "&#").append( (int) c).append( ';');
         }
         return sb.toString();
     }

     /**
       * write page with all of the properties in a single table
       */
     private void writeValuesPage(FileSystemWriter writer, String name)
     {
         //build the individual values
         writer.writeLine( "<HTML>"); 
         writer.writeLine( "<HEAD>"); 
         writer.writeLine( "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">"); 
         // The name comes straight from the request, so it is encoded before going into the title
         // and the refresh link.
         writer.writeLine( titleTag(encode(name))); 
         writer.writeLine( "</HEAD>"); 
         writer.writeLine( "<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>"); 
         writer.writeLine( sectionHeader("Trace Interface")); 
         writer.writeLine( navigationMenu( host)); 
         writer.writeLine( "<FONT SIZE=2 COLOR=GREY>"); 

         //refresh link
         writer.writeLine( "<TR><TD COLSPAN=2 " + "BGCOLOR=#CCCCCC" + "> " +
                      anchor("http://" + host + "/CGI/Java/Trace?name=" + encode(name), "[Refresh " + encode(name) + "]" ) + 
                      "</TD></TR>");

         // Stays null when the lookup throws or when the property is not a TraceProperty; both
         // cases lead to the "No Trace Values" row.
         TraceProperty tprop = null;
         try
         {
             Property prop = SystemManager.getPropertyServices().getProperty( name);
             if( prop instanceof TraceProperty)
                 tprop = (TraceProperty) prop;
         }
         catch( PropertyException ex)
         {
         }

         if( tprop != null)
         {
             String[] asData = tprop.getValue();
             int iSize = asData.length;

             // Each row is numbered with its array index.
             for( int i=0; i< iSize; i++)
             {
                 // Null entries are skipped but keep their index, so {"a", null, "b"} prints rows
                 // 0 and 2.
                 if( asData[i] != null)
                     writer.writeLine( "<TR><TD>" + i + "</TD><TD>" + encode(asData[i]) + "</TD></TR>");
             }
         }
         else
         {
             writer.writeLine("<TR><TD>No Trace Values</TD></TR>");
         }

         writer.writeLine( "</FONT>"); 
         writer.writeLine( "<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
         writer.writeLine( pageFooter( host)); 
         writer.writeLine( "</BODY>"); 
         writer.writeLine( "</HTML>"); 

     }


     /*****************************************************************
      *  Methods for creating top level HTML form elements
      *****************************************************************/
     //////////////////////////////////////////////////////////////////
     private String booleanRadioRow( String name, boolean value)
     //////////////////////////////////////////////////////////////////
     {

         // Parallel arrays: the option at index i submits asLabel[i] and shows abValues[i].
         boolean[] abValues = {true, false};
         String[] asLabel = {"t", "f"};
         String html = "";
         int count = abValues.length;

         html = "<TR><TD>"+name + "</TD>";

         for( int i=0; i< count; i++)
         {
             // The row name is also the input name, so the chosen "t" or "f" comes back as the
             // request parameter of that name, which processRequest passes to applySettings.
             html += "<TD COLSPAN=1><INPUT TYPE=RADIO NAME="+ name + " VALUE="+asLabel[i];

             // Only the option equal to the current value is pre-selected; for value false that is
             // the second, "f", option.
             if( abValues[i] == value)
                 html += " CHECKED";

             html += "> "+ abValues[i] +"</TD>";
         }

         html += "</TR>";

         return html;
     } 



     //////////////////////////////////////////////////////////////////
     private String levelRadioRow( String name, String level)
     //////////////////////////////////////////////////////////////////
     {
         String html = "<TR><TD>"+name + "</TD>";
         // Parallel arrays: each level name is shown and its one-letter code is submitted, and
         // those letters are the ones applySettings checks.
         String[] levels = {"OFF", "FINE", "INFO", "WARNING", "SEVERE"};
         String[] values = {"O",  "F",   "I",   "W",       "S"};
         int iLen= levels.length;  

         for( int i=0; i< iLen; i++)
         {
             // An exact, case-sensitive match on the level name decides which option is CHECKED;
             // if none matches, no option is pre-selected.
             if( levels[i].equals( level))
                html += "<TD COLSPAN=1><INPUT TYPE=\"RADIO\" NAME=\"level\" VALUE=" + 
                       values[i] + " CHECKED> " + levels[i] + "</TD>";
             else
                html += "<TD COLSPAN=1><INPUT TYPE=\"RADIO\" NAME=\"level\" VALUE=" + 
                       values[i] + "> " + levels[i] + "</TD>";
         }

         html += "</TR>";

         return html;
     } 


     //////////////////////////////////////////////////////////////////
     private void writeSettingsPage(FileSystemWriter writer, String name)
     //////////////////////////////////////////////////////////////////
     {
         writer.writeLine( "<HTML>"); 
         writer.writeLine( "<HEAD>"); 
         writer.writeLine( "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
         writer.writeLine( titleTag(encode(name))); 
         writer.writeLine( "</HEAD>"); 
         writer.writeLine( "<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>"); 
         writer.writeLine( sectionHeader("Set Trace Properties")); 
         writer.writeLine( navigationMenu( host)); 

         writer.writeLine( "<FONT SIZE=2 COLOR=GREY>");

         // The channel supplies the current settings that pre-select each row below.
         Tracer tracer = Tracer.getChannel( name);

         // Build the form 
         writer.writeLine("<FORM ACTION=\"http://" + host + "/CGI/Java/Trace\" METHOD=GET>"); 
         // The hidden fields send the channel name and action=submit back with the form, which
         // routes the submission to the submit branch of processRequest.
         writer.writeLine("<INPUT TYPE=HIDDEN NAME=name VALUE=\"" + encode(name) + "\">");
         writer.writeLine("<INPUT TYPE=HIDDEN NAME=action VALUE=submit>");

         //name row, then one row per tracer setting
         writer.writeLine( "<TR><TD>"+"Name"+ "</TD><TD COLSPAN=2>"+encode(name)+"</TD></TR>");
         writer.writeLine( booleanRadioRow( "stdout", tracer.isEchoToConsole()));
         writer.writeLine( booleanRadioRow( "file", tracer.isEnabled()));
         writer.writeLine( booleanRadioRow( "persist", tracer.isPersistent()));
         // The first argument is only the row label; the radio inputs are always named "level",
         // the parameter processRequest reads.
         writer.writeLine( levelRadioRow( encode(name), tracer.getLevel().toString()));
         writer.writeLine( booleanRadioRow( "scroll", tracer.getScroll()));

         // Add submit command button 
         writer.writeLine("<TR><TD></TD><TD COLSPAN=1><INPUT TYPE=\"SUBMIT\" NAME=\"submit\" VALUE=\"Submit\"></TD></TR>");
         writer.writeLine("</FORM>"); 

         //write footer
         writer.writeLine( "</FONT>"); 
         writer.writeLine( "<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
         writer.writeLine( pageFooter( host)); 
         writer.writeLine( "</BODY>"); 
         writer.writeLine( "</HTML>"); 
     }

     /**
       * dump the list of trace channels and their parameters
       */
     private void writeMenuPage(FileSystemWriter writer)
     {
         //build the individual values
         writer.writeLine( "<HTML>"); 
         writer.writeLine( "<HEAD>"); 
         writer.writeLine( "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">"); 
         writer.writeLine( titleTag("Trace Menu")); 
         writer.writeLine( "</HEAD>"); 
         writer.writeLine( "<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>"); 
         writer.writeLine( sectionHeader("Trace Interface")); 
         writer.writeLine( navigationMenu( host)); 
         writer.writeLine( "<FONT SIZE=2 COLOR=GREY>"); 

         // Starts with room for 50 and doubles as needed; unused slots stay null.
         TraceProperty[] tprops = new TraceProperty[50];
         Property prop;
         int i=0;

         try
         {
             Enumeration enumerator;
             // Only properties matching this pattern that are TraceProperty instances are
             // collected; if the lookup throws, the table below shows only its header row.
             enumerator = SystemManager.getPropertyServices().getProperties( "device.trace.*");

             while( enumerator.hasMoreElements())
             {
                 prop = (Property) enumerator.nextElement();
                 if( prop instanceof TraceProperty)
                 {
                     // Growing when i reaches the last slot, before storing, keeps at least one
                     // null at the end: with 50 slots the array becomes 100 before index 49 is
                     // filled. The display loop below relies on that null to stop.
                     if( i == tprops.length - 1)
                         tprops = Arrays.copyOf( tprops, tprops.length * 2);
                     tprops[i++] = (TraceProperty) prop;
                 }
             }
         }
         catch( NoSuchPropertyException ex)
         {
         }
         catch( InvalidPropertyNameException ex)
         {
         }

         // The same array is used first for the header row and then refilled for each channel row.
         String[] acolumns = new String[9];
         acolumns[0] = "ID";
         acolumns[1] = " " ;
         acolumns[2] = "Name";
         acolumns[3] = "Stdout";
         acolumns[4] = "File";
         acolumns[5] = "Persist";
         acolumns[6] = "Level";
         acolumns[7] = "Scroll";
         acolumns[8] = "Size";

         writer.writeLine("<TR><TD>" +acolumns[0] +"</TD>" +
                              "<TD>"+acolumns[1] + "</TD>"+ 
                              "<TD>"+acolumns[2] + "</TD>"+ 
                              "<TD>"+acolumns[3] + "</TD>"+ 
                              "<TD>"+acolumns[4] + "</TD>"+ 
                              "<TD>"+acolumns[5] + "</TD>"+ 
                              "<TD>"+acolumns[6] + "</TD>"+ 
                              "<TD>"+acolumns[7] +
                              "</TD><TD>"+acolumns[8] + "</TD></TR>");

         String name;
         Tracer tracer;

         // Stops at the first null slot, which exists because of the growth rule in the collection
         // loop.
         for( i=0; tprops[i] != null; i++)
         {
             name = tprops[i].getName();
             tracer = Tracer.getChannel( name);
             // The raw name is needed for the channel lookup, so encoding happens only afterwards,
             // for the links and the table cell.
             name = encode( name);

             acolumns[0] = String.valueOf( i);
             // The clear and set links send the name back with an action, reaching the matching
             // branches of processRequest.
             acolumns[1] = anchor( "http://" + host + "/CGI/Java/Trace?name=" + name + "&action=clear", "[clear]" );

             acolumns[1] += " " + anchor( "http://" + host + "/CGI/Java/Trace?name=" + name + "&action=set", "[set]" );

             acolumns[2] = name;
             acolumns[3] = String.valueOf( tracer.isEchoToConsole() );
             acolumns[4] = String.valueOf( tracer.isEnabled() );
             acolumns[5] = String.valueOf( tracer.isPersistent());
             acolumns[6] = String.valueOf( tracer.getLevel() );
             acolumns[7] = String.valueOf( tracer.getScroll() );
             // Shown as count over capacity, for example a count of 12 and a capacity of 100 give
             // "12/100".
             acolumns[8] = String.valueOf( tracer.getCount()) + "/" +
                          String.valueOf( tracer.getCapacity());

             writer.writeLine( "<TR><TD>" + acolumns[0] + "</TD>" +
                               "<TD>" + acolumns[1] + "</TD>" +
                               "<TD>" + anchor( "http://" + host + "/CGI/Java/Trace?name=" + acolumns[2], acolumns[2] ) + "</TD>" +
                               "<TD>" + acolumns[3] + "</TD>" +
                               "<TD>" + acolumns[4] + "</TD>" +
                               "<TD>" + acolumns[5] + "</TD>" +
                               "<TD>" + acolumns[6] + "</TD>" +
                               "<TD>" + acolumns[7] + "</TD>" +
                               "<TD>" + acolumns[8] + "</TD>" +
                               "</TR>" );
         }

         writer.writeLine( "</FONT>"); 
         writer.writeLine( "<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
         writer.writeLine( pageFooter( host)); 
         writer.writeLine( "</BODY>"); 
         writer.writeLine( "</HTML>"); 
     }

     /**
       * clear the specified trace 
       */
     private void clearTrace( String name)
     {
         Tracer tracer = Tracer.getChannel( name);

         // An unknown channel name leaves nothing to clear.
         if( tracer != null)
             tracer.clear();
     }

     /**
       * apply the submitted form values ("t"/"f" flags, level letter) to the named trace
       */
     private void applySettings( String name, String stdout, String level, 
                                             String persist, String scroll, String file)
     {
         Tracer tracer = Tracer.getChannel( name);

         // An unknown channel name leaves every setting as it was.
         if( tracer == null)
             return;

         // Each setting changes only on exactly "t" or "f"; a missing parameter (null) or any
         // other text leaves it unchanged.
         if( "t".equals(file))
             tracer.setEnabled( true);
         else if( "f".equals(file))
             tracer.setEnabled( false);

         if( "t".equals(stdout))
             tracer.setEchoToConsole( true);
         else if( "f".equals(stdout))
             tracer.setEchoToConsole( false);

         // The letters match the values submitted by levelRadioRow's options; a missing or
         // unrecognised letter keeps the current level.
         if( "I".equals( level))
             tracer.setLevel( Level.INFO);
         else if( "F".equals( level))
             tracer.setLevel( Level.FINE); 
         else if( "W".equals( level))
             tracer.setLevel( Level.WARNING);
         else if( "S".equals( level))
             tracer.setLevel( Level.SEVERE);
         else if( "O".equals( level))
             tracer.setLevel( Level.OFF);

         if( "t".equals(persist))
             tracer.setPersistent( true);
         else if( "f".equals(persist))
             tracer.setPersistent( false);

         if( "t".equals(scroll))
             tracer.setScroll( true);
         else if( "f".equals(scroll))
             tracer.setScroll( false);

     }

     /**
      * Process the request.
      */
     public void processRequest( HttpRequest request, ResponseHandler response) throws IOException
     {
         // Set before any page is written, because every page writer reads this field for its
         // links and form action.
         this.host = encode( request.getHost());

         response.setStatus( 3);
         response.setContentType( 0);
         response.setCacheTime( 0);

         String name = request.getParameter( "name");
         String action = request.getParameter( "action");

         // Without a name, the action is ignored and the menu page is shown.
         if( name == null)
         {
             writeMenuPage( response.openWriter()); 
         }
         else if( (name != null) && (action == null)) 
         {
             // A name without an action shows that property's stored values.
             writeValuesPage( response.openWriter(), name); 
         }
         else if( (name != null) && (action != null)) 
         {
             // Clearing then redraws the menu so the Size column shows the new count.
             if( action.equals("clear"))
             {
                 clearTrace( name);
                 writeMenuPage( response.openWriter()); 
             }
             else if( action.equals("set"))
             {
                 writeSettingsPage( response.openWriter(), name); 
             }
             else if( action.equals("submit"))
             {
                 // These parameter names are the input names written by booleanRadioRow and
                 // levelRadioRow on the settings page.
                 String stdout  = request.getParameter("stdout");
                 String level   = request.getParameter("level");
                 String persist = request.getParameter("persist");
                 String scroll  = request.getParameter("scroll");
                 String file  = request.getParameter("file");

                 // The settings are applied before the menu is drawn, so the menu shows the new
                 // values.
                 applySettings( name, stdout, level, persist, scroll, file);
                 writeMenuPage( response.openWriter()); 
             }
             else //bad parameter passed to servlet
             {
                 // Any other action falls back to the menu without changing a channel.
                 writeMenuPage( response.openWriter()); 
             }
         }
     }

     /**
      * Empty body; all output for this servlet is written by processRequest.
      */
     public void processResponse(HttpRequest request, ResponseHandler response)
     {
     }

}
