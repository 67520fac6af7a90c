package cip.callagent;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

/**
 * Writes a CalledPartyName element whose body is the called party's display name.
 */
final class CalledPartyNameElement extends XmlElement
{	private static final String TAG = "CalledPartyName";
	private final CallInfo info;

	CalledPartyNameElement(CallInfo i) { info = i; }
	public String toString() { return CallInfo.partiesOf(info).getCalled().displayName; }
	protected void writeBody(FileSystemWriter fsw) { fsw.writeString(toString()); }
	protected void writeName(FileSystemWriter fsw) { fsw.writeString(TAG); }
}
