/*
 * Holds the transition rows used in state 0, the only table with rows for events 14, 16 and 27.
 * Rows either keep state 0 or move to state 1, 2 or 3. Events such as 0, 1, 2, 5 and 8 have no row
 * and come back unhandled.
 */
package cip.mmgr;

class MediaMgrSM$StateOnHook extends MediaMgrSM$StateTable
{
	// Rows of {event, next state, function}, sorted by event.
	private int transitions[][] =
	{
		{
			3, 3, 55
		}, {
			4, 2, 47
		}, {
			6, 1, 49
		}, {
			7, 0, 50
		}, {
			9, 3, 54
		}, {
			10, 0, 56
		}, {
			11, 0, 57
		}, {
			12, 0, 58
		}, {
			14, 1, 44
		}, {
			15, 2, 45
		},
		{
			16, 3, 46
		}, {
			17, 0, 0
		}, {
			18, 0, 43
		}, {
			21, 3, 52
		}, {
			23, 3, 51
		}, {
			25, 0, 48
		}, {
			27, 3, 53
		}
	};

	public int size()
	{
		return transitions.length;
	}

	public int[] getEntry(int index)
	{
		return index < 0 || index >= transitions.length?null:transitions[index];
	}

	private MediaMgrSM$StateOnHook(MediaMgrSM sm)
	{
		super(sm, null);
	}

	MediaMgrSM$StateOnHook(MediaMgrSM sm, MediaMgrSM$$1 accessTag)
	{
		this(sm);
	}
}
