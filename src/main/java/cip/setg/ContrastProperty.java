package cip.setg;

import cip.display.r2d.R2d;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Holds the contrast level.
 * <br>
 * Supports values in the range 0-31.
 */
public final class ContrastProperty
	extends LcdProperty
{
	/** The property name */
	public static final String PROPERTY_NAME = "device.settings.contrast";

	/** The default value */
	public static final int DEFAULT_VALUE = 16;

	/** The maximum value. */
	public static final int MAX_VALUE = 31;

	/** The minimum value */
	public static final int MIN_VALUE = 0;      

    /**
     * Constructor
     * @param value the value
     */
	public ContrastProperty(int value)
    {
		// The raw value is stored first; setValue below then applies the checked value.
		super(value);
		if ((value >= MIN_VALUE) && (value <= MAX_VALUE))
		{
       		setValue(value);
		}
		else
		{
       		// An argument outside 0-31 falls back to 16.
       		setValue(DEFAULT_VALUE);
		}
    }

    public ContrastProperty()
    {
		// Set to the default value
		super(DEFAULT_VALUE);
		setValue(DEFAULT_VALUE);
    }

	private void setValue(int value)
	{
		// There is no equality check here, so setting the current value again still adjusts the
		// LCD and marks the property changed. Out-of-range values are ignored, so incrementing at
		// 31 stays at 31.
		if ((value >= MIN_VALUE) && (value <= MAX_VALUE))
		{
       		super.value = value;

			// Adjust the lcd display
			R2d.adjustLcd(0, super.value);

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

	public void readAttributes(DataInput input)
    	throws IOException, EOFException
    {
		// A stored int outside 0-31 leaves the current value in place.
		setValue(input.readInt());
    }
    
	/** Returns the current version of the attributes. */
	public int getClassVersion() { return 1; }
    
	/* Docs inherited from super */
	public int getMinValue() { return MIN_VALUE; }
	
	/* Docs inherited from super */
	public int getMaxValue() { return MAX_VALUE; }
	
	/* Docs inherited from super */
	public int getDefaultValue() { return DEFAULT_VALUE; }
}
