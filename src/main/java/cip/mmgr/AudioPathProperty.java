package cip.mmgr;

import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.ValidatorIF;

/**
 * A class to specify audio input/ouput paths
 */
public final class AudioPathProperty
    extends IntegerProperty
{
    /**
     * Property names under which the ringer, speaker and mic paths are stored.
     */
    public static final String RINGER_PROPERTY_NAME = "device.settings.mediamanager.audiopath.ringer";
    public static final String SPEAKER_PROPERTY_NAME = "device.settings.mediamanager.audiopath.speaker";
    public static final String MIC_PROPERTY_NAME = "device.settings.mediamanager.audiopath.mic";

    /**
     * Audio is active on internal path only.
     */
    public static final int INTERNAL = 0x0001;

    /**
     * Audio is active on external path only.
     */
    public static final int EXTERNAL = 0x0002;

    /**
     * Audio is active on both internal and external paths.
     */
    public static final int INTERNAL_EXTERNAL = 0x0003;

    /**
     * The audio path defaults to INTERNAL
     */
    public
    AudioPathProperty()
    {
        this(INTERNAL);
    }

    /**
     * Specify the audio path
     * @param value The path value
     */
    public
    AudioPathProperty(int value)
    {
        /*
         * Validate the path value
         */
        setValidator(new ValidatorIF()
        {
            // Accepts only 1 to 3 inclusive, so 0, negatives and 4 or more are refused. A value
            // that is not an Integer throws ClassCastException.
            public boolean isValid(Property property, Object value)
            {
                return (((Integer)value).intValue() >= INTERNAL
                            && ((Integer)value).intValue() <= INTERNAL_EXTERNAL);
            }
        });
        // A refused value falls back to INTERNAL, so new AudioPathProperty(7) holds 1.
        if (!setValue(value))
        {
            setValue(INTERNAL);
        }
    }

    /**
     * Indicate if the external path is active
     * @return True if external path enabled
     */
    public boolean
    isExternalPath()
    {
        // Anything above INTERNAL counts as external, so both EXTERNAL (2) and INTERNAL_EXTERNAL
        // (3) return true.
        return (getValue() > INTERNAL);
    }

    /**
     * Indicate if only the internal path is active
     * @return True if internal path enabled
     */
    public boolean
    isInternalPath()
    {
        // Under the validator this is true only for INTERNAL (1).
        return (getValue() <= INTERNAL);
    }

    /**
     * Get the audio path display name
     * @return Audio path display name
     */
    public String
    getString()
    {
        if (getValue() == INTERNAL)
        {
            return "Internal";
        }
        else if (getValue() == EXTERNAL)
        {
            return "External";
        }
        else if (getValue() == INTERNAL_EXTERNAL)
        {
            return "Internal & External";
        }
        else
        {
            // Any other value is shown through the inherited toString.
            return super.toString();
        }
    }

    /**
     * Get the version for this class.
     */
    public int
    getClassVersion()
    {
        // Version number reported for this class.
        return 2;
    }
}
