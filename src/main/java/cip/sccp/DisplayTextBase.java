package cip.sccp;

/**
 * A service URL button: its URL and label.
 */
abstract class DisplayTextBase extends SccpMessageHandler
{
   protected int value;
   protected String text;
   protected String secondText;

   void execute()
   {
      if (getSessionListener() != null)
         getSessionListener().handleStatus(value, text, secondText);
   }
}
