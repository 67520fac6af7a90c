package cip.callagent;

import app.Feature;
import app.Message;

/**
 * A speed dial key: the label shown, the speed dial index the call agent gave it and the number it
 * dials. A press tells the feature's listeners; the call agent passes it on to the call-control
 * link, which asks the call agent server to dial it.
 */
public final class SpeedDialFeature extends Message
{
	private final int ringIndex;
	private final String dialString;

	SpeedDialFeature(String label, int ringIndex, String dialString)
	{
		super(label, true, Feature.STATE_NONE, null);
		this.ringIndex = ringIndex;
		this.dialString = dialString;
	}

	/**
	 * The speed dial index, 1-based as the call agent numbers its speed dials.
	 */
	public int getRingIndex()
	{
		return ringIndex;
	}

	public String getDialString()
	{
		return dialString;
	}
}
