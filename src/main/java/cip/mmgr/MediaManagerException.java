package cip.mmgr;

/**
 * A media manager request that failed, with the status code it returned.
 */
public class MediaManagerException extends Exception
{
   private final int status;

   public MediaManagerException(int status)
   {
      super("status " + status);
      this.status = status;
   }

   public int getStatus()
   {
      return status;
   }
}
