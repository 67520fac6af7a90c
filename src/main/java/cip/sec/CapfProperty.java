/*
 * Keeps a user-configured CAPF server address, port and authentication mode, and compares them
 * with the CAPF server slots the SECD library reports through getCapfInfo. setValue records the
 * configuration and clears configChanged only when the last valid slot already matches it.
 * processCapf then either pushes the configuration to the library or refreshes the LSC certificate
 * status, re-reads the slots, and for automatic modes cancels any running session and hands the
 * mode to the certificate property. getServer, getPort and toString report the library's active
 * server, not the configured one.
 */
package cip.sec;

import cip.l10n.Phrases;
import cip.props.Property;
import app.sys.SystemManager;
import cip.trace.Tracer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * It knows the address of the CAPF server and can cancel a running CAPF session.
 *
 * It stores the CAPF server address and the CAPF Authentication Mode set by the user.
 */
public class CapfProperty extends Property {

    public final static String CAPF_PROPERTY_NAME = "device.settings.capf";

    /** Number of CAPF server slots queried from the SECD library. */
    private static final int MAX_CAPF_SERVERS = 3;

    /**
     * setValue keeps only values 1 to 4; any other value is stored as AUTH_MODE_NONE.
     */
    static final int AUTH_MODE_NONE = 0;
    static final int AUTH_MODE_PROMPT = 1;
    static final int AUTH_MODE_AUTO = 2;
    static final int AUTH_MODE_CERT = 3;
    static final int AUTH_MODE_OTHER = 4;
    
    private String serverAddress;
    private int serverPort;
    private int authMode;

    private int clearResult;

    /**
     * Last valid slot found by a slot scan. processCapf sets it to null when no slot is valid, and
     * getServer and getPort then return "" and 0.
     */
    private CapfInfoObject activeCapfInfo;


    // True when the configured server differs from the one known to the SECD library.
    private boolean configChanged = true;

    public CapfProperty() {
        serverAddress = "";
        serverPort = 0;
        authMode = AUTH_MODE_NONE;
    }

    public CapfProperty(String serverAddress, int serverPort) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        authMode = AUTH_MODE_NONE;
    }

    public void dispose() {
        activeCapfInfo = null;
    }

    public void clear() {
        // Mode 0 becomes AUTH_MODE_NONE, so clearing also turns off automatic CAPF before
        // committing.
        this.setValue("", 0, 0);
        this.commit();
    }

    public void setValue(String serverAddress, int serverPort) {
        this.setValue(serverAddress, serverPort, 0);
        this.setPropertyChanged();
    }

    public void setValue(String serverAddress, int serverPort, int authMode) {
        boolean success = false;

        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        configChanged = true;

        // The scan stops at the first null or invalid slot and keeps the last valid one before it.
        // With slots 0 and 1 valid and slot 2 invalid, activeCapfInfo ends as slot 1; with slot 0
        // invalid, nothing is assigned here.
        for (int i = 0; i < MAX_CAPF_SERVERS; i++) {
            CapfInfoObject ci = getCapfInfo(i);
            if (ci == null || !ci.isValid()) {
                break;
            }

            activeCapfInfo = ci;
            success = true;
        }

        if (success) {
            // Addresses are compared by exact string equality, so the same server written another
            // way still counts as changed.
            if (activeCapfInfo.getIP().equals(this.serverAddress) &&
                activeCapfInfo.getPort() == this.serverPort) {

                configChanged = false;
            }
        }

        switch (authMode) {
            case AUTH_MODE_AUTO:
            case AUTH_MODE_PROMPT:
            case AUTH_MODE_CERT:
            case AUTH_MODE_OTHER: {
                this.authMode = authMode;
                break;
            }
            default: {
                this.authMode = AUTH_MODE_NONE;
                break;
            }
        }

        this.setPropertyChanged();
    }

    /** Pushes the CAPF server to the SECD library and applies the authentication mode. */
    public void processCapf() {
        boolean foundCapf = false;

        // configChanged is true unless setValue found a matching slot. It is set back to true
        // after the refresh, so a later call without a fresh setValue clears and resets the
        // library again.
        if (configChanged) {
            clearResult = NativeSecurity.clearCapf();
            NativeSecurity.setCapf(serverAddress, serverPort);
        } else {
            CertificateProperty ourCert =
                (CertificateProperty)SystemManager.getPropertyServices().getProperty("device.settings.security.lscinstalled");

            ourCert.refreshStatus();

            configChanged = true;
        }

        for (int i = 0; i < MAX_CAPF_SERVERS; i++) {
            CapfInfoObject ci = getCapfInfo(i);
            if (ci == null || !ci.isValid()) {
                break;
            }

            activeCapfInfo = ci;
            foundCapf = true;
        }
        if (!foundCapf) {
            activeCapfInfo = null;
        }

        setPropertyChanged();

        // NONE and PROMPT both return here after the slot refresh, so only AUTO, CERT and OTHER go
        // on to start a session.
        if (authMode == AUTH_MODE_NONE || authMode == AUTH_MODE_PROMPT) {
            System.out.println("Don't start CAPF automatically!");
            return;
        }

        if (foundCapf == false) {
            System.out.println("No Capf Server, CAPF wasn't started!");
            String s = Phrases.getPhrase(782);
            Tracer.getChannel("device.status.messages").info(s);
            return;
        }

        // Cancel any already running CAPF process.
        NativeSecurity.cancelCapf();

        // Hand the authentication mode to the LSC certificate property
        CertificateProperty ourCert =
            (CertificateProperty)SystemManager.getPropertyServices().getProperty("device.settings.security.lscinstalled");

        ourCert.setCertificate(authMode, null);
    }

    /**
     * Field order must match writeAttributes: int mode, UTF address, int port. Values are assigned
     * directly, without the mode check or the configChanged update that setValue does.
     */
    public void readAttributes(DataInput dataInput) throws IOException, EOFException {
        authMode = dataInput.readInt();
        serverAddress = dataInput.readUTF();
        serverPort = dataInput.readInt();
    }

    public void writeAttributes(DataOutput dataOutput) throws IOException {
        dataOutput.writeInt(authMode);
        dataOutput.writeUTF(serverAddress);
        dataOutput.writeInt(serverPort);
    }

    public int getAuthMode() {
        return authMode;
    }

    public int getClassVersion() {
        return 1;
    }

    /**
     * The index goes straight to the native getCapf and the result is cast. Callers here pass 0 to
     * MAX_CAPF_SERVERS - 1 and treat null as the end of the list.
     */
    public CapfInfoObject getCapfInfo(int index) {
        return (CapfInfoObject)NativeSecurity.getCapf(index);
    }

    public String getServer() {
        if (activeCapfInfo == null) return "";

        return activeCapfInfo.getIP();
    }

    public int getPort() {
        if (activeCapfInfo == null) return 0;

        return activeCapfInfo.getPort();
    }

    public String toString() {
        // Gives an empty string when there is no active server; otherwise the address, a colon and
        // the port.
        if (getServer().equals("")) return "";
        return getServer() + ":" + getPort();
    }


}
