package cip.sccp;

/**
 * A speed dial with texts of any length: its number and label.
 */
abstract class DualTextBase extends SccpMessageHandler
{
   protected int value;
   protected String text;
   protected String secondText;

   void execute()
   {
      if (getSessionListener() != null)
         getSessionListener().handleNotice(value, text, secondText);
   }
}
