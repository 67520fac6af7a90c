package cip.mmgr;

import app.sys.SysListener;
import app.sys.WaitInterruptedException;

/**
 * The media manager's channel state; published by the media manager under this class.
 */
public interface IMediaManager extends SysListener
{
   /**
    * The channel the DSP sends from, or -1 while none is open.
    */
   public int getIngressChannel()
      throws MediaManagerException, WaitInterruptedException;

   /**
    * The channel whose statistics are read while none is sending.
    */
   public int getDefaultChannel()
      throws MediaManagerException, WaitInterruptedException;

   /**
    * Reads a channel's statistics into pegs, indexed as Pegs numbers them.
    */
   public void readPegs(int channel, int[] pegs)
      throws MediaManagerException, WaitInterruptedException;

   /**
    * The conference id of the channel sending, or -1 while none is open.
    */
   public int getActiveConferenceId()
      throws MediaManagerException, WaitInterruptedException;

   /**
    * The StreamingEncryptionTypes encryptionValue of the channel sending; non-encrypted while none
    * is open.
    */
   public int getActiveEncryptionType()
      throws MediaManagerException, WaitInterruptedException;
}
