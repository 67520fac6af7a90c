package cip.callagent;

import app.Feature;
import app.Message;

/**
 * A service URL key: the label shown, the index the call agent gave it and the URL it opens. A
 * press tells the feature's listeners, which open the URL.
 */
public final class UriFeature extends Message
{
	private final int ringIndex;
	private final String dialString;

	UriFeature(String label, int ringIndex, String dialString)
	{
		super(label, true, Feature.STATE_NONE, null);
		this.ringIndex = ringIndex;
		this.dialString = dialString;
	}

	public int getRingIndex()
	{
		return ringIndex;
	}

	/**
	 * The URL.
	 */
	public String getDialString()
	{
		return dialString;
	}
}
