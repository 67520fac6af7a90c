/*
 * Handles RTP transmit URIs of the form command:address:port, with RTPTx for unicast or RTPMTx for
 * multicast, or command:Stop. uriFired checks the tokens in order and records one result on the
 * PendingUriRequest, with 0 for success and 1 for failure. On success it opens a transmit stream
 * through the model and notifies an event. Unlike receive, a port is mandatory and there is no
 * volume token.
 */
package cip.mmgr;

import cip.callagent.CallId;
import cip.collections.util.Tokenizer;
import cip.io.IpAddresses;
import cip.push.PendingUriRequest;
import cip.push.p;

class MediaManagerModel$RTPTxUriListener implements p
{
   private MediaManagerModel$RTPTxUriListener(MediaManagerModel owner)
   {
      model = owner;
   }

   MediaManagerModel$RTPTxUriListener(MediaManagerModel owner, MediaManagerModelToken token)
   {
      this(owner);
   }

   @Override
public void uriFired(String uri, int uriType, PendingUriRequest pendingUriRequest)
   {
   }

   @Override
public void uriFired(String uri, PendingUriRequest uriRequest)
   {
      // Reset on each request because the instance is reused; command is overwritten on every path
      // before it is read.
      port = 0;
      ipAddress = 0;
      System.out.println("Got: " + uri);
      Tokenizer tokenizer = new Tokenizer(uri, ":");
      // Exactly two or three tokens are allowed: RTPTx:addr:20480 has three and a Stop request has
      // two, while four or more is a syntax error.
      if(tokenizer.countTokens() != 2 && tokenizer.countTokens() != 3)
      {
         uriRequest.recordResult(uri, "Invalid Syntax", 1);
         return;
      }
      command = (String)tokenizer.nextToken();
      if(!command.equals("RTPTx") && !command.equals("RTPMTx"))
      {
         uriRequest.recordResult(uri, "Invalid Command", 1);
         return;
      }
      String address = (String)tokenizer.nextToken();
      if(address.startsWith("//"))
      {
         address = address.substring(2);
      }
      if(address.equals("Stop"))
      {
         // Stop passes (false, true) to the model, the mirror of the receive listener's (true,
         // false).
         MediaManagerModel._access$14(model, false, true);
         uriRequest.recordResult(uri, "Success", 0);
         MediaManagerModel._access$1(model).notifyEvent(22);
         return;
      }
      ipAddress = MediaManagerModel._access$15(model, IpAddresses.parseIpv4(address));
      if(ipAddress == 0)
      {
         uriRequest.recordResult(uri, "IP Address is invalid", 1);
         return;
      }
      // A two-token URI that is not Stop fails here, because transmit needs a destination port.
      if(!tokenizer.hasMoreElements())
      {
         uriRequest.recordResult(uri, "Port is required for TX", 1);
         return;
      }
      boolean invalid = false;
      String portText = (String)tokenizer.nextToken();
      try
      {
         port = Short.parseShort(portText);
         // Unlike receive, port 0 gets no exemption and fails this range check.
         if(port < 20480 || port > 32768)
         {
        	 uriRequest.recordResult(uri, "Port is out of range (20480 to 32768)", 1);
        	 invalid = true;
         }
         else if(port % 2 != 0)
         {
        	 uriRequest.recordResult(uri, "Port not even", 1);
        	 invalid = true;
         }
      }
      catch(NumberFormatException e)
      {
         try
         {
            // 32768 overflows a short, so it is kept as -32768, which has the same 16-bit pattern.
            if(Integer.parseInt(portText) == 32768)
            {
               port = -32768;
            }
            else
            {
               uriRequest.recordResult(uri, "Port is out of range (20480 to 32768)", 1);
               invalid = true;
            }
         }
         catch(NumberFormatException e2)
         {
            uriRequest.recordResult(uri, "Port invalid", 1);
            invalid = true;
         }
      }
      if(invalid)
      {
         return;
      }
      // The active check runs only after the port is valid, so a bad port is reported even while
      // Tx is active.
      if(!MediaManagerModel._access$22(model) && !MediaManagerModel._access$23(model))
      {
         try
         {
            if(command.equals("RTPMTx"))
            {
               model.openMulticastTransmitStream(1, -1, 4, 20, ipAddress, port, true);
               MediaManagerModel._access$24(model, true);
            }
            else
            {
               // Unicast transmit opens an ingress channel on the model, with the destination
               // address and port given first.
               model.openIngressChannel(1, -1, CallId.EMPTY, ipAddress, port, 4, 20, true, 184, 0, (short) 0, (short) 0, new byte[0], new byte[0]);
               MediaManagerModel._access$25(model, true);
            }
            uriRequest.recordResult(uri, "Success", 0);
            MediaManagerModel._access$1(model).notifyEvent(21);
         }
         catch(MediaManagerException e)
         {
            // The flag accessors are skipped when opening throws, and no event is sent.
            uriRequest.recordResult(uri, "Create Stream Failed", 1);
         }
         return;
      }
      uriRequest.recordResult(uri, "Tx already active", 1);
   }

   private final MediaManagerModel model;
   private short port;
   private int ipAddress;
   private String command;
}
