package cip.callagent;

import app.CallRecord;

/**
 * The two states of a feature key that is switched on and off, such as a dynamic feature: the
 * state shows as the feature's group, the record's id.
 */
public final class ToggleState extends CallRecord
{
	public static final ToggleState OFF = new ToggleState("OFF");
	public static final ToggleState ON = new ToggleState("ON");

	private ToggleState(String name)
	{
		super(name);
	}
}
