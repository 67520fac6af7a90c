package cip.io;

/**
 * Native file systems of the device. Each mount returns the root directory of its file system.
 */
final class NativeFile {
	static {
		// As in Util, a failed load is only printed.
		try {
			System.loadLibrary("FileSystemDll");
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	private NativeFile() {
	}

	static native String mountCacheFileSystem();

	static native String mountRamFileSystem();

	static native String mountFlashFileSystem();

	static native String getDirectorySeparator();
}
