/*
 * Writes a CallStatus XML element whose body is the status text that CallInfo.statusOf returns for
 * the wrapped info.
 */
package cip.callagent;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

final class CallStatusElement extends XmlElement
{	private static final String TAG = "CallStatus";
	private final CallInfo info;
	CallStatusElement(CallInfo i) { info = i; }
	public String toString() { return CallInfo.statusOf(info); }
	protected void writeBody(FileSystemWriter fsw) { fsw.writeString(toString()); }
	protected void writeName(FileSystemWriter fsw) { fsw.writeString(TAG); }
}
