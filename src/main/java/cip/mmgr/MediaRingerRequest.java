package cip.mmgr;

import app.sys.SysListener;

/**
 * Request to start or stop a ringer.
 */
public final class MediaRingerRequest
{
   /** Enabled flag, true by default. */
   public boolean enabled = true;

   public String toneName;
   public int ringType;
   public int ringPattern;
   public int volume;
   public int mode;

   /**
    * Null when built without a listener; reset() checks this before notifying.
    */
   private IMediaRingerRequestListener$Source source;

   private IMediaRingerRequestListener listener;

   /**
    * The shown methods always set idle and running to opposite values.
    */
   private boolean idle = true;
   public boolean running = false;

   /**
    * Create a ringer request that notifies a listener when the ring completes.
    * @param listener    IMediaRingerRequestListener to notify.
    * @param ring_mode   ringer mode; 1 stops the ringer.
    * @param type        ring type.
    * @param pattern     ring pattern.
    * @param tone_name   "cadence" tone name.
    * @param volume      volume.
    */
   public MediaRingerRequest(IMediaRingerRequestListener listener, int ring_mode, int type, int pattern, String tone_name, int volume)
   {
      // Holds one listener: adding replaces it and removing clears it, whatever listener is
      // passed.
      source = new IMediaRingerRequestListener$Source()
      {
         @Override
         public void setListener(IMediaRingerRequestListener l)
        {
            MediaRingerRequest.this.listener = l;
         }

         @Override
         public void addListener(SysListener l, Class cls)
         {
            MediaRingerRequest.this.listener = (IMediaRingerRequestListener)l;
         }

         @Override
         public void removeListener(SysListener l, Class cls)
         {
            MediaRingerRequest.this.listener = null;
         }
      };

      this.source.setListener(listener);

      this.mode        = ring_mode;
      this.ringType    = type;
      this.ringPattern = pattern;
      this.toneName    = tone_name;
      this.volume      = volume;
   }

   /**
    * Create a ringer request without a listener.
    * @param ring_mode   ringer mode; 1 stops the ringer.
    * @param type        ring type.
    * @param pattern     ring pattern.
    * @param tone_name   "cadence" tone name.
    * @param volume      volume.
    */
   public MediaRingerRequest(int ring_mode, int type, int pattern, String tone_name, int volume)
   {
      this.source      = null;
      this.idle        = true;
      this.running     = false;

      this.enabled     = true;

      this.mode        = ring_mode;
      this.ringType    = type;
      this.ringPattern = pattern;
      this.toneName    = tone_name;
      this.volume      = volume;
   }

   /**
    Start ringer.
    @return            status code, or -1 if there is no MediaManager. */
   public int start()
   {
      MediaManager mm;
      if ((mm = MediaManager.getInstance()) != null)
      {
         try
         {
            // Flags change before the ringer call; a thrown MediaManagerException sets them back
            // to idle.
            this.idle    = false;
            this.running = true;

            // Mode 1 means stop. idle was just cleared, so stop() goes on to call stopRinger.
            if (this.mode == 1)
               return stop();
            else
               return mm.getRingerManager().startRinger(this);
         }
         catch (MediaManagerException e)
         {
            // Failures come back as a status code and nothing is rethrown.
            this.idle    = true;
            this.running = false;
            return e.getStatus();
         }
      }
      else
         return -1;
   }

   /**
    * Stop ringing.
    * @return             status code, or -1 if there is no MediaManager or the request is idle.
    */
   public int stop()
   {
      MediaManager mm;
      // Stopping an idle request returns -1 without calling the ringer manager.
      if ((mm = MediaManager.getInstance()) != null && idle == false)
      {
         try
         {
            this.idle    = true;
            this.running = false;

            return mm.getRingerManager().stopRinger(this);
         }
         catch (MediaManagerException e)
         {
            return e.getStatus();
         }
      }
      else
         return -1;
   }

   /** Check if source is idle and can be started. */
   public boolean isIdle()
   {
      return this.idle;
   }

   /**
    * Marks the request idle and tells the listener the ring completed, without calling the ringer
    * manager.
    */
   void reset()
   {
      this.idle    = true;
      this.running = false;

      if (this.source != null)
         this.listener.onRingerCompleted(this);
   }
}
