/*
 * Static forwarders to NativePopupNotification for call start and end. Any Exception is printed
 * and swallowed, so callers never see native failures.
 */
package cip.notify;

/**
 * Local endpoint to trigger native popup notifications
 */
public final class PopupNotifier {

	public static void notifyIncomingCall (int callId, String caller, String subject) {
		
		try {
			NativePopupNotification.notifyIncomingCall (callId, caller, subject);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void notifyEndCall (int callId) {

		try {
			NativePopupNotification.notifyEndCall (callId);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
