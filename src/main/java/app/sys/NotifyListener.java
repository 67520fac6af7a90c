/*
 * Defines a no-argument notification callback and its proxy, which sends it as a family 0x0601
 * message to a sink.
 */
package app.sys;

/**
 * The NotifyListener interface specification.
 */

public interface NotifyListener extends SysListener
{
   void onNotify();

   final static MessageFamily FAMILY = new MessageFamily() {
      public short getID() {
         return 0x0601;
      }
      public Proxy createProxy (final MessageSink2 sink) {
         return new NotifyListenerProxy(sink);
      }
   };

   final static class NotifyListenerProxy extends Proxy implements NotifyListener
   {
      public NotifyListenerProxy (final MessageSink2 sink)
      {
         super(sink);
      }

      public void onNotify()
      {
         // The message carries no arguments; code 0 alone identifies it within the family.
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_NOTIFY));
      }

      private final static short CODE_NOTIFY = 0;
   }
}
