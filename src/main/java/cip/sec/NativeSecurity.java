/*
 * Declares the JNI entry points of the SecurityDll library together with integer constants for
 * them. The static block loads the library when the class is first initialized. The
 * package-private class and its private constructor limit use to static calls from inside cip.sec.
 */
package cip.sec;

/**
 * Native interface to SecurityDll.
 */
final class NativeSecurity {
    static {
        // Any load failure, including UnsatisfiedLinkError, is caught and printed, so class
        // initialization still completes. A native method whose library did not load then throws
        // UnsatisfiedLinkError when it is called.
        try {
            System.loadLibrary("SecurityDll");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    static final int CTL_TYPE_0 = 0;
    static final int CTL_TYPE_1 = 1;
    static final int CTL_TYPE_2 = 2;
    static final int CTL_TYPE_3 = 3;
    static final int CTL_TYPE_4 = 4;
    static final int CTL_TYPE_5 = 5;
    
    static final int CERT_USAGE_1 = 1;
    static final int CERT_USAGE_2 = 2;
    static final int CERT_USAGE_3 = 3;
    
    static final int CERT_ROLE_0 = 0;
    static final int CERT_ROLE_1 = 1;
    static final int CERT_ROLE_2 = 2;
    static final int CERT_ROLE_3 = 3;
    
    static final int SECURE_ERROR_NONE = -1;
    static final int SECURE_LEVEL_0 = 0;
    static final int SECURE_LEVEL_1 = 1;
    static final int SECURE_LEVEL_2 = 2;
    
    static final int CAPF_OP_0 = 0;
    static final int CAPF_OP_1 = 1;
    static final int CAPF_OP_2 = 2;
    static final int CAPF_OP_4 = 4;
    static final int CAPF_OP_5 = 5;
    static final int CAPF_OP_6 = 6;
    static final int CAPF_OP_7 = 7;
    static final int CAPF_OP_8 = 8;
    static final int CAPF_OP_9 = 9;
    static final int CAPF_OP_10 = 10;
    static final int CAPF_OP_11 = 11;
    static final int CAPF_OP_12 = 12;
    static final int CAPF_OP_13 = 13;
    
    static final int SIGN_0 = 0;
    static final int SIGN_1 = 1;
    static final int SIGN_2 = 2;
    static final int SIGN_3 = 3;
    static final int SIGN_4 = 4;
    
    static final int FIELD_1 = 1;
    static final int FIELD_2 = 2;
    static final int FIELD_3 = 3;
    static final int FIELD_4 = 4;
    static final int FIELD_5 = 5;
    static final int FIELD_6 = 6;
    static final int FIELD_7 = 7;
    static final int FIELD_8 = 8;
    static final int FIELD_9 = 9;
    static final int FIELD_10 = 10;
    static final int FIELD_11 = 11;
    
    static final int FLAG_0 = 0;
    static final int FLAG_1 = 1;
    
    static final int CERT_MODE_0 = 0;
    static final int CERT_MODE_1 = 1;
    static final int CERT_MODE_2 = 2;
    
    
    static final int SECURE_STATE_1 = 1;
    static final int SECURE_STATE_2 = 2;

    private NativeSecurity() { }
    
    /** initialize security resources. */
    static native int initNativeSecurityApp();

    /** dispose of any native security resources. */
    static native void disposeNativeSecurityApp();

    static native int getLastCTLError();
    static native int updateCTL();
    static native int eraseCTL();
    static native int setSecureMode(int mode);
    /**
     * Returns an untyped object that CtlSecurity.getCtlInfo passes on for the caller to cast.
     */
    static native Object getCTLInfo();
    static native int lookupCTL(String srstName, int type);
    /**
     * The flags argument carries the 1 or 0 that CtlSecurity makes from its boolean, and
     * entityType is ENTRY_TYPE_1 or ENTRY_TYPE_2 there.
     */
    static native int addEntityToCtl(int entityType, String srstName, String ipAddr, String certFile, byte[] certData, int flags);
    static native int removeSrstEntities();
    static native int removeTftpEntities();
    /**
     * CapfProperty.processCapf calls clearCapf and then setCapf when its configuration has
     * changed.
     */
    static native int clearCapf();
    static native int setCapf(String ipAddr, int port);
    /**
     * CapfProperty calls this with slot indexes 0 to 2 and casts the result to CapfInfoObject,
     * treating null as the end of the slots.
     */
    static native Object getCapf(int tag);
    static native int startCapf(int capfSessionOperation, String authString);
    static native int cancelCapf();
    /**
     * CapfStatusObject.getStatus treats a return of 0 as success.
     */
    static native int getCapfStatus();
    static native int getCertInfo(int certNumber);
}
