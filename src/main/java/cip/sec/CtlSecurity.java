/*
 * Static entry points over NativeSecurity for the certificate trust list, the secure mode and
 * entity registration. Every call except lookupCtl's empty-name case passes the native return code
 * back unchanged, and the class holds no state.
 */
package cip.sec;

public final class CtlSecurity {

    public static final int CTL_OK = 0;
    public static final int CTL_VALUE_5 = 5;

    public static final int CTL_VALUE_1 = 1;
    public static final int CTL_VALUE_2 = 2;
    public static final int CTL_VALUE_3 = 3;
    public static final int CTL_VALUE_4 = 4;

    public static final int ENTRY_NONE = 0;
    public static final int ENTRY_1 = 1;

    public static final int ENTRY_TYPE_1 = 1;
    public static final int ENTRY_TYPE_2 = 2;
    public static final int ENTRY_TYPE_3 = 3;

    public static final int ERROR_NEG_ONE = -1;

    /** Values passed to setSecureMode(). */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_8 = 8;
    public static final int LEVEL_9 = 9;
    public static final int LEVEL_10 = 10;
    public static final int LEVEL_12 = 12;
    public static final int LEVEL_11 = 11;
    public static final int LEVEL_13 = 13;

    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    /** Cannot be instantiated. */
    private CtlSecurity() {
    }

    /**
     * The return code of the native initialization is passed back as is.
     */
    public static int initializeSecurity() {
        return NativeSecurity.initNativeSecurityApp();
    }

    public static int updateCtl() {
        return NativeSecurity.updateCTL();
    }

    public static int eraseCtl() {
        return NativeSecurity.eraseCTL();
    }
    
    /**
     * SecurityModeProperty maps its non-secure, authenticated and encrypted modes to MODE_0,
     * MODE_1 and MODE_2 here.
     */
    public static int setSecureMode(int mode) {
        return NativeSecurity.setSecureMode(mode);
    }

    /**
     * Registers with entity type ENTRY_TYPE_1 and turns the boolean into 1 or 0 for the native
     * call. SrstCertificateProperty calls this with a null IP address.
     */
    public static int addPhoneEntity(String name, String ipAddress, String certFile, byte [] certData, boolean isSecurity) {
        return NativeSecurity.addEntityToCtl(ENTRY_TYPE_1, name, ipAddress, certFile, certData, isSecurity ? 1 : 0);
    }

    /**
     * Works the same as addPhoneEntity but uses ENTRY_TYPE_2.
     */
    public static int addServerEntity(String name, String ipAddress, String certFile, byte [] certData, boolean isSecure) {
        return NativeSecurity.addEntityToCtl(ENTRY_TYPE_2, name, ipAddress, certFile, certData, isSecure ? 1 : 0);
    }

    public static int removeSrstEntities() {
        return NativeSecurity.removeSrstEntities();
    }

    public static int removeTftpEntities() {
        return NativeSecurity.removeTftpEntities();
    }

    public static int lookupCtl(String name, int type) {
        // An empty name returns 1 without reaching the library, and a null name throws
        // NullPointerException from equals.
        if (name.equals("")) return 1;
        return NativeSecurity.lookupCTL(name, type);
    }

    public static int getLastCtlError() {
        return NativeSecurity.getLastCTLError();
    }

    /**
     * The native result is untyped; CtlInfoProperty casts it to CtlInfoObject and puts an empty
     * one in its place when it is null.
     */
    public static Object getCtlInfo() {
        return NativeSecurity.getCTLInfo();
    }

}
