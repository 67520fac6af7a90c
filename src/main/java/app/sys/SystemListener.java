/*
 * Defines the system-wide event callbacks: lifecycle, call progress, configuration, errors, idle,
 * reset, and agent attach or detach. Its proxy posts each callback as a family 0x0605 message to a
 * sink instead of running listener logic.
 */
package app.sys;

import cip.config.ConfigManager$3;

/**
 * The SystemListener interface specification.
 */

public interface SystemListener extends SysListener
{
   void onStart();
   void onStop();
   void onDial();
   void onRing();
   void onHangup();
   void onConnect();
   void onConfigUpdate(ConfigManager$3 config);
   void onError();
   void onIdle();

   /**
    * Called on a system reset.
    */

   void onReset();

   /**
    * Called when an agent has been attached to the system.
    */

   void onAgentAttached (CallAgentListener agentListener);

   /**
    * Called when an agent has been detached from the system.
    */

   void onAgentDetached (CallAgentListener agentListener);

   /**
    * FAMILY is the factory callers use to get a SystemListener that queues events for a given
    * sink.
    */
   final static MessageFamily FAMILY = new MessageFamily() {
      public short getID() {
         return 0x0605;
      }
      public Proxy createProxy (final MessageSink2 sink) {
         return new SystemListenerProxy(sink);
      }
   };

   /**
    * Implements every callback by building a message and passing it to the sink; it declares no
    * fields of its own besides the codes.
    */
   final static class SystemListenerProxy extends Proxy implements SystemListener
   {
      public SystemListenerProxy (final MessageSink2 sink)
      {
         super(sink);
      }

      public void onStart()
      {
         // Most callbacks send only a code, so the receiver tells them apart by message code
         // within family 0x0605.
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_START));
      }

      public void onStop()
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_STOP));
      }

      public void onDial()
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_DIAL));
      }

      public void onRing()
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_RING));
      }

      public void onConnect()
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_CONNECT));
      }

      public void onHangup()
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_HANGUP));
      }

      public void onConfigUpdate (ConfigManager$3 config)
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_CONFIG_UPDATE));
      }

      public void onError()
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_ERROR));
      }

      public void onIdle()
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_IDLE));
      }

      public void onAgentAttached (CallAgentListener agent)
      {
         // Attach and detach carry the agent listener as the sole argument, under separate codes
         // 10 and 11.
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_AGENT_ATTACHED, agent));
      }

      public void onAgentDetached (CallAgentListener agent)
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_AGENT_DETACHED, agent));
      }

      public void onReset()
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_RESET));
      }

      /**
       * Codes must stay unique within this family. Their values follow no event order: start is 13
       * while stop is 1.
       */
      private final static short CODE_STOP     	= 1;
      private final static short CODE_DIAL     	= 2;
      private final static short CODE_CONFIG_UPDATE = 3;
      private final static short CODE_IDLE     	= 4;
      private final static short CODE_RING     	= 5;
      private final static short CODE_HANGUP   	= 6;
      private final static short CODE_CONNECT  	= 7;
      private final static short CODE_ERROR    	= 8;
      private final static short CODE_AGENT_ATTACHED = 10;
      private final static short CODE_AGENT_DETACHED = 11;
      private final static short CODE_RESET    	= 12;
      private final static short CODE_START     = 13;
   }
}
