/*
 * Holds the call lines in a Vector indexed by kind, where kind k sits at slot k minus 1 and kind 0
 * maps to no slot. Lookups by id first try the id's kind as a direct index and otherwise scan for
 * a line holding the call. getCall, findCall and findCallByName fall back to CallLine.NULL_LINE
 * instead of null. The remaining methods walk the non-null lines to reset, restore, attach a UI or
 * test their state.
 */
package cip.callagent;

import java.util.Enumeration;
import java.util.Vector;

final class CallList
{	private Vector calls = new Vector();

	void disposeAll()
	{	// Clear all the calls
	Enumeration i = calls.elements();
	while (i.hasMoreElements())
	{	CallLine line = (CallLine) i.nextElement();
		if (line != null)
			line.reset();
	}
	calls.removeAllElements();
	}

	void activateAll()
	{	Enumeration i = calls.elements();
		while (i.hasMoreElements())
	{	CallLine line = (CallLine) i.nextElement();
		if (line != null)
			line.restore();
	}
	}

	void insertCall(CallLine call, int kind)
	{	// Ensure capacity
	// ensureCapacity only reserves room and leaves size unchanged, so kind minus 1 must not exceed
	// the current size. Insertion shifts later lines up: inserting kind 1 into two lines makes the
	// old kind-1 line answer as kind 2.
	if (calls.size() < kind)
		calls.ensureCapacity(kind);
	calls.insertElementAt(call, kind - 1);
	}

	CallHandler findCall(final CallId id)
	{	// If the call kind is a valid line index, use it directly
		// Example: a TypedCallId of kind 2 with three lines goes straight to slot 1. A plain
		// CallId has kind 0, fails this test and falls to the scan.
		if (isValidIndex(id.getKind()))
			return getCall(id.getKind());
		else
	{	Enumeration i = calls.elements();
		while (i.hasMoreElements())
	{	CallLine l = (CallLine) i.nextElement();
		if (l != null && l.hasCall(id))
			return l;
	}
	}
	return CallLine.NULL_LINE;
	}

	/**
	 * Out-of-range kinds and empty slots give NULL_LINE rather than null.
	 */
	CallHandler getCall(int kind)
	{	CallLine line = isValidIndex(kind) ? (CallLine) calls.elementAt(kind - 1) : null;
		return line != null ? line : CallLine.NULL_LINE;
	}

	CallHandler findCallByName(final String dn)
	{	// Search through each call line looking for one
		// that matches the given string
		Enumeration i = calls.elements();
		while (i.hasMoreElements())
	{	CallLine call = (CallLine) i.nextElement();
		if (call != null && call.equals(dn))
			return call;
	}
	return CallLine.NULL_LINE;
	}

	void dispatch(CallAgentUi agent)
	{	Enumeration i = calls.elements();
		while (i.hasMoreElements())
	{	CallLine line = (CallLine) i.nextElement();
		if (line != null)
			line.attachLine(agent);
	}
	}

	/**
	 * setSize pads with nulls when growing and drops lines past the new size when shrinking,
	 * without resetting them. The loops in this class skip null slots.
	 */
	void truncate(int size)
	{	calls.setSize(size);
	}

	/**
	 * Kind 0 is NONE and never maps to a slot; with three lines, kinds 1 to 3 pass.
	 */
	boolean isValidIndex(int kind)
	{	return kind != CallId.NONE && kind <= calls.size();
	}

	boolean hasAnyActive()
	{	Enumeration i = calls.elements();
		while (i.hasMoreElements())
	{	CallLine call = (CallLine) i.nextElement();
		// Returns true at the first line that reports a ringing call; an empty list gives false.
		if (call != null && call.hasRingingCall())
			return true;
	}
	return false;
	}
	
	boolean allIdle()
	{	Enumeration i = calls.elements();

		while (i.hasMoreElements())
	{	CallLine call = (CallLine) i.nextElement();
		// Returns false at the first line without a connected call, so an empty list, or one
		// holding only null slots, gives true.
		if (call != null && ! call.hasConnectedCall())
			return false;
	}
	return true;
	}

	/**
	 * Returns the live vector itself, so changes the caller makes affect this list.
	 */
	Vector getCalls() { return calls; }
}
