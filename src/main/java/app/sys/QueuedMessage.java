/*
 * Pairs a message with the sink it was posted through, so a queue thread can later deliver it to
 * that sink's target.
 */
package app.sys;

/**
 * A QueuedMessage encapsulates the sys message and the message sink.
 *
 */

public final class QueuedMessage
{
   private MessageSink sink;
   private SysMessage  message;

   static MessageSink setSink(QueuedMessage msg, MessageSink sink)
   {
     // Returns the value just stored.
     return msg.sink = sink;
   }

   static SysMessage setMessage(QueuedMessage msg, SysMessage sysmsg)
   {
     return msg.message = sysmsg;
   }

   static SysMessage getMessage(QueuedMessage msg)
   {
      return msg.message;
   }

   static MessageSink getSink(QueuedMessage msg)
   {
      return msg.sink;
   }
}
