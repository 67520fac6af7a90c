/*
 * Opens a character reader on a file named in the storage scheme and resolved to a device path by
 * StoragePaths; without an encoding the platform default is used.
 */
package cip.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class FileSystemReader extends InputStreamReader {
	public FileSystemReader(String name) throws FileNotFoundException {
		super(new FileInputStream(StoragePaths.toPhysicalPath(name)));
	}

	public FileSystemReader(String name, String enc) throws UnsupportedEncodingException, FileNotFoundException {
		super(new FileInputStream(StoragePaths.toPhysicalPath(name)), enc);
	}
}
