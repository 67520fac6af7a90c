/*
 * One callback per call id with vendor id, app id and user data.
 */
package cip.callagent;

public interface DeviceEventListener {
  public void deviceToUserData(CallId callId, int vendorId, int appId, String userData);
}
