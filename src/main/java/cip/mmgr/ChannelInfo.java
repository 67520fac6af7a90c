/*
 * Holds one channel's state. Channel, port and slot start at -1 and active starts false; only the
 * encryption type comes from the constructor.
 */
package cip.mmgr;

public
class ChannelInfo
{
    public ChannelInfo(StreamingEncryptionTypes encryption)
    {
        encryptionType = encryption;
    }

    protected int channel = -1;
    protected int port = -1;
    protected int slot = -1;
    protected StreamingEncryptionTypes encryptionType = null;
    protected boolean active = false;
}
