package cip.callagent;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

/**
 * Writes a CallingPartyDirNum element whose body is the calling party's number.
 */
final class CallingPartyDirNumElement extends XmlElement
{	private static final String TAG = "CallingPartyDirNum";
	private final CallInfo info;
	CallingPartyDirNumElement(CallInfo i) { info = i; }
	public String toString() { return CallInfo.partiesOf(info).getCalling().dn; }
	protected void writeBody(FileSystemWriter fsw) { fsw.writeString(toString()); }
	protected void writeName(FileSystemWriter fsw) { fsw.writeString(TAG); }
}
