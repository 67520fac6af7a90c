package app.sys;

import cip.collections.util.BlockingQueue;
import cip.collections.util.UnrecoverableErrors;

import java.util.Vector;

/**
 * A MessageQueueThread is a thread that processes the messages sitting into
 * the queue.
 */

public final class MessageQueueThread extends SystemThread
{
   private final BlockingQueue queue;
   private static final int INITIAL_CAPACITY = 20;
   private final Vector pending = new Vector (INITIAL_CAPACITY);
   private final boolean autoStop;

   /**
    * Constructs a MessageQueueThread.
    * @param highwater The high watermark
    */
   public MessageQueueThread (final Module parent, final String name, final int highwater, final int priority, final boolean dropping, final boolean autostop)
   {
      super (parent, name+" MQThread");
      // With dropping, the second limit is four times the high watermark, so 20 becomes 80.
      // Otherwise both limits equal it.
      queue = new BlockingQueue (name+"BQ", highwater, dropping ? highwater*4 : highwater, this);
      this.autoStop = autostop;
      setPriority (priority);
   }

     public MessageQueueThread (final Module parent, final String name, final int highwater, final int priority, final boolean dropping)
   {
     this (parent, name, highwater, priority, dropping, true);
   }
   /**
    * Adds a MessageSink to the queue.
    */
   public void addSink (final MessageSink sink)
   {
      synchronized (pending) {
         pending.addElement (sink);
      }
   }

   /**
    * Removes a MessageSink from the queue.
    */
   public void removeSink (final MessageSink sink)
   {
      synchronized (pending) {
         pending.removeElement (sink);
      }
      // With autoStop, removing the last sink shuts the thread down.
      if (autoStop && pending.isEmpty())
         shutdown();
   }

   /**
    * Adds the message to the queue.
    */
   public void post (final MessageSink sink, final SysMessage message)
   {
     // only post while the queue is open
      if (!queue.isClosed()) {
         QueuedMessage msg = new QueuedMessage();
         QueuedMessage.setSink(msg,sink);
         QueuedMessage.setMessage(msg,message);
         try {
            // If put is interrupted, the message is dropped without notice.
            queue.put(msg);
         } catch (InterruptedException iex) {
           // the message is dropped
         }
      }
   }

   protected void stopWork()
   {
      // After closing, post ignores any further messages.
      queue.close();
   }

   /**
    * Executes the message queue thread, the thread waits for
    * a new message in the queue.
    */

   protected void execute()
   {
      while (isRunning()) {
         QueuedMessage msg = null;
         try {
            msg = (QueuedMessage)queue.take();
         } catch (InterruptedException iex) {
            // the loop condition decides whether to go on
            continue;
         } catch (Throwable th) {
            System.out.println(""+this+": internal error while waiting for messages "+th);
            th.printStackTrace();
            // Any failure other than interruption while taking ends the loop. The helper may
            // rethrow it instead of returning.
            UnrecoverableErrors.rethrowIfUnrecoverable(th, toString());
            return;
         }
         final Throwable failure = deliver(msg);
         if (failure != null) {
            System.out.println(""+this+": error sending message "+QueuedMessage.getMessage(msg)+" "+failure);
            failure.printStackTrace();
         }
      }
   }

   /**
    * Returns the failure rather than throwing, so that one failing handler does not stop delivery
    * of later messages. A null target means the sink was detached after posting, and the message
    * is skipped.
    */
   private Throwable deliver (QueuedMessage msg)
   {
      Throwable failure = null;
      try {
         MessageSink2 target = QueuedMessage.getSink(msg).getTarget();
         if (target != null)
            target.sinkMessage(QueuedMessage.getMessage(msg));
      } catch (Throwable th) {
         th.printStackTrace();
         UnrecoverableErrors.rethrowIfUnrecoverable(th, toString());
         failure = th;
      }
      return failure;
   }
}
