/*
 * Holds the LCD brightness level and clamps each new value to 0 through R2d.getMaxBrightness().
 * Every call to setValue, increment, decrement and readAttributes goes through setValue, which
 * passes a real change to R2d.setBrightness and then sets the property changed flag.
 */
package cip.setg;

import cip.display.r2d.R2d;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

public final class BrightnessProperty
	extends LcdProperty
{
	/** The property name */
	public static final String PROPERTY_NAME = "device.settings.brightness";

	/** The default value */
	public static final int DEFAULT_VALUE = 10;

	/** The maximum value */
	public static final int MAX_VALUE = 15;

	/** The minimum value */
	public static final int MIN_VALUE = 0;

	/**
	 * Constructor
	 * @param value the property value
	 */
	public BrightnessProperty(int value)
	{
		setValue(value);
	}

	public BrightnessProperty()
	{
		setValue(DEFAULT_VALUE);
	}

	private void setValue(int value)
	{
		// The upper bound comes from R2d, not MAX_VALUE; if R2d reports 15, an input of 20 becomes
		// 15 and -3 becomes 0.
		if ((value < 0) || (value > R2d.getMaxBrightness()))
		{
			value = value < 0 ? 0 : 
				value > R2d.getMaxBrightness() ?
					R2d.getMaxBrightness() :
					value;
		}

		// An equal value is skipped, so constructing with 0 leaves the initial 0 with no hardware
		// call.
		if (value != this.value)
		{
			this.value = value;
			R2d.setBrightness(value);
			setPropertyChanged();
		}
	}

	public void increment() { setValue(getValue() + 1); }
	public void decrement() { setValue(getValue() - 1); }
	public void readAttributes(DataInput input)
		throws	IOException, EOFException
	{
		setValue(input.readInt());
	}
	public int getClassVersion() { return 1; }
	public int getMinValue() { return MIN_VALUE; }
	public int getMaxValue() { return MAX_VALUE; }
	public int getDefaultValue() { return DEFAULT_VALUE; }
}
