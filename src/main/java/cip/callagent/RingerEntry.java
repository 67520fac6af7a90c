/*
 * Pairs a line number with its ringer request in RingerManager's queue; both constructors ignore
 * their arguments.
 */
package cip.callagent;

import cip.mmgr.MediaRingerRequest;

final class RingerEntry {
	int line;
	MediaRingerRequest request;

	private RingerEntry(RingerManager p_instance) {
	}
	RingerEntry(RingerManager p_instance, CallAgentHook p_instance2) {
		this(p_instance);
	}
}
