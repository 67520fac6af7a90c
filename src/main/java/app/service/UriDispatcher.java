/*
 * Declares a named target that handles a URI given its MIME type.
 */
package app.service;

public interface UriDispatcher {
    
    String getName();
    
    void dispatch(String uri, String mimetype);
    
}
