package cip.callagent;

import app.Feature;
import app.Message;

/**
 * A number to dial, pressed as a feature: the label shown, the number and the text dialled.
 */
public final class DialFeature extends Message
{
	private final int number;
	private final String dialString;

	public DialFeature(String label, int number, String dialString)
	{
		super(label, true, Feature.STATE_NONE, null);
		this.number = number;
		this.dialString = dialString;
	}

	int getNumber()
	{
		return number;
	}

	String getDialString()
	{
		return dialString;
	}
}
