package cip.mmgr;

import cip.collections.util.e;

/**
 * Whether a stream's media is sent in the clear or as SRTP. encryptionValue is what the streaming
 * interface takes and the DSP reads: 0 in the clear, anything else SRTP.
 */
public final class StreamingEncryptionTypes extends e
{
  public static final StreamingEncryptionTypes NON_ENCRYPTED_MEDIA =
    new StreamingEncryptionTypes("Non-Encrypted Media", 0);

  public static final StreamingEncryptionTypes ENCRYPTED_MEDIA =
    new StreamingEncryptionTypes("Encrypted Media", 1);

  public final int encryptionValue;

  private StreamingEncryptionTypes(String name, int value)
  {
    super(name, value);
    encryptionValue = value;
  }
}
