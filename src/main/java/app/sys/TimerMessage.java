package app.sys;

/**
 * The message a TimerProvider.TimerHandle posts when its Timer fires (id 1) or is cancelled (id 2).
 */
public final class TimerMessage extends SysMessage
{
   private final short id;
   private final Timer timer;

   TimerMessage (final Object source, final short id, final Timer timer)
   {
      super(source);
      this.id = id;
      this.timer = timer;
   }

   public short getMessageId()
   {
      return id;
   }

   public MessageFamily getFamily()
   {
      return TimerProvider.FAMILY;
   }

   public static Timer getTimer (final TimerMessage msg)
   {
      return msg.timer;
   }
}
