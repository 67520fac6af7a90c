/*
 * Defines callbacks for a module's lifecycle changes and a proxy that forwards each change as a
 * message in family 0x0602 to a sink. FAMILY.createProxy is how a sink gets a DeviceListener that
 * queues events rather than handles them.
 */
package app.sys;

public interface DeviceListener extends SysListener
{
   void onStarted(Module module);
   void onStopped(Module module);
   void onPaused(Module module);
   void onResumed(Module module);
   void onFailed(Module module);

   /**
    * Families compare equal by ID alone, so 0x0602 must stay distinct from the other listener
    * families here.
    */
   final static MessageFamily FAMILY = new MessageFamily() {
      public short getID() {
         return 0x0602;
      }
      public Proxy createProxy (final MessageSink2 sink) {
         return new DeviceListenerProxy(sink);
      }
   };

   final static class DeviceListenerProxy extends Proxy implements DeviceListener
   {
      public DeviceListenerProxy (final MessageSink2 sink)
      {
         super(sink);
      }

      public void onStarted(Module module)
      {
         // Every callback uses the one message code CODE_DEVICE, followed by the module and a
         // boxed event number; for example, onPaused sends the module and then 3.
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_DEVICE, module, new Integer(DEVICE_START)));
      }

      public void onStopped (Module module)
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_DEVICE, module, new Integer(DEVICE_STOP)));
      }

      public void onPaused (Module module)
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_DEVICE, module, new Integer(DEVICE_PAUSE)));
      }

      public void onResumed (Module module)
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_DEVICE, module, new Integer(DEVICE_RESUME)));
      }

      public void onFailed (Module module)
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_DEVICE, module, new Integer(DEVICE_FAILED)));
      }

      private final static short CODE_DEVICE = 0;

      /**
       * These numbers, not separate message codes, tell the receiver which lifecycle event
       * happened, so they must stay distinct.
       */
      private final static int DEVICE_START  = 1;
      private final static int DEVICE_STOP   = 2;
      private final static int DEVICE_PAUSE  = 3;
      private final static int DEVICE_RESUME = 4;
      private final static int DEVICE_FAILED = 5;
   }
}
