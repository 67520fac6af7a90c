package cip.callagent;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

/**
 * Writes a CalledPartyDirNum element whose body is the called party's number.
 */
final class CalledPartyDirNumElement extends XmlElement
{	private static final String TAG = "CalledPartyDirNum";
	private final CallInfo info;
	CalledPartyDirNumElement(CallInfo i) { info = i; }
	public String toString() { return CallInfo.partiesOf(info).getCalled().dn; }
	protected void writeBody(FileSystemWriter fsw) { fsw.writeString(toString()); }
	protected void writeName(FileSystemWriter fsw) { fsw.writeString(TAG); }
}
