package cip.setg;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * The rings the phone can play, device.settings.rings.info: for each ring its id, its tone file
 * and its cadence patterns with the one in use. LineRingProperty picks a ring id per line.
 */
public final class RingListProperty extends Property
{
    private RingInfo[] rings = new RingInfo[0];

    public RingListProperty()
    {
    }

    /**
     * The rings in list order.
     */
    public RingInfo[] getValue()
    {
        return rings;
    }

    /**
     * The ring with this id, or null when the list has none.
     */
    public RingInfo getValue(int ringId)
    {
        for (int i = 0; i < rings.length; i++)
        {
            if (rings[i].getRingerId() == ringId)
            {
                return rings[i];
            }
        }
        return null;
    }

    /**
     * The ring with this id plays the tone file, relative to the scratchpad, with the one pattern
     * of a plain ring; a ring already listed with the id is replaced.
     */
    public void setRing(int ringId, String toneFile)
    {
        RingInfo ring = new RingInfo(ringId, toneFile, 0, new int[] { 1 });
        for (int i = 0; i < rings.length; i++)
        {
            if (rings[i].getRingerId() == ringId)
            {
                rings[i] = ring;
                setPropertyChanged();
                return;
            }
        }
        RingInfo[] more = new RingInfo[rings.length + 1];
        System.arraycopy(rings, 0, more, 0, rings.length);
        more[rings.length] = ring;
        rings = more;
        setPropertyChanged();
    }

    /**
     * Stream order per ring is id, tone file, pattern index, pattern count and the patterns;
     * readAttributes reads in exactly this order.
     */
    public void writeAttributes(DataOutput output) throws IOException
    {
        output.writeInt(rings.length);
        for (int i = 0; i < rings.length; i++)
        {
            output.writeInt(rings[i].ringerId);
            output.writeUTF(rings[i].toneFile);
            output.writeInt(rings[i].patternIndex);
            output.writeInt(rings[i].patterns.length);
            for (int k = 0; k < rings[i].patterns.length; k++)
            {
                output.writeInt(rings[i].patterns[k]);
            }
        }
    }

    public void readAttributes(DataInput input) throws IOException, EOFException
    {
        RingInfo[] read = new RingInfo[input.readInt()];
        for (int i = 0; i < read.length; i++)
        {
            int ringerId = input.readInt();
            String toneFile = input.readUTF();
            int patternIndex = input.readInt();
            int[] patterns = new int[input.readInt()];
            for (int k = 0; k < patterns.length; k++)
            {
                patterns[k] = input.readInt();
            }
            read[i] = new RingInfo(ringerId, toneFile, patternIndex, patterns);
        }
        rings = read;
    }

    public int getClassVersion()
    {
        return 1;
    }

    /**
     * One ring of the list.
     */
    public static final class RingInfo
    {
        private final int ringerId;
        private final String toneFile;
        private final int patternIndex;
        private final int[] patterns;

        RingInfo(int ringerId, String toneFile, int patternIndex, int[] patterns)
        {
            this.ringerId = ringerId;
            this.toneFile = toneFile;
            this.patternIndex = patternIndex;
            this.patterns = patterns;
        }

        public int getRingerId()
        {
            return ringerId;
        }

        /**
         * The tone file, relative to the scratchpad.
         */
        public String getToneFile()
        {
            return toneFile;
        }

        /**
         * The index of the cadence pattern in use.
         */
        public int getPatternIndex()
        {
            return patternIndex;
        }

        public int getPattern(int index)
        {
            return patterns[index];
        }
    }
}
