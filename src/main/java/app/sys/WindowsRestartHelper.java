/*
 * Constructing it logs a line and invokes the native restart hook.
 */
package app.sys;

class WindowsRestartHelper {

   WindowsRestartHelper() {
      System.out.println("Win32 Restart Helper Called");
      NativeRestartHelper.onRestart();
   }

}
