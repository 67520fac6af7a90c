package cip.sec;

/**
 *  Storage Class holding the CAPF server information that is being reported
 *  from the SECD library.
 */
public class CapfInfoObject {

    /** Server address. */
    private String ip;

    /** Stored but not read. */
    private String hostName;

    /** Server port. */
    private int port;

    /** Stored but not read. */
    private int flags;

    /** True when the last argument of setValue was 1 */
    private boolean valid;

    /**
     * Any last argument other than 1, including 0 or a negative value, marks the entry as not
     * valid.
     */
    public void setValue(String ip, String hostName, int port, int flags, int valid) {
        this.ip = ip;
        this.hostName = hostName;
        this.port = port;
        this.flags = flags;

        this.valid = valid == 1 ? true : false;
    }

    public String getIP() {
        return this.ip;
    }

    public int getPort() {
        return this.port;
    }

    public boolean isValid() {
        return this.valid;
    }

}
