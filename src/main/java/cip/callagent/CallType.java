/*
 * Provides four call types, each identified by its label, and the private constructor means these
 * constants are the only instances. equals compares by identity. toXml writes a CallType element
 * whose body is that label.
 */
package cip.callagent;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;
import cip.xml.XmlWritable;

public class CallType implements XmlWritable
{	public static final CallType UNKNOWN = new CallType("UNKNOWN");
	public static final CallType INBOUND = new CallType("INBOUND");
	public static final CallType OUTBOUND = new CallType("OUTBOUND");
	public static final CallType FORWARD = new CallType("FORWARD");
	private final String label;

	private CallType(String l) { label = l;}
	public boolean equals(Object o) { return(CallType) o == this; }
	public String toString() { return label;}
	public void toXml(FileSystemWriter fsw)
	{	new XmlElement()
	 {	private static final String TAG = "CallType";
		// A fresh anonymous element is built on each call and captures this type, so no writer
		// state is shared between calls.
		private final CallType type = CallType.this;
		protected void writeBody(FileSystemWriter fsw) { fsw.writeString(type.toString()); }
		protected void writeName(FileSystemWriter fsw) { fsw.writeString(TAG); }
	}.toXml(fsw);
	}
}
