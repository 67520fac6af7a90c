/*
 * Writes characters to a file named in the storage scheme and resolved by StoragePaths; opening
 * replaces any existing file.
 */
package cip.io;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class FileSystemWriter extends OutputStreamWriter {
	public FileSystemWriter(String name) throws FileNotFoundException {
		super(new FileOutputStream(StoragePaths.toPhysicalPath(name)));
	}

	public FileSystemWriter(String name, String enc) throws UnsupportedEncodingException, FileNotFoundException {
		super(new FileOutputStream(StoragePaths.toPhysicalPath(name)), enc);
	}

	/**
	 * Ends with \n whatever the platform.
	 */
	public void writeLine(String line) {
		writeString(line + "\n");
	}

	/**
	 * These helpers print an IOException instead of throwing it, so callers get no sign that a
	 * write failed.
	 */
	public void writeString(String str) {
		try {
			super.write(str);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public void writeChar(int ch) {
		try {
			super.write(ch);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
