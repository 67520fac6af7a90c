/*
 * Holds the transition rows used in state 3. Unlike the other three tables it has no row for event
 * 17, and it sends both events 28 and 29 to function 70. Eight events, 2, 6, 9, 15, 22, 24, 26 and
 * 30, return to state 0, while the rest keep state 3.
 */
package cip.mmgr;

class MediaMgrSM$StateSpeakerOffHook extends MediaMgrSM$StateTable
{
	// Rows of {event, next state, function}, sorted by event.
	private int transitions[][] =
	{
		{
			0, 3, 62
		}, {
			1, 3, 63
		}, {
			2, 0, 65
		}, {
			3, 3, 78
		}, {
			4, 3, 66
		}, {
			5, 3, 69
		}, {
			6, 0, 71
		}, {
			8, 3, 72
		}, {
			9, 0, 73
		}, {
			10, 3, 79
		}, {
			11, 3, 80
		}, {
			12, 3, 81
		}, {
			13, 3, 82
		}, {
			15, 0, 61
		}, {
			18, 3, 43
		}, {
			19, 3, 59
		}, {
			20, 3, 60
		}, {
			21, 3, 76
		}, {
			22, 0, 77
		}, {
			23, 3, 74
		},
		{
			24, 0, 75
		}, {
			25, 3, 67
		}, {
			26, 0, 64
		}, {
			28, 3, 70
		}, {
			29, 3, 70
		}, {
			30, 0, 68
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

	private MediaMgrSM$StateSpeakerOffHook(MediaMgrSM sm)
	{
		super(sm, null);
	}

	MediaMgrSM$StateSpeakerOffHook(MediaMgrSM sm, MediaMgrSM$$1 accessTag)
	{
		this(sm);
	}
}
