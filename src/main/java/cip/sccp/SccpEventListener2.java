/*
 * Declares a listener with three int connection-state constants, one state callback, and
 * notifications for calls, each keyed by an int call id.
 */
package cip.sccp;

interface SccpEventListener2 {
   int STATE_ACTIVE = 1;
   int STATE_PENDING = 2;
   int STATE_CLOSED = 3;

   void onStateChanged(int state);

   void onCallStarted(int callId);

   void onMessageReceived(int callId, int value1, int value2, String text);

   void onNameReceived(int callId, String name);

   void onRouteChanged(int callId, int route);

   void onLabelChanged(int callId, String label);

   void onCounterUpdated(int callId, int counter);

   void onTimeout(int callId);

   void onPairUpdated(int callId, int value);

   void onClosed(int callId);
}
