/*
 * Holds the transition rows used while in state 1, which MediaMgrSM scans through size and
 * getEntry. Most events keep state 1. Events 4, 7 and 9 lead back to state 0. Events 6 and 14 to
 * 16 have no row, so execute2 reports them as unhandled.
 */
package cip.mmgr;

class MediaMgrSM$StateHandsetOffHook extends MediaMgrSM$StateTable
{
	// Rows of {event, next state, function}, sorted by event.
	private int transitions[][] =
	{
		{
			0, 1, 3
		}, {
			1, 1, 4
		}, {
			2, 1, 6
		}, {
			3, 1, 17
		}, {
			4, 0, 7
		}, {
			5, 1, 9
		}, {
			7, 0, 10
		}, {
			8, 1, 11
		}, {
			9, 0, 12
		}, {
			10, 1, 18
		}, {
			11, 1, 19
		}, {
			12, 1, 20
		}, {
			13, 1, 21
		}, {
			17, 1, 0
		}, {
			18, 1, 43
		}, {
			19, 1, 1
		}, {
			20, 1, 2
		}, {
			21, 1, 15
		}, {
			22, 1, 16
		}, {
			23, 1, 13
		},
		{
			24, 1, 14
		}, {
			25, 1, 8
		}, {
			26, 1, 5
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

	private MediaMgrSM$StateHandsetOffHook(MediaMgrSM sm)
	{
		super(sm, null);
	}

	MediaMgrSM$StateHandsetOffHook(MediaMgrSM sm, MediaMgrSM$$1 accessTag)
	{
		this(sm);
	}
}
