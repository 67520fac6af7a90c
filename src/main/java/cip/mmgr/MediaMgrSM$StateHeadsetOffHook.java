/*
 * Holds the transition rows used while in state 2, which MediaMgrSM scans through size and
 * getEntry. Most events keep state 2. Events 4, 6 and 9 lead back to state 0. Event 7 and events
 * 14 to 16 have no row, so execute2 reports them as unhandled.
 */
package cip.mmgr;

class MediaMgrSM$StateHeadsetOffHook extends MediaMgrSM$StateTable
{
	// Rows of {event, next state, function}, sorted by event.
	private int transitions[][] =
	{
		{
			0, 2, 24
		}, {
			1, 2, 25
		}, {
			2, 2, 27
		}, {
			3, 2, 38
		}, {
			4, 0, 28
		}, {
			5, 2, 30
		}, {
			6, 0, 31
		}, {
			8, 2, 32
		}, {
			9, 0, 33
		}, {
			10, 2, 39
		}, {
			11, 2, 40
		}, {
			12, 2, 41
		}, {
			13, 2, 42
		}, {
			17, 2, 0
		}, {
			18, 2, 43
		}, {
			19, 2, 22
		}, {
			20, 2, 23
		}, {
			21, 2, 36
		}, {
			22, 2, 37
		}, {
			23, 2, 34
		},
		{
			24, 2, 35
		}, {
			25, 2, 29
		}, {
			26, 2, 26
		}
	};

	public int size()
	{
		return transitions.length;
	}

	public int[] getEntry(int index)
	{
		// An index out of range gives null; the row handed back is the array itself, not a copy.
		return index < 0 || index >= transitions.length?null:transitions[index];
	}

	private MediaMgrSM$StateHeadsetOffHook(MediaMgrSM sm)
	{
		super(sm, null);
	}

	MediaMgrSM$StateHeadsetOffHook(MediaMgrSM sm, MediaMgrSM$$1 accessTag)
	{
		this(sm);
	}
}
