/*
 * Binds the native input functions. The library loads with the class, and a load failure is only
 * printed, so later native calls throw UnsatisfiedLinkError.
 */
package cip.input.userio;

final class NativeInputManager {
   static native void initInput();
   static native void initOutput();
   static native Object getEvent();
   static native void shutDown();
   static native boolean lightLamp(int state, int id, int on, int off);

   static {
      try {
         System.loadLibrary("NativeIO");
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }
}
