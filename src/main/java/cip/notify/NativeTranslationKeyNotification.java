package cip.notify;

/**
 * Binding to the NativeIO library that takes the keypad translation keys: each letter with the
 * digit of its key. A load failure is only printed, and the native call then throws
 * UnsatisfiedLinkError.
 */
final class NativeTranslationKeyNotification {
	static native void sendTranslationKeys(String[] keys, String[] values);

	static {
		try {
			System.loadLibrary("NativeIO");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
