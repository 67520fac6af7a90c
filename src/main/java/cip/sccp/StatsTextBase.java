package cip.sccp;

/**
 * The device's configuration as a call agent reports it: its name, instance, user and server
 * names, and how many lines and speed dials it has.
 */
abstract class StatsTextBase extends SccpMessageHandler
{
   protected String title;
   protected int status;
   protected int flags;
   protected int callReference;
   protected String text;
   protected String secondText;

   void execute()
   {
      if (getSessionListener() != null)
         getSessionListener().handleAddress(title, status, flags, callReference, text, secondText);
   }
}
