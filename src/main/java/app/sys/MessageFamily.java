package app.sys;

/**
 * A MessageFamily groups a set of messages, so that message ids of
 * different families do not collide. Two families are equal when
 * their ids are equal.
 *
 * @see ExtendedMessage
 */

public abstract class MessageFamily
{
   public abstract short getID();
   public abstract Proxy createProxy (MessageSink2 sink);

   /**
    * Returns the id so that equal families hash alike, as Hashtable keys require.
    */
   public final int hashCode()
   {
      return getID();
   }

   /**
    * The subclass is ignored, so two distinct families with one id are equal.
    */
   public final boolean equals(final Object obj)
   {
      boolean ret = true;
      if ((obj == null) || !(obj instanceof MessageFamily))
         ret = false;
      else {
         final MessageFamily mf = (MessageFamily)obj;
         if (getID() != mf.getID())
            ret = false;
      }
      return ret;
   }
}
