/*
 * Defines a listener for call agent handles and a proxy that, rather than acting, wraps each call
 * as a message in family 0x0606 for a sink.
 */
package app.sys;

import cip.callagent.CallAgentHandle;

/**
 * the call agent listener interface.
 *
 */

public interface CallAgentListener extends SysListener
{
   /**
    * Called with a reference to a call agent.
    */
   void onCallAgent (CallAgentHandle agent);

   final static MessageFamily FAMILY = new MessageFamily() {
      public short getID() {
         return 0x0606;
      }
      public Proxy createProxy (final MessageSink2 sink) {
         return new CallAgentListenerProxy(sink);
      }
   };

   final static class CallAgentListenerProxy extends Proxy implements CallAgentListener
   {
      public CallAgentListenerProxy (final MessageSink2 sink)
      {
         super(sink);
      }

      public void onCallAgent (CallAgentHandle agent)
      {
         // The handle becomes the message's single argument, tagged with CODE_CALL_AGENT so the
         // receiver can tell this call apart.
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_CALL_AGENT, agent));
      }

      private final static short CODE_CALL_AGENT = 1;
   }
}
