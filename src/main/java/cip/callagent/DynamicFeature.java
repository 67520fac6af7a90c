package cip.callagent;

import app.Message;

/**
 * A feature key the call agent defines at run time: its label, the index the call agent gave it,
 * the Feature flags it is shown with, its status and the group (display state) it shows. A press
 * tells the feature's listeners; the call agent passes it on to the call-control link.
 */
public final class DynamicFeature extends Message
{
	private final int ringIndex;
	private final int flags;
	private final int state;

	DynamicFeature(String label, int ringIndex, int flags, int state, int group)
	{
		super(label, flags, true, group, null);
		this.ringIndex = ringIndex;
		this.flags = flags;
		this.state = state;
	}

	public int getRingIndex()
	{
		return ringIndex;
	}

	public int getFlags()
	{
		return flags;
	}

	/**
	 * The status the call agent reported for the feature.
	 */
	public int getState()
	{
		return state;
	}
}
