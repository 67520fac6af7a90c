package cip.setg;

import cip.display.r2d.R2d;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Viewing angle setting. The value is an index from 0 to 6 into the angle table, and the LCD
 * receives the table entry rather than the index.
 */
public final class AngleProperty
	extends LcdProperty
{
	/** The property name */
	public static final String PROPERTY_NAME = "device.settings.viewingangle";

	/** The default value */
	public static final int DEFAULT_VALUE = 4;

	/** The maximum value */
	public static final int MAX_VALUE = 6;

	/** The minimum value */
	public static final int MIN_VALUE = 0;

	/** Lookup table for angle values */
	private int[] angles = { 70, 80, 90, 100, 110, 120, 130 };

	/**
	 * Constructor
	 * @param value the property value
	 */
	public AngleProperty(int value)
	{
		super(value);
		if ((value >= AngleProperty.MIN_VALUE) &&
		    (value <= AngleProperty.MAX_VALUE))
		{
			setValue(value);
		}
		else
		{
			// An argument outside 0-6 falls back to index 4, which sends 110 to the LCD.
			setValue(AngleProperty.DEFAULT_VALUE);
		}
	}

	/**
	 * Constrcutor
	 */
	public AngleProperty()
	{
		super(AngleProperty.DEFAULT_VALUE);
		setValue(AngleProperty.DEFAULT_VALUE);
	}

	/**
	 * Sets the value.
	 * If the value is changed, calls setPropertyChanged().
	 * @param value the new value
	 */
	private void setValue(int value)
	{
		// The range check keeps the table index in bounds. Out-of-range values are ignored rather
		// than clamped, so incrementing at 6 stays at 6. An equal value leaves both the LCD and
		// the changed flag untouched.
		if ((value != super.value) &&
		    (value >= MIN_VALUE) && (value <= MAX_VALUE))
		{
			super.value = value;

			// Adjust the lcd display
			R2d.adjustLcd(0, angles[super.value]);

			// Set the property changed flag
			setPropertyChanged();
		}
	}

	/** Increases the value. */
	public void increment()
	{
		setValue(getValue() + 1);
	}

	/** Decreases the value. */
	public void decrement()
	{
		setValue(getValue() - 1);
	}

	/** Reads the attributes from the data input. */
	public void readAttributes(DataInput input)
		throws	IOException, EOFException
	{
		// A stored int outside 0-6 is ignored and the current value is kept.
		setValue(input.readInt());
	}

	/** Returns the version of the attributes. */
	public int getClassVersion() { return 1; }

	/* Docs inherited from super */
	public int getMinValue() { return MIN_VALUE; }

	/* Docs inherited from super */
	public int getMaxValue() { return MAX_VALUE; }

	/* Docs inherited from super */
	public int getDefaultValue() { return DEFAULT_VALUE; }
}
