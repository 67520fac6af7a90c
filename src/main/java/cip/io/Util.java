/*
 * Native helpers for host lookup, DNS error codes and thread naming; the library is loaded at
 * class initialization and a load failure is only printed.
 */
package cip.io;

final class Util {
	static final int STATE_NONE = 0;
	static final int STATE_READY = 1;
	static final int STATE_BUSY = 2;
	static final int STATE_ERROR = 3;
	static final int STATE_CLOSED = 4;

	static {
		try {
			System.loadLibrary("FileSystemDll");
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	private Util() {
	}

	static native String getHostByName(String host);

	static native String getNameByIP(String ip);

	static native int getLastDNSError();

	static native int signalOSWait();

	static native void setThreadName(String name);
}
