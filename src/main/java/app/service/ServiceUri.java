/*
 * Holds a raw URI string and picks the URI class for it by scheme prefix.
 */
package app.service;

public class ServiceUri {

    private String uri;

    protected ServiceUri(String value) {
        uri = value;
    }

    /**
     * Prefixes match case-sensitively; anything not http:, https:, midletsuite: or midlet: stays a
     * plain ServiceUri, and a null uri throws.
     */
    public static ServiceUri parse(String uri) {
        ServiceUri result = null;

        if (uri.startsWith("http:") || uri.startsWith("https:")) {
            result = new ServiceUri2(uri);
        } else if (uri.startsWith("midletsuite:")) {
            result = new MidletSuiteUri(uri);
        } else if (uri.startsWith("midlet:")) {
            result = new MidletUri(uri);
        } else {
            result = new ServiceUri(uri);
        }

        return result;
    }

    public String getUri() {
        return uri;
    }

    public String toString() {
        return uri;
    }

}
