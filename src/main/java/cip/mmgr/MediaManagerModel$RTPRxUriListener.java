/*
 * Handles RTP receive URIs of the form command:address[:port[:volume]], where the command is RTPRx
 * for unicast or RTPMRx for multicast, and the address may be Stop. uriFired checks the tokens in
 * order and records one result on the PendingUriRequest, with code 0 for success and 1 for
 * failure. On success it opens a stream through the model and notifies an event. Per-request
 * fields are reset at the start of each call, while nextPort persists so that auto-assigned ports
 * rotate.
 */
package cip.mmgr;

import cip.callagent.CallId;
import cip.collections.util.Tokenizer;
import cip.io.IpAddresses;
import cip.push.PendingUriRequest;
import cip.push.p;

class MediaManagerModel$RTPRxUriListener implements p
{
   private MediaManagerModel$RTPRxUriListener(MediaManagerModel owner)
   {
      model = owner;
      // Auto-assigned ports start at 20480, the bottom of the accepted range.
      nextPort = 20480;
   }

   MediaManagerModel$RTPRxUriListener(MediaManagerModel owner, MediaManagerModelToken token)
   {
      this(owner);
   }

   /**
    * The overload that takes a URI type has an empty body; only the two-argument form below acts.
    */
   @Override
public void uriFired(String uri, int uriType, PendingUriRequest pendingUriRequest)
   {
   }

   @Override
public void uriFired(String uri, PendingUriRequest uriRequest)
   {
      // Reset on each request because one instance handles every URI. A stale port would otherwise
      // bypass the auto-assignment below.
      streamId = 0;
      port = 0;
      ipAddress = 0;
      Tokenizer tokenizer = new Tokenizer(uri, ":");
      // At least a command and an address are needed; for example, "RTPRx" alone is one token and
      // is rejected.
      if(tokenizer.countTokens() < 2)
      {
         uriRequest.recordResult(uri, "Invalid Syntax", 1);
         return;
      }
      if(tokenizer.hasMoreElements())
      {
         command = (String)tokenizer.nextToken();
         if(!command.equals("RTPRx") && !command.equals("RTPMRx"))
         {
            uriRequest.recordResult(uri, "Invalid Command", 1);
            return;
         }
      }
      if(tokenizer.hasMoreElements())
      {
         String address = (String)tokenizer.nextToken();
         if(address.startsWith("//"))
        {
            address = address.substring(2);
         }
         // Stop skips the active check and port parsing. It calls the model with (true, false),
         // whereas the transmit listener passes (false, true).
         if(address.equals("Stop"))
         {
            MediaManagerModel._access$14(model, true, false);
            uriRequest.recordResult(uri, "Success", 0);
            MediaManagerModel._access$1(model).notifyEvent(24);
            return;
         }
         ipAddress = MediaManagerModel._access$15(model, IpAddresses.parseIpv4(address));
         if(ipAddress == 0)
         {
            uriRequest.recordResult(uri, "IP Address is invalid", 1);
            return;
         }
         // Unicast receive may omit the port and get one auto-assigned; multicast must name it.
         if(!tokenizer.hasMoreElements() && command.equals("RTPMRx"))
         {
            uriRequest.recordResult(uri, "Port is required for Multicast", 1);
            return;
         }
      }
      boolean invalid = false;
      // Both model flags must be clear, or the request ends with "Rx already active". This check
      // runs before the port is parsed.
      if(!MediaManagerModel._access$16(model) && !MediaManagerModel._access$17(model))
      {
         if(tokenizer.hasMoreElements())
         {
            String portText = (String)tokenizer.nextToken();
            try
            {
               port = Short.parseShort(portText);
               if(port < 20480 || port > 32768)
               {
                  // An explicit 0 passes here and is later replaced by an auto-assigned port.
                  if(port != 0)
                  {
                     uriRequest.recordResult(uri, "Port is out of range (20480 to 32768)", 1);
                     invalid = true;
                  }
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
                  // 32768 does not fit in a short, so it arrives here. It is kept as -32768, which
                  // has the same 16-bit pattern. Larger values such as 40000 are rejected.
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
         }
         if(tokenizer.hasMoreElements())
         {
            try
            {
               // The optional fourth token is a volume. The parsed value goes to the model and is
               // read back to check it lies in 0 to 100; otherwise -1 is handed over and the
               // request fails.
               MediaManagerModel._access$18(model, Short.parseShort((String)tokenizer.nextToken()));
               if(MediaManagerModel._access$19(model) < 0 || MediaManagerModel._access$19(model) > 100)
               {
                  MediaManagerModel._access$18(model, (short) -1);
                  uriRequest.recordResult(uri, "Volume invalid", 1);
                  return;
               }
            }
            catch(NumberFormatException e)
            {
               uriRequest.recordResult(uri, "Volume invalid", 1);
               return;
            }
         }
         // No port given: take the next port from the rotating range
         if(port == 0)
         {
            port = nextPort;
            nextPort += 2;
            // Short arithmetic wraps past 32767. After 32766 is handed out, nextPort becomes
            // -32768 and is reset here to 20480.
            if(nextPort < 20480)
            {
               nextPort = 20480;
            }
         }
         try
         {
            if(command.equals("RTPMRx"))
            {
               model.openMulticastReceiveStream(1, -1, 4, 20, ipAddress, port, 3);
               MediaManagerModel._access$20(model, true);
               uriRequest.recordResult(uri, "Success", 0);
            }
            else
            {
               int channelId[] = new int[1];
               // Unicast receive opens an egress channel on the model with the chosen port and
               // address; the returned id becomes the success text.
               streamId = model.openEgressChannel(1, -1, CallId.EMPTY, 4, 20, port, ipAddress, channelId, 0, 0, (short) 0, (short) 0, new byte[0], new byte[0]);
               MediaManagerModel._access$21(model, true);
               // -32768 is the wrapped short form of 32768, so it is reported unsigned.
               uriRequest.recordResult(uri, streamId == -32768 ? "32768" : String.valueOf(streamId), 0);
            }
            // The event is sent after either kind of successful open, never after a failure.
            MediaManagerModel._access$1(model).notifyEvent(23);
         }
         catch(MediaManagerException e)
         {
            // The flag accessors after the open call are skipped when it throws, and no event is
            // sent.
            uriRequest.recordResult(uri, "Create Stream Failed", 1);
         }
         return;
      }
      uriRequest.recordResult(uri, "Rx already active", 1);
   }

   private final MediaManagerModel model;
   /**
    * Persists across requests and holds the next port to hand out when none is given.
    */
   private short nextPort;
   private short port;
   private int ipAddress;
   private short streamId;
   private String command;
}
