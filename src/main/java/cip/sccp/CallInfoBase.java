/*
 * Turns the protected fields that describe one call into a single callInfo report to the call
 * manager. execute maps the numeric call type and security status through fixed tables, and any
 * code outside a table becomes UNKNOWN. It pairs each number with its name and passes these pairs
 * on with the handler's callId and the call instance.
 */
package cip.sccp;

import cip.callagent.AddressPair;
import cip.callagent.CallId2;
import cip.callagent.CallType;
import cip.callagent.SecurityLevel;

/**
 * The parties of a call as a call agent describes them; the call model hears who called whom,
 * who is connected and who the call was redirected from.
 */
abstract class CallInfoBase extends SccpMessageHandler
{
   /**
    * Indexed by callType: 0 unknown, 1 inbound, 2 outbound, 3 forward, so a callType of 7 or -1
    * reports UNKNOWN.
    */
   private static final CallType[] callTypes = { CallType.UNKNOWN, CallType.INBOUND, CallType.OUTBOUND,
         CallType.FORWARD };

   private static final SecurityLevel[] securityLevels = { SecurityLevel.UNKNOWN, SecurityLevel.UNAUTHENTICATED,
         SecurityLevel.AUTHENTICATED, SecurityLevel.ENCRYPTED };

   protected int callType;
   protected int originalRedirectReason;
   protected int lastRedirectReason;
   protected CallId2 callInstance;
   protected int securityStatus;
   protected int restrictionBits;
   protected String callingParty;
   protected String alternateCallingParty;
   protected String calledParty;
   protected String originalCalledParty;
   protected String lastRedirectingParty;
   protected String callingVoiceMailbox;
   protected String calledVoiceMailbox;
   protected String originalCalledVoiceMailbox;
   protected String lastRedirectingVoiceMailbox;
   protected String callingPartyName;
   protected String calledPartyName;
   protected String originalCalledPartyName;

   void execute()
   {
      CallType type = callType >= 0 && callType < callTypes.length ? callTypes[callType] : CallType.UNKNOWN;
      SecurityLevel security = securityStatus >= 0 && securityStatus < securityLevels.length
            ? securityLevels[securityStatus] : SecurityLevel.UNKNOWN;
      AddressPair caller = new AddressPair(callingParty, callingPartyName);
      AddressPair called = new AddressPair(calledParty, calledPartyName);
      AddressPair redirected = new AddressPair(originalCalledParty, originalCalledPartyName);
      // The fifth argument is the caller for an inbound call and the called party for any other
      // type, including UNKNOWN from a bad code; callType 1 gives caller.
      getCallManager().callInfo(callId, type, caller, called, type == CallType.INBOUND ? caller : called,
            redirected, callInstance, security);
   }
}
