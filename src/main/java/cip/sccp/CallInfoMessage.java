/*
 * Parses a call information message into fields inherited from CallInfoBase. The fields arrive in
 * a fixed order: a call id, six integer call attributes, and then twelve variable-length strings
 * for parties, voice mailboxes and names.
 */
package cip.sccp;

import cip.callagent.CallId2;

import java.io.IOException;

final class CallInfoMessage extends CallInfoBase
{
   private static final int messageId = 330;

   CallInfoMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      // The reads must follow the wire layout exactly, because swapping any two of them shifts
      // every field after it.
      callId = sis.readCallId();
      callType = sis.readInt();
      originalRedirectReason = sis.readInt();
      lastRedirectReason = sis.readInt();
      // The raw integer is converted through CallId2.fromValue rather than stored as read.
      callInstance = CallId2.fromValue(sis.readInt());
      securityStatus = sis.readInt();
      restrictionBits = sis.readInt();
      callingParty = sis.readVariableString();
      alternateCallingParty = sis.readVariableString();
      calledParty = sis.readVariableString();
      originalCalledParty = sis.readVariableString();
      lastRedirectingParty = sis.readVariableString();
      callingVoiceMailbox = sis.readVariableString();
      calledVoiceMailbox = sis.readVariableString();
      originalCalledVoiceMailbox = sis.readVariableString();
      lastRedirectingVoiceMailbox = sis.readVariableString();
      callingPartyName = sis.readVariableString();
      calledPartyName = sis.readVariableString();
      originalCalledPartyName = sis.readVariableString();
   }
}
