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
}
