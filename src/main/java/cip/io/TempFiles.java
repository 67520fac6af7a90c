/*
 * File helpers for the storage scheme resolved by StoragePaths: copying, moving and reading whole
 * text files, and building temporary names. Each name joins a prefix, a caller-given stem and an
 * id from a shared counter plus a random number, so its prefix decides whether it lands in RAM,
 * scratchpad or flash storage.
 */
package cip.io;

import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class TempFiles {
	private static final int BUFFER_SIZE = 1000;
	private static int counter = 0;
	private static final Random random = new Random(System.currentTimeMillis());

	private TempFiles() {
	}

	public static void copyFile(String from, String to) throws FileNotFoundException {
		FileInputStream is = new FileInputStream(StoragePaths.toPhysicalPath(from));
		FileOutputStream os;
		try {
			// If the target cannot be opened, the source is closed before the same exception is
			// rethrown.
			os = new FileOutputStream(StoragePaths.toPhysicalPath(to));
		} catch (FileNotFoundException ex) {
			try {
				is.close();
			} catch (IOException ex2) {
				ex2.printStackTrace();
			}
			throw ex;
		}

		// Copies in 1000-byte chunks, writing only the count each read returns.
		byte data[] = new byte[BUFFER_SIZE];
		int count;
		try {
			// A read or write error is printed and reported as FileNotFoundException; the target
			// can be left partial.
			while ((count = is.read(data)) != -1) {
				os.write(data, 0, count);
			}
			is.close();
			os.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			try {
				is.close();
				os.close();
			} catch (IOException ex2) {
				ex2.printStackTrace();
			}
			throw new FileNotFoundException(ex.getMessage());
		}
	}

	public static void moveFile(String from, String to) throws FileNotFoundException {
		try {
			File source = new File(StoragePaths.toPhysicalPath(from));
			// The source is deleted only after copyFile returns without an exception, so any
			// failure leaves it in place.
			copyFile(from, to);
			source.delete();
		} catch (FileNotFoundException ex) {
			throw new FileNotFoundException(ex.getMessage());
		}
	}

	/**
	 * Appends to the caller's buffer rather than replacing its content.
	 */
	public static void readText(String path, StringBuffer text) throws FileNotFoundException {
		// "UTF-8" is used only if the property lookup fails. An unsupported charset falls back to
		// the platform default.
		String charset = "UTF-8";
		FileSystemReader reader;
		try {
			charset = ((StringProperty) Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
		} catch (PropertyException e) {
			e.printStackTrace();
		}
		try {
			reader = new FileSystemReader(path, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			reader = new FileSystemReader(path);
		}

		int count;
		char data[] = new char[BUFFER_SIZE];
		// A read error ends the loop quietly: the reader is closed and text keeps what was
		// appended so far.
		try {
			while ((count = reader.read(data)) != -1) {
				text.append(data, 0, count);
			}
			reader.close();
		} catch (IOException _ex) {
			try {
				reader.close();
			} catch (IOException ex2) {
			}
		}
	}

	public static String tempDirName() {
		return scratchpadTempName("TEMP");
	}

	public static String scratchpadTempName(String name) {
		StringBuffer dirName = new StringBuffer(StoragePaths.SCRATCHPAD_PREFIX);
		dirName.append(name);
		dirName.append(nextUniqueId());
		return dirName.toString();
	}

	public static String tempFileName() {
		// Has no prefix, so StoragePaths maps it to flash storage.
		return tempName("F");
	}

	public static String ramTempName(String name) {
		StringBuffer tempName = new StringBuffer(StoragePaths.RAM_PREFIX);
		tempName.append(name);
		tempName.append(nextUniqueId());
		return tempName.toString();
	}

	public static String tempName(String name) {
		StringBuffer tempName = new StringBuffer("");
		tempName.append(name);
		tempName.append(nextUniqueId());
		return tempName.toString();
	}

	// Counter in the high 32 bits, random value in the low 32 bits
	private static long nextUniqueId() {
		long id;
		// Locking on the Random class object makes the counter increment and the random draw one
		// step across threads.
		synchronized (random.getClass()) {
			// e.g. counter 1 and random 5 give 4294967301.
			id = ((long) ++counter << 32L) + (long) random.nextInt();
		}
		return id;
	}
}
