package cip.sec;

import cip.props.BooleanProperty;
import cip.trace.Tracer;

/**
 * Whether the phone holds a locally significant certificate (LSC), device.settings.security.
 * lscinstalled. The certificate comes from the CAPF server: setting the property true enrols the
 * phone, false deletes the certificate, and the enrolment status the library reports goes to the
 * status messages.
 */
public class CertificateProperty extends BooleanProperty {

    public final static String CERTIFICATE_PROPERTY_NAME = "device.settings.security.lscinstalled";

    /** The number of the LSC among the certificates the library holds. */
    static final int LSC_CERTIFICATE = 1;

    public CertificateProperty() {
        super(false);
    }

    public CertificateProperty(boolean installed) {
        super(installed);
    }

    /**
     * Asks the library for the enrolment status and whether the certificate is held, and shows
     * the status among the status messages.
     */
    public void refreshStatus() {
        CapfStatusObject status = CapfStatusObject.getStatus();
        if (status.statusMessage != null && status.statusMessage.length() > 0) {
            Tracer.getChannel("device.status.messages").info(status.statusMessage);
        }
        boolean installed = NativeSecurity.getCertInfo(LSC_CERTIFICATE) == 0;
        if (installed != getValue()) {
            // Stored as reported: setting it through setPersistentValue would start a session.
            assignValue(new Boolean(installed), true);
        }
    }

    /**
     * Starts a CAPF session that installs the certificate, in the authentication mode given (a
     * CapfProperty mode) with the authentication string, if the mode needs one.
     */
    public void setCertificate(int authMode, Object authString) {
        NativeSecurity.cancelCapf();
        NativeSecurity.startCapf(NativeSecurity.CAPF_OP_1, authString != null ? authString.toString() : "");
        refreshStatus();
    }

    /**
     * The value set through the settings (a Boolean): true enrols with the CAPF server's mode,
     * false deletes the certificate. Setting the value it has does neither.
     */
    public boolean setPersistentValue(Object val) {
        Object before = getPersistentValue();
        boolean result = super.setPersistentValue(val);
        if (result && val instanceof Boolean && !val.equals(before)) {
            if (((Boolean) val).booleanValue()) {
                CapfProperty capf = (CapfProperty) getProperty(CapfProperty.CAPF_PROPERTY_NAME);
                setCertificate(capf.getAuthMode(), null);
            } else {
                NativeSecurity.cancelCapf();
                NativeSecurity.startCapf(NativeSecurity.CAPF_OP_2, "");
                refreshStatus();
            }
        }
        return result;
    }
}
