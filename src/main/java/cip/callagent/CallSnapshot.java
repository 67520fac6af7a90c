/*
 * Records a call's type and two address pairs in final fields, calling first and called second.
 * equals compares all three fields in turn, and any object that is not a CallSnapshot is unequal.
 * EMPTY holds UNKNOWN with two empty pairs.
 */
package cip.callagent;

public class CallSnapshot
{	public final CallType callType;
	public final AddressPair first, second;
	public static final CallSnapshot EMPTY = new CallSnapshot();

	private CallSnapshot() { this(CallType.UNKNOWN, AddressPair.EMPTY, AddressPair.EMPTY); }
	CallSnapshot(CallType callType, AddressPair first, AddressPair second)
	{	this.callType = callType; this.first = first; this.second = second;
	}

	/**
	 * The calling party is the first pair, the called party the second.
	 */
	AddressPair getCalling() { return first; }
	AddressPair getCalled() { return second; }

	//
	// Equality methods
	//

	public boolean equals(final Object o)
	{	return o instanceof CallSnapshot ? callType.equals(((CallSnapshot) o).callType) && first.equals(((CallSnapshot) o).first) && second.equals(((CallSnapshot) o).second) : false;
	}
}
