/*
 * Hashes and compares by callRef alone, so keys that differ only in line number or lock are equal;
 * callRef must be non-null.
 */
package cip.callagent;

public final class LineCallKey extends TypedCallId {
	public final Integer callRef;
	
	public LineCallKey(int lineNum, Integer callRef) {
		this(0, lineNum, callRef);
	}
	public LineCallKey(int lock, int lineNum, Integer callRef) {
		super(lock, lineNum);
		this.callRef = callRef;
	}
	public int hashCode() {
		return callRef.hashCode();
	}
	public boolean equals(Object obj) {
		return
			(obj != null) && (obj instanceof LineCallKey) &&
			((LineCallKey) obj).callRef.equals(this.callRef);
	}
}
