/*
 * Splits a "midlet:" URI at its first three colons into name, vendor and integer version.
 */
package app.service;

public class MidletUri extends ServiceUri {

    private String name;
    private String vendor;
    private int version;

    public MidletUri(String uri) {
        super(uri);
        parseMidletUri();
    }

    /**
     * For "midlet:Clock:Tools:2" this gives Clock, Tools and 2; too few colons or a non-numeric
     * version prints the trace and leaves "", "" and 0.
     */
    private void parseMidletUri() {
        try {
            String uri = getUri();
            int idx1 = uri.indexOf(':');
            int idx2 = uri.indexOf(':', idx1 + 1);
            int idx3 = uri.indexOf(':', idx2 + 1);

            name = uri.substring(idx1 + 1, idx2);
            vendor = uri.substring(idx2 + 1, idx3);
            version = Integer.parseInt(uri.substring(idx3 + 1));
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
            vendor = "";
            version = 0;
        }
    }

}
