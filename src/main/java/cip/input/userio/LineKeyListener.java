package cip.input.userio;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

/**
 * Told of line key events (kind 3); the code is the line key's number.
 */
public interface LineKeyListener extends SysListener {
   public static final MessageFamily FAMILY = new MessageFamily() {
      public short getID() {
         return 0x0B01;
      }

      public Proxy createProxy(MessageSink2 sink) {
         return new LineKeyListenerProxy(sink);
      }
   };

   void processLineKey(int code, KeyAction action);

   /**
    * Sends message id 1 with the code, boxed, as P1 and the action as P2.
    */
   public final class LineKeyListenerProxy extends Proxy implements LineKeyListener {
      private static final short MSG_LINE_KEY = 1;

      public LineKeyListenerProxy(MessageSink2 sink) {
         super(sink);
      }

      public void processLineKey(int code, KeyAction action) {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, MSG_LINE_KEY, new Integer(code), action));
      }
   }
}
