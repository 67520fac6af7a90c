/*
 * Declares the misc-key listener and its message family. The family's proxy turns each onKeyAction
 * call into a message sent to the sink it wraps, so a subscriber gets the key through its
 * MessageSink2.
 */
package cip.input.userio;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

/**
 * Told of the misc key (kind 10).
 */
public interface MiscListener extends SysListener {
   public static final MessageFamily FAMILY = new MessageFamily() {
      public short getID() {
         return 0x0B02;
      }

      // The proxy wraps the given sink; every call on it becomes a message to that sink.
      public Proxy createProxy(MessageSink2 sink) {
         return new MiscListenerProxy(sink);
      }
   };

   void onKeyAction(KeyAction action);

   /**
    * Sends message id 1 with the action as P1.
    */
   public final class MiscListenerProxy extends Proxy implements MiscListener {
      private static final short MSG_KEY_ACTION = 1;

      public MiscListenerProxy(MessageSink2 sink) {
         super(sink);
      }

      public void onKeyAction(KeyAction action) {
         // A receiving sink tells this message apart by family ID 0x0B02 and message id 1.
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_KEY_ACTION, action));
      }
   }
}
