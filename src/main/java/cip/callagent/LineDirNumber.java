/*
 * Holds a line's directory number and writes it as an XML element named lineDirNum. CallLine sets
 * and reads the number through the static helpers.
 */
package cip.callagent;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

//-----------------------------------------------------------------------------------------
/**
 * Writes a line's directory number as XML.
 **/
//-----------------------------------------------------------------------------------------
final class LineDirNumber extends XmlElement {
	// constant

	private static final int MAX_DIR_LEN = 48;
	private static final String DIR_NUM_TAG = "lineDirNum";

	// data
	private String dirNum = "";

	// methods
	private void setDirNum(String s) {
		dirNum = s;
	}
	/**
	 * The line argument is not stored; the number is set later by assignDirNum.
	 */
	LineDirNumber(CallLine l) {
		dirNum = "";
	}
	protected void writeBody(FileSystemWriter w) {
		// Longer numbers are cut to the first 48 characters, so a 60-character number writes
		// characters 0 to 47.
		if (dirNum.length() > MAX_DIR_LEN) { 
			w.writeString(dirNum.substring(0, MAX_DIR_LEN));
		}
		else {
			w.writeString(dirNum);
		}
	}
	protected void writeName(FileSystemWriter w) {
		w.writeString(DIR_NUM_TAG);
	}

	static void assignDirNum(LineDirNumber holder, String dn) {
		holder.setDirNum(dn);
	}
	static String getDirNumOf(LineDirNumber holder) {
		return holder.dirNum;
	}
}
