package cip.setg;

import cip.config.ConfigLimits;
import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Holds one ring id per line, indexed from 0 to MAX_INDEX inclusive. For example, with 8 slots and
 * isCompatible() true, MAX_INDEX is 36 and there are 37 entries.
 */
public final class LineRingProperty extends Property
{
    // The first ring value
    private static final int FIRST_RING = 1;

    // Max index is the slot count, plus 28 when isCompatible() holds
	private static final int MAX_INDEX =
		(ConfigLimits.isCompatible() ? 2 : 0) * 14 + ConfigLimits.getSlotCount();

    // Ring id per line
    private int[] ringValues = new int[MAX_INDEX + 1];

    public LineRingProperty()
    {
        for (int i=0; i<=MAX_INDEX; i++)
		{
            ringValues[i] = 0;
		}
    }
	public final void set(int id, int lineRingId)
    {
        // id must be in 0..MAX_INDEX, otherwise the array access throws.
        ringValues[id] = lineRingId;
        setPropertyChanged();
    }
    public final int get(int id)
    {
        return ringValues[id];
    }
    /**
     * Returns the backing array itself. Writes through it do not mark the property changed.
     */
    public final int[] get() { return ringValues; }
	public final void writeAttributes(DataOutput output)
        throws IOException
    {
        // Write the no. of attributes to follow
        output.writeInt(MAX_INDEX + 1);
        // The count is written first so readAttributes can handle a stored length that differs
        // from MAX_INDEX + 1.
        for (int i=0; i<=MAX_INDEX; i++)
        {
            output.writeInt(ringValues[i]);
        }
    }
    public final void readAttributes(DataInput input)
        throws IOException, EOFException
    {
        // Get no. of values
        int noOfValues = input.readInt();

        // No. of elements read
        int noOfElements = 0;

        // Reallocate
        ringValues = new int[MAX_INDEX + 1];

        // Read in
        for(int i = 0;i < noOfValues;i++) {
            ringValues[i] = input.readInt();
            noOfElements = i + 1;
            // At most MAX_INDEX + 1 values are read; any further values in the input are left
            // unread.
            if(i == MAX_INDEX) {
                break;
            }
        }
        // For the rest of the elements up to MAX_INDEX use defaults
        for(int i = noOfElements;i <= MAX_INDEX;i++) {
	        // Lines missing from a shorter input are set to 0, and each one marks the property
	        // changed. A zero or negative count resets every line.
	        setToDefault(i);
        }
    }
    public final int getClassVersion() { return 1; }

    // This method sets the ring id for the supplied line with ring # = 0
    public void setToDefault(int index)
    {
        ringValues[index] = 0;
        setPropertyChanged();
    }

    public void setToDefault()
    {
        for (int i=0; i<=MAX_INDEX; i++)
		{
		    ringValues[i] = 0;
		}
        setPropertyChanged();
    }
    /**
     * Passing ring id 0 also counts lines left at the default.
     */
    public int getNumberUsingRing(int ringId)
    {
        int count = 0;
        for (int i=0; i<=MAX_INDEX; i++)
		{
		    if (ringValues[i] == ringId)
		    {
		        count++;
		    }
		}
        return count;
    }
    public void fromString(String string)
        throws PropertyFormatException
    {
        // There is no string form for this property.
        throw new PropertyFormatException("fromString not supported");
    }
}
