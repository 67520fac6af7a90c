/*
 * Declares the native entry points of the HTTP layer, all static and package-private, each called
 * from one HttpService method. The HTTPService library is loaded when the class is first
 * initialised; a load failure is only printed, so the class still initialises and native calls
 * then fail with UnsatisfiedLinkError.
 */
package app.http;

final class NativeHttpTask {
    /**
     * The same value HttpService.start passes to init.
     */
    static final int DEFAULT_POOL_SIZE = 10;

    static native void init(final int p0);

    static native void stop();

    static native int allocateRequest();

    static native void deallocateRequest(final int p0);

    static native void cancelRequestFromHttp(final int p0);

    static native int makeRequest(final Object p0, final int p1, final int p2, final String p3, final int p4, final String p5);

    static native void doAuthentication(final Object p0, final int p1, final int p2, final String p3, final String p4);

    static native int updateServletRequest(final int p0, final int p1, final int p2, final int p3, final String[] p4, final String[] p5);

    static native int updateCgiRequest(final int p0, final int p1, final int p2);

    static native void updateAuthenticationURL(final String p0);

    static native void updateProxyServerURL(final String p0);

    static native void updateUserLocaleCharSet(final String p0);

    static native void updateUserLocaleLangCode(final String p0);

    static native void setAcceptHeader(final String p0);

    static native void setCustomHttpHeaders(final String p0);

    static native void updateMacId(final String p0);

    static native void changeTos(final int p0);

    /**
     * Takes 1 to turn server mode on and 0 to turn it off, as HttpService.setServerMode sends.
     */
    static native void changeHttpServerMode(final int p0);

    static {
        try {
            System.loadLibrary("HTTPService");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
