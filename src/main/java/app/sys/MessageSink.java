package app.sys;

/**
 * A MessageSink posts the messages for its target on a
 * {@link MessageQueueThread}.
 */

public final class MessageSink implements MessageSink2
{
   private MessageSink2 target;
   private final MessageQueueThread queue;

   private static final int DEFAULT_PRIORITY = 10;

   /**
    * Constructs a message sink.
    */
   public MessageSink (final Module module, final String name, final MessageSink2 dst, final int highwater, final int priority, final boolean dropping)
   {
      // Owns a new queue thread, registers with it and starts it. The sharing constructor below
      // leaves starting to the caller.
      target = dst;
      queue = new MessageQueueThread (module, name, highwater, priority, dropping);
      queue.addSink(this);
      queue.start();
   }

   public MessageSink (final MessageSink2 dst, final MessageQueueThread queue)
   {
      target = dst;
      this.queue = queue;
      queue.addSink(this);
   }

   /**
    * Returns the target for this <tt>MessageSink</tt>.
    * @return The target.
    */
   public MessageSink2 getTarget()
   {
      return target;
   }

   /**
    * Sends a system message
    * @param msg The message
    */
   public void sinkMessage (final SysMessage msg)
   {
      // After detach the target is null, so further messages are dropped with a warning.
      if (target != null)
         queue.post(this,msg);
      else
         System.out.println("Warning: Message sink does not exist");
   }

   /**
    * Detachs the associated {@link MessageQueueThread}, after which
    * this sink no longer delivers messages.
    */

   public void detach()
   {
      // With an autoStop queue, this stops the thread if this was its last sink.
      queue.removeSink(this);
      target = null;
   }
}
