/*
 * Defines three named forward kinds, all, busy and no-answer, as fixed instances; the private
 * constructor prevents any others.
 */
package cip.callagent;

import cip.collections.util.e;

public final class CallForwardType extends e
{	public static final CallForwardType CF_ALL = new CallForwardType("CF_ALL");
	public static final CallForwardType CF_BUSY = new CallForwardType("CF_BUSY");
	public static final CallForwardType CF_NO_ANS = new CallForwardType("CF_NO_ANS");
	private CallForwardType(String n) { super(n); }
}
