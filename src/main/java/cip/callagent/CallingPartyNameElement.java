package cip.callagent;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

/**
 * Writes a CallingPartyName element whose body is the calling party's display name.
 */
final class CallingPartyNameElement extends XmlElement
{	private static final String TAG = "CallingPartyName";
	private final CallInfo info;

	CallingPartyNameElement(CallInfo i) { info = i; }
	public String toString() { return CallInfo.partiesOf(info).getCalling().displayName; }
	protected void writeBody(FileSystemWriter fsw) { fsw.writeString(toString()); }
	protected void writeName(FileSystemWriter fsw) { fsw.writeString(TAG); }
}
