package cip.sccp;

/**
 * A line with texts of any length: its number, name and label, and what its calls show.
 */
abstract class TripleTextBase extends SccpMessageHandler
{
   protected int callReference;
   protected int value;
   protected String text;
   protected String secondText;
   protected String thirdText;

   void execute()
   {
      if (getSessionListener() != null)
         getSessionListener().handleRegistration(callReference, text, secondText, thirdText, (value & 1) != 0,
               (value & 2) != 0, (value & 4) != 0, (value & 8) != 0);
   }
}
