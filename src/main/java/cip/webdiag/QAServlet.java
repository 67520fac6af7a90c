/*
 * Base servlet for pages whose body subclasses supply: processRequest sets the cache time, lets
 * writeContent fill the writer from openWriter, then sets status and content type and finishes the
 * response.
 */
package cip.webdiag;

import app.http.HttpRequest;
import app.http.MicroServlet;
import app.http.ResponseHandler;
import cip.io.FileSystemWriter;

public abstract class QAServlet extends MicroServlet {
    public void processResponse(HttpRequest httprequest, ResponseHandler responsehandler) {
    }

    public void processRequest(HttpRequest httprequest, ResponseHandler responsehandler) {
        responsehandler.setCacheTime(11);
        writeContent(responsehandler.openWriter());
        responsehandler.setStatus(3);
        responsehandler.setContentType(0);
        responsehandler.finish();
    }

    public abstract void writeContent(FileSystemWriter filesystemwriter);
}
