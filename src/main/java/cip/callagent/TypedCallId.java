/*
 * A call id that also carries a kind, which getKind returns; CallList uses that kind to index
 * lines directly.
 */
package cip.callagent;

public class TypedCallId extends CallId
{	public static final int KIND_NONE = CallId.NONE;
	public static final int KIND_SET = 1;

	public final int kind;

	public TypedCallId(final int k) { super(); kind = k; }
	public TypedCallId(int k, int v) { super(v); kind = k; }
	public final int getKind() { return kind; }
}
