package cip.io;

/**
 * A collection of helpers to turn file system entry names to <i>physical</i> device paths.
 * <br>Names starting with the RAM prefix map to the RAM file system, names starting with
 * the scratchpad prefix map to the cache file system, and all other names map to the
 * flash file system.
 */
public final class StoragePaths {
	public static final String EMPTY = "";
	public static final String RAM_PREFIX;
	public static final String SCRATCHPAD_PREFIX;
	private static String flashRoot;
	private static String ramRoot;
	private static String cacheRoot;
	private static String separator;

	static {
		// Runs on first use of the class: all three file systems are mounted before any path can
		// be mapped.
		cacheRoot = NativeFile.mountCacheFileSystem();
		ramRoot = NativeFile.mountRamFileSystem();
		flashRoot = NativeFile.mountFlashFileSystem();
		separator = NativeFile.getDirectorySeparator();
		RAM_PREFIX = "ram" + separator;
		SCRATCHPAD_PREFIX = "scratchpad" + separator;
	}

	private StoragePaths() {
	}

	/**
	 * Prefix matching is case-sensitive, and anything else goes to flash. Example with "/":
	 * "ram/a.txt" becomes ramRoot + "/a.txt", and "x.txt" becomes flashRoot + "/x.txt".
	 */
	public static String toPhysicalPath(String path) {
		String res;
		if (path.startsWith(RAM_PREFIX)) {
			String ramRelativePart = path.substring(RAM_PREFIX.length(), path.length());
			StringBuffer pathBuf = new StringBuffer();
			pathBuf.append(ramRoot);
			pathBuf.append(separator);
			pathBuf.append(ramRelativePart);
			res = pathBuf.toString();
		} else if (path.startsWith(SCRATCHPAD_PREFIX)) {
			String ramRelativePart = path.substring(SCRATCHPAD_PREFIX.length(), path.length());
			StringBuffer pathBuf = new StringBuffer();
			pathBuf.append(cacheRoot);
			pathBuf.append(separator);
			pathBuf.append(ramRelativePart);
			res = pathBuf.toString();
		} else {
			StringBuffer pathBuf = new StringBuffer();
			pathBuf.append(flashRoot);
			pathBuf.append(separator);
			pathBuf.append(path);
			res = pathBuf.toString();
		}
		return res;
	}

	public static String getSeparator() {
		return separator;
	}
}
