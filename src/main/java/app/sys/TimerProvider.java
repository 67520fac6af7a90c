package app.sys;

/**
 * Implemented by objects that want to hear from their Timers.
 *
 * @see Timer
 */
public interface TimerProvider extends SysListener
{
   void timerFired (Timer source);
   void timerCanceled (Timer source);

   /**
    * Family 0x0604: code 1 is a firing, code 2 a cancellation; the Timer travels with the message.
    */
   final static MessageFamily FAMILY = new MessageFamily() {
      public short getID() {
         return 0x0604;
      }
      public Proxy createProxy (final MessageSink2 sink) {
         return new TimerHandle(sink);
      }
   };

   /**
    * The listener a Timer is built with. It turns each call into a TimerMessage for its sink, so
    * the owner hears of its timers on its own queue thread rather than on the timer thread.
    */
   class TimerHandle extends Proxy implements TimerProvider
   {
      public TimerHandle (final MessageSink2 sink)
      {
         super(sink);
      }

      public void timerFired (Timer source)
      {
         getSink().sinkMessage(new TimerMessage(this, CODE_FIRED, source));
      }

      public void timerCanceled (Timer source)
      {
         getSink().sinkMessage(new TimerMessage(this, CODE_CANCELED, source));
      }

      private final static short CODE_FIRED    = 1;
      private final static short CODE_CANCELED = 2;
   }
}
