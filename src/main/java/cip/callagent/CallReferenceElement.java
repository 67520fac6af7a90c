/*
 * Writes a CallReference XML element whose body is the decimal value of the call id that
 * CallInfo.callIdOf gives for the wrapped info.
 */
package cip.callagent;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

final class CallReferenceElement extends XmlElement
{	private static final String TAG = "CallReference";
	private final CallInfo info;
	CallReferenceElement(CallInfo i) { info = i; }
	public String toString() { return Integer.toString(CallInfo.callIdOf(info).getValue()); }
	protected void writeBody(FileSystemWriter fsw) { fsw.writeString(toString()); }
	protected void writeName(FileSystemWriter fsw) { fsw.writeString(TAG); }
}
