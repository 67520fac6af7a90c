/*
 * Reads a block of sets, each made of 16 index bytes followed by 16 shorts. Each set is trimmed to
 * its last used entry. The sets then go, with the offset and total count, to the session listener
 * if one is registered.
 */
package cip.sccp;

import java.io.IOException;

final class SoftKeySetMessage extends SccpMessageHandler
{
   private static final int messageId = 265;
   private static final int setSize = 16;

   private int setOffset;
   private int setCount;
   private int totalCount;
   private SoftKeySet[] sets;

   SoftKeySetMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      setOffset = sis.readInt();
      setCount = sis.readInt();
      totalCount = sis.readInt();

      // setCount from the stream sizes the array; a count of zero reads no sets.
      sets = new SoftKeySet[setCount];
      for (int i = 0; i < setCount; i++)
      {
         final byte[] templateBytes = sis.readBytes(setSize);
         final short[] infoShorts = sis.readShorts(setSize);

         sets[i] = new SoftKeySet()
         {
            {
               // keep the entries up to the last one in use
               int used = 0;
               // Example: bytes 3, 0, 5 followed by zeros give used 3, which keeps three entries
               // including the 0 in the middle; all zeros give empty arrays.
               for (int j = 0; j < templateBytes.length; j++)
               {
                  if (templateBytes[j] > 0)
                  {
                     used = j + 1;
                  }
               }
               indexes = new byte[used];
               System.arraycopy(templateBytes, 0, indexes, 0, used);
               helpIds = new short[used];
               // helpIds is cut to the same length so both arrays stay aligned by index.
               System.arraycopy(infoShorts, 0, helpIds, 0, used);
            }
         };
      }
   }

   void execute()
   {
      if (getSessionListener() != null)
         getSessionListener().handleDialPeerList(setOffset, totalCount, sets);
   }
}
