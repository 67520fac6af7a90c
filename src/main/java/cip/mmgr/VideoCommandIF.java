package cip.mmgr;

import cip.callagent.CallId;

/**
 * Defines the commands that can be sent for video.
 */
public interface VideoCommandIF
{
  /**
   * Sends a command with additional integer parameters.
   *
   * @param callID A CallId identifies the call to which this command applies
   */
  public void sendCommandWithParams(int command, int callId,
    CallId callID, int vidEncRate, int[] intParams);

  /**
   * Sends a command.
   *
   * @param command An int Command that identifies the command to send.
   *
   * @param callID A CallId identifies the call to which this command applies
   */
  public void sendCommand(int command, int callId, CallId callID, int syncId);
}
