/*
 * Holds the media manager's capabilities as a named property: an AudioCapabilities object and an
 * int array of video capabilities, each read and replaced through plain getters and setters.
 * Neither field is parsed from a string or carried by the readAttributes/writeAttributes stream
 * methods, so its values exist only in memory.
 */
package cip.mmgr;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public final class MediaCapabilitiesProperty
    extends Property
{
    /*-------------------------------------------------------------------------

                                CLASS CONSTANTS

    -------------------------------------------------------------------------*/

    /**
     * The name of this property
     */
    public static final String PROPERTY_NAME = "device.settings.mediamanager.capabilities";


    /*-------------------------------------------------------------------------

                                    VARIABLES

    -------------------------------------------------------------------------*/

    private AudioCapabilities audioCapabilities;

    /**
     * No default; stays null until setVideoCapabilities is called.
     */
    private int[] videoCapabilities;


    /*-------------------------------------------------------------------------

                                 PUBLIC INTERFACE

    -------------------------------------------------------------------------*/

    /**
     * MediaCapabilitiesProperty constructor.
     * Sets the audio capabilities to the default value.
     */
    public MediaCapabilitiesProperty()
    {
        audioCapabilities = null;
    }


    public void fromString(String value)
        throws PropertyFormatException
    {
        // not implemented; always throws
        throw new PropertyFormatException(
            "fromString not supported");
    }


    public AudioCapabilities getAudioCapabilities()
    {
        return audioCapabilities;
    }


    public int[] getVideoCapabilities()
    {
        // Returns the stored array itself, so changes a caller makes to its elements change this
        // property's value.
        return videoCapabilities;
    }


    public void setAudioCapabilities(AudioCapabilities caps)
    {
        audioCapabilities = caps;
    }


    public void setVideoCapabilities(int[] value)
    {
        // Keeps the caller's array reference; later changes to that array show through
        // getVideoCapabilities.
        videoCapabilities = value;
    }


    /*-------------------------------------------------------------------------

                                ABSTRACT METHODS

    -------------------------------------------------------------------------*/

    public void readAttributes(DataInput input)
        throws IOException, EOFException
    {
    }


    /**
     * Writes no bytes, and readAttributes reads none, so a serialized copy restores neither
     * capability field.
     */
    public void writeAttributes(DataOutput output)
        throws IOException
    {

    }


    public int getClassVersion()
    {
        // Constant class version of this property; it doesn't change with the field values.
        return 1;
    }
}
