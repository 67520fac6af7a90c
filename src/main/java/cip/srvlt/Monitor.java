/*
 * Serves pages that report on the running JVM: heap figures, a forced garbage collection, the live
 * threads and the threads waiting on locks. processRequest stores the escaped host, rebuilds four
 * link rows from it, sets up the response, then picks a renderer by the page parameter. Each
 * render*Page method writes the same BaseServlet skeleton and the same four sections in the same
 * order, putting live data in place of the link to the page being shown. The host and link fields
 * are instance state rewritten on each request, and the renderers read whatever processRequest
 * last stored.
 */
package cip.srvlt;

import app.http.HttpRequest;
import app.http.ResponseHandler;
import cip.io.FileSystemWriter;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;

public class Monitor extends BaseServlet {

   private final String pageTitle = "Monitor API web interface";
   /**
    * Holds the HTML-escaped host of the current request and is put into every generated URL. The
    * default applies only before the first request.
    */
   private String hostName = "localhost";

   private final String memoryLabel = "Memory Info";
   private final String threadLabel = "Thread Info";
   private final String gcLabel = "Garbage Collection";
   private final String locksLabel = "Lock Info";
   /**
    * Used as the anchor text of the memory page's refresh toggle, so its markup is emitted inside
    * the link.
    */
   private final String refreshToggleLabel =
     "  <FONT SIZE=1><li>Toggle Page Refresh</FONT>";


   /**
    * Ready-made table rows linking to the four monitor pages. They stay null until processRequest
    * builds them.
    */
   private String threadLink;
   private String memoryLink;
   private String gcLink;
   private String locksLink;

   // Escapes characters that would otherwise be interpreted as HTML markup.
   private static String escapeHtml(String text) {
      // Null comes back as null. Otherwise each character is copied and four of them are replaced
      // by entities; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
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


   /**
    * The landing page shows the four links with no data section between them.
    */
   private void renderMainPage(FileSystemWriter ostream) {

      ostream.writeLine(htmlOpen);
      ostream.writeLine(headOpen);
      ostream.writeLine(metaNoCache);
      ostream.writeLine(titleTag(pageTitle));
      ostream.writeLine(headClose);
      ostream.writeLine(bodyOpen);

      ostream.writeLine(sectionHeader(pageTitle));
      ostream.writeLine(navigationMenu(hostName));

      ostream.writeLine(fontGreyOpen);
      ostream.writeLine(memoryLink);
      ostream.writeLine(gcLink);
      ostream.writeLine(threadLink);
      ostream.writeLine(locksLink);
      ostream.writeLine(fontClose);
      ostream.writeLine(tableFooter);
      ostream.writeLine(pageFooter(hostName));
      ostream.writeLine(bodyClose);
      ostream.writeLine(htmlClose);


   }

   private void renderMemoryInfo(FileSystemWriter ostream, boolean refresh) {
      Runtime runtime = Runtime.getRuntime();
      ostream.writeLine("<TR><TD COLSPAN=2><B>" + memoryLabel + "</B></TD></TR>");
      // Each row reads the runtime afresh, and Used calls totalMemory and freeMemory again, so the
      // figures may not add up exactly if the heap changes in between. With total 64000000 and
      // free 20000000, Used shows 44000000.
      ostream.writeLine("<TR><TD>Total</TD><TD>" + runtime.totalMemory() + "</TD></TR>");
      ostream.writeLine("<TR><TD>Free</TD><TD>" + runtime.freeMemory() + "</TD></TR>");
      ostream.writeLine("<TR><TD>Used</TD><TD>" + (runtime.totalMemory() - runtime.freeMemory()) + "</TD></TR>");
      // The toggle link carries the opposite of the current flag. On an auto-refreshing page it
      // points to refresh=false and stops the reloads; on a static page it starts them.
      ostream.writeLine("<TR><TD COLSPAN=2>" + anchor("http://" + hostName + "/CGI/Java/Monitor?page=Memory&refresh=" + !refresh,
                        refreshToggleLabel) + "</TD></TR>");
    }

   private void renderGcInfo(FileSystemWriter outputWriter) {
      // The page collects the garbage and shows what that freed.
      Runtime runtime = Runtime.getRuntime();
      long before = runtime.freeMemory();
      // System.gc only requests a collection, so Free after may equal Free before or even fall
      // below it.
      System.gc();
      outputWriter.writeLine("<TR><TD COLSPAN=2><B>" + gcLabel + "</B></TD></TR>");
      outputWriter.writeLine("<TR><TD>Free before</TD><TD>" + before + "</TD></TR>");
      outputWriter.writeLine("<TR><TD>Free after</TD><TD>" + runtime.freeMemory() + "</TD></TR>");
   }

   private void renderThreadInfo(FileSystemWriter ostream) {
      // The array is twice the estimated thread count because threads can start before enumerate
      // runs. enumerate drops any threads that do not fit, and count is the number of slots it
      // filled.
      Thread[] threads = new Thread[Thread.activeCount() * 2];
      int count = Thread.enumerate(threads);
      ostream.writeLine("<TR><TD COLSPAN=2><B>" + threadLabel + "</B></TD></TR>");
      for (int i = 0; i < count; i++) {
         // Thread names can hold any characters, so the toString text is escaped before it goes
         // into the cell.
         ostream.writeLine("<TR><TD>" + escapeHtml(threads[i].toString()) + "</TD><TD>priority " +
                           threads[i].getPriority() + (threads[i].isDaemon() ? ", daemon" : "") + "</TD></TR>");
      }
   }

   private void renderLockInfo(FileSystemWriter ostream) {
      // One row per thread that waits for a lock, with the lock's owner.
      ThreadInfo[] infos = ManagementFactory.getThreadMXBean().dumpAllThreads(true, false);
      ostream.writeLine("<TR><TD COLSPAN=2><B>" + locksLabel + "</B></TD></TR>");
      for (int i = 0; i < infos.length; i++) {
         // getLockName is non-null only for a thread that is blocked or waiting. The owner name
         // can be null, which String.valueOf turns into the text null.
         if (infos[i].getLockName() != null) {
            ostream.writeLine("<TR><TD>" + escapeHtml(infos[i].getThreadName()) + "</TD><TD>" +
                              escapeHtml(infos[i].getLockName()) + " held by " +
                              escapeHtml(String.valueOf(infos[i].getLockOwnerName())) + "</TD></TR>");
         }
      }
   }

   private void renderMemoryPage(FileSystemWriter ostream, boolean refresh) {


      ostream.writeLine(htmlOpen);
      ostream.writeLine(headOpen);
      ostream.writeLine(metaNoCache);
      // The meta refresh reloads the page after one second with refresh=true, so the reloads
      // continue until the toggle link is used.
      if (refresh == true) {
            ostream.writeLine("<meta http-equiv=\"refresh\" " +
                   "content=\"1; url=http://" + hostName +
                   "/CGI/Java/Monitor?page=Memory&refresh=true\">");
      }
      ostream.writeLine(titleTag(pageTitle));
      ostream.writeLine(headClose);
      ostream.writeLine(bodyOpen);


      ostream.writeLine(sectionHeader(pageTitle));
      ostream.writeLine(navigationMenu(hostName));

      ostream.writeLine(fontGreyOpen);
      // The memory figures take the place of memoryLink here.
      renderMemoryInfo(ostream, refresh);
      ostream.writeLine(gcLink);
      ostream.writeLine(threadLink);
      ostream.writeLine(locksLink);
      ostream.writeLine(fontClose);
      ostream.writeLine(tableFooter);
      ostream.writeLine(pageFooter(hostName));
      ostream.writeLine(bodyClose);
      ostream.writeLine(htmlClose);
    }

    private void renderGcPage(FileSystemWriter ostream) {

      ostream.writeLine(htmlOpen);
      ostream.writeLine(headOpen);
      ostream.writeLine(metaNoCache);
      ostream.writeLine(titleTag(pageTitle));
      ostream.writeLine(headClose);
      ostream.writeLine(bodyOpen);
      ostream.writeLine(sectionHeader(pageTitle));
      ostream.writeLine(navigationMenu(hostName));

      ostream.writeLine(fontGreyOpen);
      ostream.writeLine(memoryLink);
      // Each load of this page forces a collection, including every browser reload.
      renderGcInfo(ostream);
      ostream.writeLine(threadLink);
      ostream.writeLine(locksLink);
      ostream.writeLine(fontClose);
      ostream.writeLine(tableFooter);
      ostream.writeLine(pageFooter(hostName));
      ostream.writeLine(bodyClose);
      ostream.writeLine(htmlClose);


   }

   private void renderLocksPage(FileSystemWriter ostream) {

      ostream.writeLine(htmlOpen);
      ostream.writeLine(headOpen);
      ostream.writeLine(metaNoCache);
      ostream.writeLine(titleTag(pageTitle));
      ostream.writeLine(headClose);
      ostream.writeLine(bodyOpen);
      ostream.writeLine(sectionHeader(pageTitle));
      ostream.writeLine(navigationMenu(hostName));


      ostream.writeLine(fontGreyOpen);
      ostream.writeLine(memoryLink);
      ostream.writeLine(gcLink);
      ostream.writeLine(threadLink);
      renderLockInfo(ostream);

      ostream.writeLine(fontClose);

      ostream.writeLine(tableFooter);
      ostream.writeLine(pageFooter(hostName));
      ostream.writeLine(bodyClose);
      ostream.writeLine(htmlClose);
   }

   private void renderThreadPage(FileSystemWriter ostream) {

      ostream.writeLine(htmlOpen);
      ostream.writeLine(headOpen);
      ostream.writeLine(metaNoCache);
      ostream.writeLine(titleTag(pageTitle));
      ostream.writeLine(headClose);
      ostream.writeLine(bodyOpen);
      ostream.writeLine(sectionHeader(pageTitle));
      ostream.writeLine(navigationMenu(hostName));

      ostream.writeLine(fontGreyOpen);
      ostream.writeLine(memoryLink);
      ostream.writeLine(gcLink);
      renderThreadInfo(ostream);
      ostream.writeLine(locksLink);
      ostream.writeLine(fontClose);
      ostream.writeLine(tableFooter);
      ostream.writeLine(pageFooter(hostName));
      ostream.writeLine(bodyClose);
      ostream.writeLine(htmlClose);
   }
      // Generates a monitor info Web page.  Monitor page consists of
      // a non-graphical menu containing links to various monitor
      // page (e.g. Memory) and a body area to display the selected page.
      // Pages are selected by page query.  Example: if page=Memory
      // then the memory monitor page is generated.  A refresh query
      // is also permitted if the page is "Memory".  For example, if
      // refresh=true then the memory page itself is refreshed.

   public void processRequest(HttpRequest httpRequest, ResponseHandler responseHandler)
         throws IOException {

      // The host comes from the request, so it is escaped once here before it goes into the link
      // rows, the menu and the refresh URL.
      hostName = escapeHtml(httpRequest.getHost());
      threadLink = (new StringBuffer()).append("<TR><TD COLSPAN=2>")
      .append(anchor("http://" + hostName + "/CGI/Java/Monitor?page=Thread", "Thread Info"))
      .append("</TD></TR>").toString();

      memoryLink = (new StringBuffer()).append("<TR><TD COLSPAN=2>")
      .append(anchor("http://" + hostName + "/CGI/Java/Monitor?page=Memory&refresh=true",
                     "Memory Info"))
      .append("</TD></TR>").toString();

      gcLink = (new StringBuffer()).append("<TR><TD COLSPAN=2>")
      .append(anchor("http://" + hostName + "/CGI/Java/Monitor?page=GC",
                     "Garbage Collection"))
      .append("</TD></TR>").toString();


      locksLink = (new StringBuffer()).append("<TR><TD COLSPAN=2>")
      .append(anchor("http://" + hostName + "/CGI/Java/Monitor?page=Locks",
                     "Lock Info"))
      .append("</TD></TR>").toString();
      




      FileSystemWriter ostream = responseHandler.openWriter();
      responseHandler.setStatus(3);
      responseHandler.setContentType(0);
      responseHandler.setCacheTime(0);

      // Matching below is exact and case-sensitive. A missing or unrecognised page value gets the
      // main page.
      String page = httpRequest.getParameter("page");

      if (page == null) {
         renderMainPage(ostream);
         return;
      }

      else if (page.equals("Memory")) {
         boolean refresh = false;
         String refreshStr;
         // Refresh is true only for the exact value true. The braceless ifs govern just the
         // assignment, so the print and the render run for every Memory request.
         if ((refreshStr = httpRequest.getParameter("refresh")) != null)
            if (refreshStr.equals("true"))
                refresh = true;
            System.out.println("bool " + refresh );
            renderMemoryPage(ostream, refresh);
            return;
      }

      else if (page.equals("GC")) {
         renderGcPage(ostream);
         return;
       }
       else if (page.equals("Thread")) {
         renderThreadPage(ostream);
         return;
       }
      else if (page.equals("Locks")) {
         renderLocksPage(ostream);
         return;
      }
      else
         renderMainPage(ostream);
   }
   

   /**
    * Only prints a marker to standard output and writes no response.
    */
   public void processResponse(HttpRequest httpRequest, ResponseHandler responseHandler) {
        System.out.println( " Monitor::doPost");




   }
}
