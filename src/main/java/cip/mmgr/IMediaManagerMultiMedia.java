package cip.mmgr;

import app.sys.SysListener;
import app.sys.WaitInterruptedException;
import cip.callagent.CallId;

/**
 * The media manager's multimedia (video) channels, passed on to the DSP; published by the media
 * manager under this class. A channel is named by the conference and pass-through ids the call
 * control gave it, which the DSP takes as channel type and channel id.
 */
public interface IMediaManagerMultiMedia extends SysListener
{
   /**
    * Opens a receive channel; ackListener is told its address and port once the DSP has picked
    * the port.
    *
    * @param payload the most bytes of one UDP payload, then the RTP payload type
    * @param mediaFlags the RTCP mask
    * @param parameters the codec's parameter table, handed to the DSP as it is
    */
   public void openMultiMediaEgress(int conferenceId, int passThroughId, int codec,
      int lineInstance, int[] payload, int mediaFlags, int[] parameters, CallId callId,
      OpenChannelAckIF ackListener, VideoCommandIF commandListener)
      throws MediaManagerException, WaitInterruptedException;

   /**
    * Opens a send channel to a remote address and port.
    *
    * @param frame the frame sample rate, then the largest block
    * @param payloadType the RTP payload type sent
    * @param parameters the codec's parameter table, handed to the DSP as it is
    */
   public void openMultiMediaIngress(int conferenceId, int passThroughId, int codec,
      int remoteAddress, int remotePort, CallId callId, int[] frame, int payloadType,
      int[] parameters, VideoCommandIF commandListener)
      throws MediaManagerException, WaitInterruptedException;

   public void closeMultiMediaEgress(int conferenceId, int passThroughId, CallId callId)
      throws MediaManagerException, WaitInterruptedException;

   public void closeMultiMediaIngress(int conferenceId, int passThroughId, CallId callId)
      throws MediaManagerException, WaitInterruptedException;

   /**
    * A flow control command from the call control for the channel.
    */
   public void flowControl(int conferenceId, int passThroughId, CallId callId, int value)
      throws MediaManagerException, WaitInterruptedException;

   /**
    * A flow control notification for the channel.
    */
   public void flowControlNotify(int conferenceId, int passThroughId, int notification, int value)
      throws MediaManagerException, WaitInterruptedException;

   /**
    * A video command for the channel, with its data.
    */
   public void miscCommand(int conferenceId, int passThroughId, CallId callId, int commandType,
      int[] commandData)
      throws MediaManagerException, WaitInterruptedException;
}
