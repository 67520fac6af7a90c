/*
 * Binds a native restart hook; a failed library load is only printed.
 */
package app.sys;

final class NativeRestartHelper {

   static native void onRestart();

   static {
      try {
         System.loadLibrary("NativeHelper");
      }
      catch(Throwable e) {
         e.printStackTrace();
      }
   }

}
