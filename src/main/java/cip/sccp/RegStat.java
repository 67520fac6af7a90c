/*
 * Serves an HTML status page that the browser reloads every 15 seconds. It shows the device
 * recovery state machine and every connection manager task. processRequest writes the head,
 * navigation and footer through BaseServlet helpers, and writeRecoveryRows inserts the table rows
 * between them. The rows are built in one buffer and written with a single call.
 */
package cip.sccp;

import app.http.HttpRequest;
import app.http.ResponseHandler;
import cip.io.FileSystemWriter;
import cip.srvlt.BaseServlet;
import cip.collections.util.TimeFormatter;

import java.io.IOException;

/**
 *  Web interface to the status provider
 *
 */
public final class RegStat extends BaseServlet {

	/**
	 * Used for both the title tag and the section header.
	 */
	private final String title = "SCCP Registation Status web interface";


    //----------------------------------------------------------------------

    long startTime = System.currentTimeMillis();
    private void writeRecoveryRows (FileSystemWriter w) {
        StringBuffer buf = new StringBuffer();

        buf.append ("<TR>");
        buf.append ("<TD COLSPAN=" + 2 + "><b>TIME</b></TD>");
        buf.append ("<TD COLSPAN=" + 4 + ">" + TimeFormatter.formatTimestamp(System.currentTimeMillis()) + "</TD>");
        buf.append ("</TR>");
        buf.append ("<TR>");
        buf.append ("<TD COLSPAN=" + 6 + "></TD>");
        buf.append ("</TR>");
        buf.append ("<TR>");
        buf.append ("<TD COLSPAN=" + 6 + "><b>Device Recovery Thread</b></TD>");
        buf.append ("</TR>");
        
        buf.append ("<TR>");
        buf.append ("<TD COLSPAN=" + 2 + "><b>State</b></TD>");
        buf.append ("<TD COLSPAN=" + 4 + "><b>Timer (Milliseconds)</b></TD>");
        buf.append ("</TR>");
        buf.append ("<TR>");
        // Either the CcApi instance or its recovery machine may be absent; in that case the row is
        // written with no cells.
        DeviceRecoverySm recovery = CcApi.getInstance() != null ? CcApi.getInstance().getRecovery() : null;
        if (recovery != null) {
            buf.append ("<TD COLSPAN=" + 2 + ">" + recovery.stateName(recovery.state3) + "</TD>");
            buf.append ("<TD COLSPAN=" + 4 + ">" + recovery.t + "</TD>");
        }
        buf.append ("</TR>");
        CmgrStateMachine[] tasks = TaskManager.getInstance().getTasks();
        for (int i = 0; i < tasks.length; i++) {
            // Every task from the manager is cast to ConManagerTask to read its address, port and
            // state, so a task of another type would raise ClassCastException.
            ConManagerTask task = (ConManagerTask) tasks[i];
            buf.append ("<TR>");
            buf.append ("<TD COLSPAN=" + 2 + ">" + task.ccmAddress + ":" + task.port + "</TD>");
            // The task whose cmgrId equals the manager's owner id is marked "(owner)".
            buf.append ("<TD COLSPAN=" + 4 + ">" + CmgrStateMachine.stateName(task.currentState)
                    + (TaskManager.getInstance().getOwner() == task.cmgrId ? " (owner)" : "") + "</TD>");
            buf.append ("</TR>");
        }
        buf.append ("<TR>");
        buf.append ("<TD COLSPAN=" + 6 + ">" + TaskManager.getInstance().getStatusMessage() + "</TD>");
        buf.append ("</TR>");

        w.writeString(buf.toString());
   }

   private void writeSpacer (FileSystemWriter w) {
   }



    /**
     *  Passed a writer that it should write HTML to.
     */
    public void processRequest(HttpRequest req, ResponseHandler writer) throws IOException {
        FileSystemWriter w = writer.openWriter();

        writer.setCacheTime(0);
        writer.setStatus(3);
        writer.setContentType(0);

        w.writeLine("<HTML>");
        w.writeLine("<HEAD>");
        w.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
        // The refresh URL is built from the request's host, so the reload returns to this servlet
        // path on whatever address the client used.
        w.writeLine("<meta http-equiv=\"refresh\" content=\"" + 15 + "; url=http://" + req.getHost() + "/CGI/Java/RegStat" + "\">");
        w.writeLine(titleTag(title));
        w.writeLine("</HEAD>");
        w.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        w.writeLine(sectionHeader(title));
        w.writeLine(navigationMenu(req.getHost()));
        w.writeLine("<FONT SIZE=2 COLOR=GREY>");

        writeRecoveryRows(w);
        writeSpacer(w);


        w.writeLine("</FONT>");
        w.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
        w.writeLine(pageFooter (req.getHost()));

        w.writeLine("</BODY>");
        w.writeLine("</HTML>");
    }

    public void processResponse(HttpRequest req, ResponseHandler writer) {
    }
}
