/*
 * Wraps an integer call identifier, and equals and hashCode compare the wrapped value. The
 * no-argument constructor and EMPTY use NONE, which is 0. getKind returns NONE here, and
 * subclasses may override it.
 */
package cip.callagent;

public class CallId
{	public static final int NONE = 0;
	public static final int DEFAULT = NONE;

	public static final CallId EMPTY = new CallId();

	private final Integer value;

	protected CallId() { value = new Integer(NONE); }

	public CallId(int v) { value = new Integer(v); }
	public int hashCode() { return value.hashCode(); }
	public boolean equals(Object o) { return o != null && o instanceof CallId && ((CallId) o).value.equals(value); }
	public final int getValue() { return value; }
	public int getKind() { return NONE; }
}
