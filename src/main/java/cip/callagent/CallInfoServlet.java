/*
 * Serves call information as XML. It writes a version header, then parses the text after the
 * servlet path prefix as an index, so the name /CGI/Java/CallInfo2 asks CallAgent for index 2.
 */
package cip.callagent;

import cip.io.FileSystemWriter;
import cip.webdiag.QAServlet;
import cip.xml.XmlVersionString;

public final class CallInfoServlet extends QAServlet {

    XmlVersionString versionHeader = new XmlVersionString();

    public void writeContent(FileSystemWriter fsWriter) {
        fsWriter.writeString(versionHeader.xmlToString());

        int index = Integer.parseInt(this.getName().substring(
                ("/CGI/Java/CallInfo").length(),
                this.getName().length()));

        CallAgent.getInstance().writeCallInfo(fsWriter, index);
    }

}
