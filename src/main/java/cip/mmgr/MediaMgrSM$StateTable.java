/*
 * Base for the per-state transition tables, whose rows are read by index through size and
 * getEntry.
 */
package cip.mmgr;

abstract class MediaMgrSM$StateTable
{
	public abstract int size();

	public abstract int[] getEntry(int i);

	private MediaMgrSM$StateTable(MediaMgrSM sm)
	{
	}

	MediaMgrSM$StateTable(MediaMgrSM sm, MediaMgrSM$$1 accessTag)
	{
		this(sm);
	}
}
