package cip.setg;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Base class for integer LCD settings. writeAttributes stores the value as one int, which the
 * subclasses read back with readInt.
 */
public abstract class LcdProperty
	extends Property
{
	/** The value. */
	protected int value;

	/** Constructor with an initial value */
	public LcdProperty(int value)
	{
		this.value = value;
	}

	/** Constructor without an initial value */
	public LcdProperty()
	{
	}

	/**
	 * Because this is private, fromString uses this version. It stores the parsed number as is and
	 * always marks the property changed; the subclass range checks and display calls are not
	 * applied.
	 */
	private void setValue(int value)
	{
       	this.value = value;
        setPropertyChanged();
	}

	/** Increases the value. */
	public abstract void increment();

	/** Decreases the value. */
	public abstract void decrement();
	
	/** Returns the min value */
	public abstract int getMinValue();
	
	/** Returns the max value */
	public abstract int getMaxValue();
	
	/** Returns the default value */
	public abstract int getDefaultValue();
	
	/** Returns the value. */
	public int getValue() { return value; }

	/** Writes the attributes to the data output. */
	public void writeAttributes(DataOutput output)
		throws IOException
	{
    	output.writeInt(value);
	}
	
	/** Returns a string representation of the value */
	public String toString()
	{
		return String.valueOf(value);
	}
	
	/** Parses the string representation of the value */
	public void fromString(String string)
		throws PropertyFormatException
	{
		try
		{
	    	setValue(Integer.parseInt(string));
		}
		catch(NumberFormatException e)
		{
	    	// Non-numeric text such as "abc" is reported as a PropertyFormatException.
	    	throw new PropertyFormatException(e.getMessage());
		}
	}
}
