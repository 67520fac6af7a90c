/*
 * Defines callbacks for resources being added, removed, granted or revoked under a reservation.
 * Its proxy sends each callback as a family 0x0603 message to a sink instead of handling it.
 */
package app.sys;

public interface ResourceListener extends SysListener
{
   void resourceAdded (Reservation res, Resource resource);
   void resourceRemoved (Reservation res, Resource resource);
   void reservationGranted (Reservation res, Resource resource);
   void reservationRevoked (Reservation res, Resource resource, boolean canResume);

   final static MessageFamily FAMILY = new MessageFamily() {
      public short getID() {
         return 0x0603;
      }
      public Proxy createProxy (final MessageSink2 sink) {
         return new ResourceListenerProxy(sink);
      }
   };

   final static class ResourceListenerProxy extends Proxy implements ResourceListener
   {
      public ResourceListenerProxy (final MessageSink2 sink)
      {
         super(sink);
      }

      /**
       * Each proxy method posts one message whose code names the event and whose arguments are the
       * reservation, then the resource.
       */
      public void resourceAdded (Reservation res, Resource resource)
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_RESOURCE_ADDED, res, resource));
      }

      public void resourceRemoved (Reservation res, Resource resource)
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_RESOURCE_REMOVED, res, resource));
      }

      public void reservationGranted (Reservation res, Resource resource)
      {
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_RESERVATION_GRANTED, res, resource));
      }

      public void reservationRevoked (Reservation res, Resource resource, boolean canResume)
      {
         // The revocation also carries canResume boxed as a Boolean, making it the only message
         // here with three arguments.
         getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CODE_RESERVATION_REVOKED, res, resource, new Boolean(canResume)));
      }

      /**
       * Codes 1 to 4 tell the four events apart within this family only; other families here reuse
       * the same numbers.
       */
      private final static short CODE_RESOURCE_ADDED          = 1;
      private final static short CODE_RESOURCE_REMOVED        = 2;
      private final static short CODE_RESERVATION_GRANTED     = 3;
      private final static short CODE_RESERVATION_REVOKED     = 4;
   }
}
