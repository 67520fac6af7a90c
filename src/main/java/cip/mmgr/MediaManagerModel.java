package cip.mmgr;

import app.KeyPressEvent;
import app.sys.SystemThread;
import cip.input.userio.AuxKeyListener;
import cip.input.userio.KeyAction;
import cip.input.userio.PowerListener;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import app.sys.SystemManager;
import cip.trace.Level;
import cip.trace.Tracer;
import java.util.Hashtable;

/**
 * The media manager's model over the DSP: the audio path state machine, volumes, mute, keypad
 * tones, rings and channel statistics.
 */
public class MediaManagerModel implements IMediaManager, IMediaManagerUserInput
{
   static Tracer trace;

   /**
    * The DSP numbers the rings started since the library loaded, from 1; so does this count.
    */
   private static int ringsStarted = 0;

   private final MediaManager owner;
   private final MediaManagerSM stateMachine;
   private final Hashtable ringsByNumber = new Hashtable();
   private MediaRingerRequest currentRing;
   private int currentRingNumber;
   private SystemThread ringWaiter;
   private boolean muted;
   private boolean started;
   private int activeChannel = -1;

   private final AuxKeyListener auxKeyListener = new AuxKeyListener()
   {
      public void onFirstAuxKey(KeyAction action)
      {
         if (action == KeyAction.PRESS)
            stateMachine.notifyEvent(MediaMgrSM.EventSpeakerEvent);
      }

      public void onSecondAuxKey(KeyAction action)
      {
         if (action == KeyAction.PRESS)
            stateMachine.notifyEvent(MediaMgrSM.EventMuteEvent);
      }

      public void onThirdAuxKey(KeyAction action)
      {
         if (action == KeyAction.PRESS)
            stateMachine.notifyEvent(MediaMgrSM.EventHeadsetEvent);
      }

      public void onFourthAuxKey(KeyAction action)
      {
         if (action == KeyAction.PRESS)
            stateMachine.notifyEvent(MediaMgrSM.EventVolUpEvent);
      }

      public void onFifthAuxKey(KeyAction action)
      {
         if (action == KeyAction.PRESS)
            stateMachine.notifyEvent(MediaMgrSM.EventVolDownEvent);
      }
   };

   private final PowerListener powerListener = new PowerListener()
   {
      public void onPowerUp()
      {
         stateMachine.notifyEvent(MediaMgrSM.EventOnHookEvent);
      }

      public void onPowerDown()
      {
         stateMachine.notifyEvent(MediaMgrSM.EventOffHookEvent);
      }
   };

   private final MediaManagerModel$8 propertyListener = new MediaManagerModel$8(this);

   public MediaManagerModel(MediaManager owner)
   {
      this.owner = owner;
      this.stateMachine = new MediaManagerSM(this);
   }

   /**
    * Starts the DSP, applies the ring path setting and starts waiting for completed rings.
    */
   void start()
   {
      MediaTermination.start();
      started = true;
      PropertyManagerServices services = SystemManager.getPropertyServices();
      services.addListener(propertyListener, AudioPathProperty.RINGER_PROPERTY_NAME);
      services.addListener(propertyListener, AudioPathProperty.SPEAKER_PROPERTY_NAME);
      services.addListener(propertyListener, AudioPathProperty.MIC_PROPERTY_NAME);
      Property ringPath = getProperty(AudioPathProperty.RINGER_PROPERTY_NAME);
      if (ringPath != null)
         propertyListener.propertyChanged(ringPath);
      setDevice(MediaMgrSM.StateOnHookState);

      ringWaiter = new SystemThread(owner, "MediaRinger")
      {
         protected void execute()
         {
            MediaTermination.initWaitForCompletedRing();
            for (Object done = MediaTermination.waitForCompletedRing(); done != null; done = MediaTermination.waitForCompletedRing())
               ringCompleted((RingerDone) done);
         }

         protected void stopWork()
         {
            MediaTermination.cancelWaitForCompletedRing();
         }
      };
      ringWaiter.start();
   }

   void stop()
   {
      PropertyManagerServices services = SystemManager.getPropertyServices();
      services.removeListener(propertyListener, AudioPathProperty.RINGER_PROPERTY_NAME);
      services.removeListener(propertyListener, AudioPathProperty.SPEAKER_PROPERTY_NAME);
      services.removeListener(propertyListener, AudioPathProperty.MIC_PROPERTY_NAME);
      ringWaiter.shutdown();
      MediaTermination.stop();
      started = false;
   }

   AuxKeyListener getAuxKeyListener()
   {
      return auxKeyListener;
   }

   PowerListener getPowerListener()
   {
      return powerListener;
   }

   MediaManagerSM getStateMachine()
   {
      return stateMachine;
   }

   //--------------------------------------------------------------------------------
   // Audio path, volume and mute, as the state machine asks
   //--------------------------------------------------------------------------------

   /**
    * Moves the audio to a device (the state ids of MediaMgrSM; 0 is on hook) and publishes the
    * hook switch state. The speaker takes its path from its setting.
    */
   void setDevice(int device)
   {
      int path = 0;
      if (device == MediaMgrSM.StateSpeakerOffHookState)
      {
         Property speakerPath = getProperty(AudioPathProperty.SPEAKER_PROPERTY_NAME);
         path = speakerPath instanceof IntegerProperty ? ((IntegerProperty) speakerPath).getValue() : AudioPathProperty.INTERNAL;
      }
      MediaTermination.setAudioPath(device, path);
      if (device == MediaMgrSM.StateOnHookState && muted)
         toggleMute();
      else if (device != MediaMgrSM.StateOnHookState)
         MediaTermination.setVolume(device, getVolume(device));

      Property hook = getProperty(Properties.HOOKSWITCH_STATE);
      if (hook instanceof IntegerProperty)
         ((IntegerProperty) hook).setValue(device);
      Property speaker = getProperty(Properties.SPEAKER_ACTIVE);
      if (speaker instanceof BooleanProperty)
         ((BooleanProperty) speaker).setValue(device == MediaMgrSM.StateSpeakerOffHookState);
   }

   void toggleMute()
   {
      muted = !muted;
      MediaTermination.mute(muted);
   }

   boolean isMuted()
   {
      return muted;
   }

   /**
    * Moves a device's volume by one step within the DSP's steps and keeps it in its setting;
    * device 0 is the ringer.
    */
   void stepVolume(int device, int step)
   {
      int volume = getVolume(device) + step;
      int steps = MediaTermination.getVolumeSteps(device);
      if (volume < 0 || volume >= steps)
         return;
      MediaTermination.setVolume(device, volume);
      Property level = getProperty(volumeName(device));
      if (level instanceof IntegerProperty)
         ((IntegerProperty) level).setValue(volume);
   }

   int getVolume(int device)
   {
      Property level = getProperty(volumeName(device));
      return level instanceof IntegerProperty ? ((IntegerProperty) level).getValue() : 8;
   }

   private static String volumeName(int device)
   {
      switch (device)
      {
         case MediaMgrSM.StateHandsetOffHookState:  return Properties.HANDSET_VOLUME;
         case MediaMgrSM.StateHeadsetOffHookState:  return Properties.HEADSET_VOLUME;
         case MediaMgrSM.StateSpeakerOffHookState:  return Properties.SPEAKER_VOLUME;
         default:                                   return Properties.RINGER_VOLUME;
      }
   }

   private static Property getProperty(String name)
   {
      try
      {
         return SystemManager.getPropertyServices().getProperty(name);
      }
      catch (PropertyException e)
      {
         return null;
      }
   }

   //--------------------------------------------------------------------------------
   // Ringer
   //--------------------------------------------------------------------------------

   /**
    * Rings a request, replacing the ring playing, if any.
    */
   public int startRinger(MediaRingerRequest request) throws MediaManagerException
   {
      synchronized (ringsByNumber)
      {
         int status = MediaTermination.startRinger(request.ringType, false, request.volume, request.toneName, request.ringPattern);
         if (status < 0)
            throw new MediaManagerException(status);
         ringsStarted++;
         ringsByNumber.put(new Integer(ringsStarted), request);
         currentRing = request;
         currentRingNumber = ringsStarted;
         setRingerActive(true);
         return status;
      }
   }

   /**
    * Stops the request's ring if it is the one playing.
    */
   public int stopRinger(MediaRingerRequest request) throws MediaManagerException
   {
      synchronized (ringsByNumber)
      {
         if (request != currentRing)
            return 0;
         int status = MediaTermination.stopRinger();
         if (status < 0)
            throw new MediaManagerException(status);
         return status;
      }
   }

   /**
    * A ring ended. Only the last ring started for a request completes it; the end of a ring that
    * was replaced or restarted since is dropped.
    */
   void ringCompleted(RingerDone done)
   {
      MediaRingerRequest request;
      synchronized (ringsByNumber)
      {
         request = (MediaRingerRequest) ringsByNumber.remove(new Integer(done.ringerNumber));
         if (request == null || request != currentRing || done.ringerNumber != currentRingNumber)
            return;
         currentRing = null;
         setRingerActive(false);
      }
      request.reset();
   }

   private static void setRingerActive(boolean active)
   {
      Property ringer = getProperty(Properties.RINGER_ACTIVE);
      if (ringer instanceof BooleanProperty)
         ((BooleanProperty) ringer).setValue(active);
   }

   //--------------------------------------------------------------------------------
   // Keypad tones
   //--------------------------------------------------------------------------------

   public void startTone(KeyPressEvent key, ToneDirection direction) throws MediaManagerException
   {
      int status = MediaTermination.dtmfOn(key.symbol, getVolume(stateMachine.state));
      if (status < 0)
         throw new MediaManagerException(status);
   }

   public void stopTone() throws MediaManagerException
   {
      int status = MediaTermination.dtmfOff();
      if (status < 0)
         throw new MediaManagerException(status);
   }

   //--------------------------------------------------------------------------------
   // Channels and statistics
   //--------------------------------------------------------------------------------

   public int getIngressChannel()
   {
      return activeChannel;
   }

   int getActiveChannel()
   {
      return activeChannel;
   }

   int getDefaultChannel()
   {
      return 0;
   }

   void readPegs(int channel, int[] pegs) throws MediaManagerException
   {
      int status = MediaTermination.getPegs(channel, pegs);
      if (status < 0)
         throw new MediaManagerException(status);
   }

   public void getStreamingStats(int mediaId, int[] stats) throws MediaManagerException
   {
      readPegs(mediaId, stats);
   }

   //--------------------------------------------------------------------------------
   // For the property listener
   //--------------------------------------------------------------------------------

   static void _access$48(MediaManagerModel model)
   {
   }

   static void _access$49(MediaManagerModel model)
   {
   }

   static void _access$50(MediaManagerModel model)
   {
   }

   static MediaManagerSM _access$1(MediaManagerModel model)
   {
      return model.stateMachine;
   }

   /**
    * The ring path follows its setting.
    */
   static boolean _access$51(MediaManagerModel model)
   {
      return model.started;
   }

   static void _access$52(MediaManagerModel model, boolean restricted)
   {
   }

   static
   {
      trace = Tracer.getChannel("device.trace.mediamanager.Model", 100);
      trace.setLevel(Level.INFO);
   }
}
