package cip.mmgr;

import app.Feature;
import app.KeyPressEvent;
import app.comp.ComponentItem;
import app.comp.DrawParams;
import app.sys.HasInterfaces;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import app.sys.SystemThread;
import app.sys.Timer;
import app.sys.TimerMessage;
import app.sys.TimerProvider;
import cip.callagent.AddressPair;
import cip.callagent.CallAgentFeature;
import cip.callagent.CallId;
import cip.callagent.CallSnapshot;
import cip.callagent.CallState;
import cip.input.userio.AuxKeyListener;
import cip.input.userio.KeyAction;
import cip.input.userio.KeyToneControl;
import cip.input.userio.PowerListener;
import cip.io.FileSystemWriter;
import cip.io.IpAddresses;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import app.sys.SystemManager;
import cip.trace.Level;
import cip.trace.Tracer;
import cip.vieo.CallService;
import cip.vieo.PlaybackControl;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The media manager's model over the DSP: the audio path state machine, volumes, mute, keypad
 * and call progress tones, rings, the call's RTP and multimedia channels and their statistics.
 * As the page of the media manager's component it hands its display the features it shows: the
 * volume slider, the audio path and streaming icons and the states of the audio keys.
 * <p>
 * It is also the video engine's call service: the video session that listens (a PlaybackControl)
 * is told of the calls the call control opens video channels for, attached when the first one of
 * a call opens and detached when its last one closes; the session hands back their states and
 * parties, which go to the engine, and the streaming icon shows the video while such a call is
 * connected.
 */
public class MediaManagerModel extends ComponentItem
   implements IMediaManager, IMediaManagerStreaming, IMediaManagerMultiMedia, MediaManagerModelInformation, CallService
{
   static Tracer trace;

   /**
    * How long the volume slider stays up after the last volume key.
    */
   private static final int SLIDER_TIMEOUT_MS = 3000;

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
   private boolean servicesAudio;
   private boolean started;

   /**
    * The open RTP channels by pass-through id, and the one sending, if any.
    */
   private final Hashtable channels = new Hashtable();
   private ChannelInfo activeInfo;

   /**
    * The DSP's codecs are all narrowband, one channel.
    */
   private static final int SAMPLE_RATE = 8000;
   private static final short AUDIO_CHANNELS = 1;

   private final AuxKeyListener auxKeyListener = new AuxKeyListener()
   {
      public void onFirstAuxKey(KeyAction action)
      {
         if (action == KeyAction.PRESS && !taken(MediaResource.SPEAKER_RESOURCE_NAME))
            stateMachine.notifyEvent(MediaMgrSM.EventSpeakerEvent);
      }

      public void onSecondAuxKey(KeyAction action)
      {
         if (action == KeyAction.PRESS && !taken(MediaResource.MUTE_RESOURCE_NAME))
            stateMachine.notifyEvent(MediaMgrSM.EventMuteEvent);
      }

      public void onThirdAuxKey(KeyAction action)
      {
         if (action == KeyAction.PRESS && !taken(MediaResource.HEADSET_RESOURCE_NAME))
            stateMachine.notifyEvent(MediaMgrSM.EventHeadsetEvent);
      }

      public void onFourthAuxKey(KeyAction action)
      {
         if (action == KeyAction.PRESS && !taken(MediaResource.VOLUME_UP_RESOURCE_NAME))
            stateMachine.notifyEvent(MediaMgrSM.EventVolUpEvent);
      }

      public void onFifthAuxKey(KeyAction action)
      {
         if (action == KeyAction.PRESS && !taken(MediaResource.VOLUME_DOWN_RESOURCE_NAME))
            stateMachine.notifyEvent(MediaMgrSM.EventVolDownEvent);
      }
   };

   private final PowerListener powerListener = new PowerListener()
   {
      public void onPowerUp()
      {
         if (!taken(MediaResource.ON_HOOK_SWITCH_RESOURCE_NAME))
            stateMachine.notifyEvent(MediaMgrSM.EventOnHookEvent);
      }

      public void onPowerDown()
      {
         if (!taken(MediaResource.OFF_HOOK_SWITCH_RESOURCE_NAME))
            stateMachine.notifyEvent(MediaMgrSM.EventOffHookEvent);
      }
   };

   /**
    * An application that subscribed to the key's media resource takes the key.
    */
   private boolean taken(String resourceName)
   {
      return owner != null && owner.takeKey(resourceName);
   }

   private final MediaManagerModel$8 propertyListener = new MediaManagerModel$8(this);

   /**
    * What the display shows: the volume of the device in use on a slider, the device's icon, the
    * streams of XML services, and the headset, speaker and mute keys, each lit while active.
    */
   private final SliderFeature volumeSlider = new SliderFeature("", false, 0, null);
   private final AudioPathFeature audioPath = new AudioPathFeature("", true, 0, null);
   private final ServicesStreamFeature servicesStream = new ServicesStreamFeature("", true, 0, null);
   private final InputFeature headsetInput = new InputFeature("", true, Feature.FLAG_VISIBLE, InputFeature.STATE_INACTIVE.getId(), null, MediaResource.HEADSET_RESOURCE_NAME);
   private final InputFeature speakerInput = new InputFeature("", true, Feature.FLAG_VISIBLE, InputFeature.STATE_INACTIVE.getId(), null, MediaResource.SPEAKER_RESOURCE_NAME);
   private final InputFeature muteInput = new InputFeature("", true, Feature.FLAG_VISIBLE, InputFeature.STATE_INACTIVE.getId(), null, MediaResource.MUTE_RESOURCE_NAME);

   /**
    * Takes the slider down once the volume keys are left alone.
    */
   private TimerProvider.TimerHandle sliderTimerHandle;
   private Timer sliderTimer;

   /**
    * The keypad's tones are DTMF digits, played while the key is held.
    */
   private final IMediaManagerUserInput userInput = new IMediaManagerUserInput()
   {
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

      public void playTone(KeyPressEvent key, ToneDirection direction, int ms) throws MediaManagerException
      {
         int status = MediaTermination.dtmfBurst(key.symbol, ms, getVolume(stateMachine.state));
         if (status < 0)
            throw new MediaManagerException(status);
      }
   };

   /**
    * The video sessions listening, and per call reference the video channels the call control
    * opened for the call (an Integer count); the calls connected with video.
    */
   private final Vector playbacks = new Vector();
   private final Hashtable videoCalls = new Hashtable();
   private final Vector videoConnected = new Vector();

   private boolean rxStream = false;
   private boolean multicastRxStream = false;
   private boolean txStream = false;
   private boolean multicastTxStream = false;
   private short streamVolume = -1;

   public MediaManagerModel(DrawParams frame, MediaManager owner)
   {
      super("MediaManager", frame);
      this.owner = owner;
      this.stateMachine = new MediaManagerSM(this);
   }

   /**
    * Starts the DSP, applies the ring path setting and starts waiting for completed rings; the
    * display gets the features it shows.
    */
   protected void initState()
   {
      applyValue(this);
      if (owner != null)
      {
         sliderTimerHandle = (TimerProvider.TimerHandle) owner.getManager().subscribe(new MessageSink2()
         {
            public void sinkMessage(SysMessage message)
            {
               if (message.getMessageId() == 1 && TimerMessage.getTimer((TimerMessage) message) == sliderTimer)
                  volumeSlider.setEnabled(false);
            }
         }, TimerProvider.FAMILY);
      }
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

   protected void releaseResources()
   {
      if (sliderTimer != null)
         sliderTimer.cancel();
      if (sliderTimerHandle != null)
         owner.getManager().unsubscribe(sliderTimerHandle);
      PropertyManagerServices services = SystemManager.getPropertyServices();
      services.removeListener(propertyListener, AudioPathProperty.RINGER_PROPERTY_NAME);
      services.removeListener(propertyListener, AudioPathProperty.SPEAKER_PROPERTY_NAME);
      services.removeListener(propertyListener, AudioPathProperty.MIC_PROPERTY_NAME);
      ringWaiter.shutdown();
      MediaTermination.stop();
      started = false;
   }

   protected void pauseMe()
   {
   }

   protected void resumeMe()
   {
   }

   protected void featureInvoked(Feature feature, int ordinal)
   {
   }

   //--------------------------------------------------------------------------------
   // What the display shows (the getters are fixed by MMFullDisplay)
   //--------------------------------------------------------------------------------

   public Feature getHeadsetInfo()
   {
      return volumeSlider;
   }

   public Feature getSpeakerInfo()
   {
      return audioPath;
   }

   public Feature getMicInfo()
   {
      return servicesStream;
   }

   public Feature getRingerInfo()
   {
      return headsetInput;
   }

   public Feature getCameraInfo()
   {
      return speakerInput;
   }

   public Feature getVolumeInfo()
   {
      return muteInput;
   }

   /**
    * There is no fourth audio key.
    */
   public Feature getMuteInfo()
   {
      return null;
   }

   AuxKeyListener getAuxKeyListener()
   {
      return auxKeyListener;
   }

   PowerListener getPowerListener()
   {
      return powerListener;
   }

   IMediaManagerUserInput getUserInput()
   {
      return userInput;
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
      setDevice(device, true);
   }

   /**
    * Moves the audio to a device; the hook switch state is published only for a hook switch, not
    * for the speaker a service's stream plays on.
    */
   void setDevice(int device, boolean hookSwitch)
   {
      servicesAudio = !hookSwitch;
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
      if (hook instanceof IntegerProperty && hookSwitch)
         ((IntegerProperty) hook).setValue(device);
      // the keypad plays its tones while an audio device is off hook
      HasInterfaces keyTones = SystemManager.getService(KeyToneControl.class);
      if (keyTones != null)
      {
         KeyToneControl tones = (KeyToneControl) keyTones.getInterface(KeyToneControl.class);
         if (device == MediaMgrSM.StateOnHookState)
            tones.lampOff();
         else
            tones.lampOn();
      }
      Property speaker = getProperty(Properties.SPEAKER_ACTIVE);
      if (speaker instanceof BooleanProperty)
         ((BooleanProperty) speaker).setValue(device == MediaMgrSM.StateSpeakerOffHookState);

      audioPath.setGroup(device == MediaMgrSM.StateHandsetOffHookState ? AudioPathFeature.HANDSET_STATE.getId()
         : device == MediaMgrSM.StateHeadsetOffHookState ? AudioPathFeature.HEADSET_STATE.getId()
         : device == MediaMgrSM.StateSpeakerOffHookState ? (path == AudioPathProperty.INTERNAL
            ? AudioPathFeature.SPEAKER_STATE.getId() : AudioPathFeature.EXT_SPEAKER_STATE.getId())
         : 0);
      setInput(headsetInput, device == MediaMgrSM.StateHeadsetOffHookState);
      setInput(speakerInput, device == MediaMgrSM.StateSpeakerOffHookState);
   }

   private static void setInput(InputFeature input, boolean active)
   {
      input.setGroup((active ? InputFeature.STATE_ACTIVE : InputFeature.STATE_INACTIVE).getId());
   }

   void toggleMute()
   {
      muted = !muted;
      MediaTermination.mute(muted);
      setInput(muteInput, muted);
   }

   boolean isMuted()
   {
      return muted;
   }

   /**
    * Whether the speaker plays a service's stream with the hook switch on hook.
    */
   boolean isServicesAudio()
   {
      return servicesAudio;
   }

   /**
    * Moves a device's volume by one step within the DSP's steps and keeps it in its setting;
    * device 0 is the ringer.
    */
   void stepVolume(int device, int step)
   {
      int volume = getVolume(device) + step;
      int steps = MediaTermination.getVolumeSteps(device);
      if (volume >= 0 && volume < steps)
      {
         MediaTermination.setVolume(device, volume);
         Property level = getProperty(volumeName(device));
         if (level instanceof IntegerProperty)
            ((IntegerProperty) level).setValue(volume);
      }
      showVolume(device, steps);
   }

   /**
    * The slider shows the device's volume among its steps, until the volume keys are left alone
    * for a while.
    */
   private void showVolume(int device, int steps)
   {
      volumeSlider.setEnabled(true, false);
      volumeSlider.setRange(0, steps, getVolume(device));
      if (sliderTimerHandle == null)
         return;
      if (sliderTimer == null)
         sliderTimer = new Timer(sliderTimerHandle, SLIDER_TIMEOUT_MS, 1, "VolumeSlider");
      else
         sliderTimer.restart(SLIDER_TIMEOUT_MS, 1);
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
    * Rings a request, replacing the ring playing, if any, at the ringer's volume.
    */
   public int startRinger(MediaRingerRequest request) throws MediaManagerException
   {
      synchronized (ringsByNumber)
      {
         int status = MediaTermination.startRinger(request.ringType, false, getVolume(MediaMgrSM.StateOnHookState), request.toneName, request.ringPattern);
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
   // Call progress tones, speaker and microphone, as the call control asks
   //--------------------------------------------------------------------------------

   /**
    * The DSP plays the tone on the device in use, at its volume; on hook, at the ringer's.
    */
   public void startTone(ToneType tone, ToneDirection direction) throws MediaManagerException
   {
      int status = MediaTermination.startTone(tone.ordinal, getVolume(stateMachine.state));
      if (status < 0)
         throw new MediaManagerException(status);
   }

   public void stopTone() throws MediaManagerException
   {
      int status = MediaTermination.stopTone();
      if (status < 0)
         throw new MediaManagerException(status);
   }

   /**
    * A call that takes the speaker a service's stream plays on keeps it, now off hook.
    */
   public void setSpeakerMode(boolean enabled)
   {
      if (enabled && servicesAudio)
         setDevice(MediaMgrSM.StateSpeakerOffHookState);
      stateMachine.notifyEvent(enabled ? MediaMgrSM.EventSetSpeakerModeEvent : MediaMgrSM.EventSetSpeakerModeOffEvent);
   }

   public void setMicrophoneMode(boolean enabled)
   {
      if (muted == enabled)
         toggleMute();
   }

   //--------------------------------------------------------------------------------
   // RTP channels
   //--------------------------------------------------------------------------------

   public short openEgressChannel(int conferenceId, int passThroughId, CallId callId, int codec,
      int packetSize, short localPort, int groupAddress, int[] channelId, int dtmfPayloadType,
      int encryptionType, short keyLength, short saltLength, byte[] key, byte[] salt)
      throws MediaManagerException
   {
      int[] slot = new int[1];
      int port;
      synchronized (channels)
      {
         port = MediaTermination.openEgressChannel(new int[] { groupAddress, codec, packetSize, callId.getValue() },
            localPort, slot, encryptionType, SAMPLE_RATE, AUDIO_CHANNELS, (short) dtmfPayloadType, key, salt);
         if (port < 0)
            throw new MediaManagerException(port);
         ChannelInfo info = getChannel(conferenceId, passThroughId, encryptionType);
         info.slot = slot[0];
         info.port = port;
      }
      if (channelId.length > 0)
         channelId[0] = slot[0];
      return (short) port;
   }

   public void openIngressChannel(int conferenceId, int passThroughId, CallId callId,
      int remoteAddress, short remotePort, int codec, int packetSize, boolean silenceSuppression,
      int precedence, int encryptionType, short keyLength, short saltLength, byte[] key, byte[] salt)
      throws MediaManagerException
   {
      synchronized (channels)
      {
         ChannelInfo info = (ChannelInfo) channels.get(new Integer(passThroughId));
         int slot = MediaTermination.openIngressChannel(
            new int[] { remoteAddress, codec, packetSize, callId.getValue(), precedence, silenceSuppression ? 1 : 0 },
            remotePort, encryptionType != StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue,
            info != null && info.port != -1 ? info.slot : -1, (short) 0, AUDIO_CHANNELS, key, salt);
         if (slot < 0)
            throw new MediaManagerException(slot);
         info = getChannel(conferenceId, passThroughId, encryptionType);
         info.slot = slot;
         info.active = true;
         activeInfo = info;
      }
   }

   public void closeEgressChannel(int conferenceId, int passThroughId, CallId callId, int channelType)
      throws MediaManagerException
   {
      synchronized (channels)
      {
         ChannelInfo info = (ChannelInfo) channels.get(new Integer(passThroughId));
         int status = MediaTermination.closeEgressChannel(callId.getValue(), channelType, info != null ? info.slot : -1);
         if (status < 0)
            throw new MediaManagerException(status);
         if (info == null)
            return;
         info.port = -1;
         releaseChannel(passThroughId, info);
      }
   }

   public void closeIngressChannel(int conferenceId, int passThroughId, CallId callId, int channelType)
      throws MediaManagerException
   {
      synchronized (channels)
      {
         ChannelInfo info = (ChannelInfo) channels.get(new Integer(passThroughId));
         int status = MediaTermination.closeIngressChannel(callId.getValue(), channelType, info != null ? info.slot : -1);
         if (status < 0)
            throw new MediaManagerException(status);
         if (info == null)
            return;
         info.active = false;
         if (info == activeInfo)
            activeInfo = null;
         releaseChannel(passThroughId, info);
      }
   }

   /**
    * The record of a pass-through id's channel, made when its first half opens. channel holds the
    * conference id, port the local port while the receive half is open (else -1), active whether
    * the send half is open; the encryption is that of the half opened last.
    */
   private ChannelInfo getChannel(int conferenceId, int passThroughId, int encryptionType)
   {
      StreamingEncryptionTypes type = encryptionType == StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue
         ? StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA : StreamingEncryptionTypes.ENCRYPTED_MEDIA;
      Integer key = new Integer(passThroughId);
      ChannelInfo info = (ChannelInfo) channels.get(key);
      if (info == null)
      {
         info = new ChannelInfo(type);
         channels.put(key, info);
      }
      info.channel = conferenceId;
      info.encryptionType = type;
      return info;
   }

   /**
    * Forgets a channel once both halves are closed.
    */
   private void releaseChannel(int passThroughId, ChannelInfo info)
   {
      if (info.port == -1 && !info.active)
         channels.remove(new Integer(passThroughId));
   }

   //--------------------------------------------------------------------------------
   // Multimedia channels, handed on to the DSP
   //--------------------------------------------------------------------------------

   public void openMultiMediaEgress(int conferenceId, int passThroughId, int codec,
      int lineInstance, int[] payload, int mediaFlags, int[] parameters, CallId callId,
      OpenChannelAckIF ackListener, VideoCommandIF commandListener)
      throws MediaManagerException
   {
      int[] port = new int[1];
      int status = MediaTermination.openMultiMediaEgressChannel(conferenceId, passThroughId, payload[0], payload[1],
         mediaFlags, port, 0, parameters);
      if (status < 0)
         throw new MediaManagerException(status);
      videoOpened(callId);
      ackListener.onOpenChannelAck(getLocalAddress(), port[0], (short) payload[1], 0);
   }

   /**
    * The DSP's send channel is given the port to send to and the parameter table.
    */
   public void openMultiMediaIngress(int conferenceId, int passThroughId, int codec,
      int remoteAddress, int remotePort, CallId callId, int[] frame, int payloadType,
      int[] parameters, VideoCommandIF commandListener)
      throws MediaManagerException
   {
      int status = MediaTermination.openMultiMediaIngressChannel(conferenceId, passThroughId, frame[0], frame[1],
         payloadType, remotePort, new int[1], 0, parameters);
      if (status < 0)
         throw new MediaManagerException(status);
      videoOpened(callId);
   }

   public void closeMultiMediaEgress(int conferenceId, int passThroughId, CallId callId)
      throws MediaManagerException
   {
      int status = MediaTermination.closeMultiMediaEgressChannel(conferenceId, passThroughId, callId.getValue());
      if (status < 0)
         throw new MediaManagerException(status);
      videoClosed(callId);
   }

   public void closeMultiMediaIngress(int conferenceId, int passThroughId, CallId callId)
      throws MediaManagerException
   {
      int status = MediaTermination.closeMultiMediaIngressChannel(conferenceId, passThroughId, callId.getValue());
      if (status < 0)
         throw new MediaManagerException(status);
      videoClosed(callId);
   }

   public void flowControl(int conferenceId, int passThroughId, CallId callId, int value)
      throws MediaManagerException
   {
      int status = MediaTermination.flowControlCommand(conferenceId, passThroughId, callId.getValue(), value);
      if (status < 0)
         throw new MediaManagerException(status);
   }

   public void flowControlNotify(int conferenceId, int passThroughId, int notification, int value)
      throws MediaManagerException
   {
      int status = MediaTermination.flowControlNotify(conferenceId, passThroughId, notification, value);
      if (status < 0)
         throw new MediaManagerException(status);
   }

   public void miscCommand(int conferenceId, int passThroughId, CallId callId, int commandType,
      int[] commandData)
      throws MediaManagerException
   {
      int status = MediaTermination.miscVideoCommand(conferenceId, passThroughId, callId.getValue(), commandType, commandData);
      if (status < 0)
         throw new MediaManagerException(status);
   }

   //--------------------------------------------------------------------------------
   // The video engine's call service
   //--------------------------------------------------------------------------------

   /**
    * A video channel of the call opened: with the first one the engine starts, and the call's
    * first channel attaches the video sessions to the call.
    */
   private void videoOpened(CallId callId)
   {
      Integer call = new Integer(callId.getValue());
      Object[] sessions;
      synchronized (videoCalls)
      {
         Integer channels = (Integer) videoCalls.get(call);
         videoCalls.put(call, new Integer(channels != null ? channels.intValue() + 1 : 1));
         if (channels != null)
            return;
         if (videoCalls.size() == 1)
            MediaTermination.vieoStart();
         sessions = playbacksNow();
      }
      for (int i = 0; i < sessions.length; i++)
         ((PlaybackControl) sessions[i]).attach(callId);
   }

   /**
    * A video channel of the call closed: with its last one the sessions let the call go, and with
    * the last call the engine stops.
    */
   private void videoClosed(CallId callId)
   {
      Integer call = new Integer(callId.getValue());
      Object[] sessions;
      synchronized (videoCalls)
      {
         Integer channels = (Integer) videoCalls.get(call);
         if (channels == null)
            return;
         if (channels.intValue() > 1)
         {
            videoCalls.put(call, new Integer(channels.intValue() - 1));
            return;
         }
         videoCalls.remove(call);
         if (videoCalls.isEmpty())
            MediaTermination.vieoStop();
         sessions = playbacksNow();
      }
      for (int i = 0; i < sessions.length; i++)
         ((PlaybackControl) sessions[i]).detach(callId);
      showVideo(call, false);
   }

   private Object[] playbacksNow()
   {
      Object[] sessions = new Object[playbacks.size()];
      playbacks.copyInto(sessions);
      return sessions;
   }

   /**
    * A video session listens from now on; it is told of the calls that have video already.
    */
   public void addListener(PlaybackControl.PlaybackControlProxy playback)
   {
      Enumeration calls;
      synchronized (videoCalls)
      {
         if (playbacks.contains(playback))
            return;
         playbacks.addElement(playback);
         calls = ((Hashtable) videoCalls.clone()).keys();
      }
      while (calls.hasMoreElements())
         playback.attach(new CallId(((Integer) calls.nextElement()).intValue()));
   }

   public void removeListener(PlaybackControl.PlaybackControlProxy playback)
   {
      synchronized (videoCalls)
      {
         playbacks.removeElement(playback);
      }
   }

   /**
    * The state of a call with video goes to the engine; the streaming icon shows the video while
    * the call is connected.
    */
   public void routeCall(CallId callId, CallState state)
   {
      MediaTermination.vieoCallStateUpdate(state.getId(), 0, callId.getValue(), getActiveChannel(), 0);
      showVideo(new Integer(callId.getValue()), state == CallState.CONNECTED);
   }

   /**
    * The parties of a call with video go to the engine: calling name and number, called name and
    * number (update mask 0xF, all four).
    */
   public void forwardCall(CallId callId, CallAgentFeature call)
   {
      CallSnapshot parties = call.getLineInfo();
      AddressPair calling = parties.first;
      AddressPair called = parties.second;
      MediaTermination.vieoCallInfoUpdate(callId.getValue(), 0, 0xF, calling.displayName, calling.dn,
         called.displayName, called.dn);
   }

   private void showVideo(Integer call, boolean connected)
   {
      synchronized (videoConnected)
      {
         if (connected && !videoConnected.contains(call))
            videoConnected.addElement(call);
         else if (!connected)
            videoConnected.removeElement(call);
      }
      showStreams();
   }

   /**
    * The phone's address from its network settings, first octet in the high byte; 0 if unset.
    */
   private static int getLocalAddress()
   {
      Property host = getProperty("device.settings.network.hostipaddress");
      return host instanceof StringProperty ? IpAddresses.parseIpv4(((StringProperty) host).getValue()) : 0;
   }

   //--------------------------------------------------------------------------------
   // Channel state and statistics
   //--------------------------------------------------------------------------------

   public int getIngressChannel()
   {
      return getActiveChannel();
   }

   int getActiveChannel()
   {
      synchronized (channels)
      {
         return activeInfo != null ? activeInfo.slot : -1;
      }
   }

   public int getActiveConferenceId()
   {
      synchronized (channels)
      {
         return activeInfo != null ? activeInfo.channel : -1;
      }
   }

   public int getActiveEncryptionType()
   {
      synchronized (channels)
      {
         return (activeInfo != null ? activeInfo.encryptionType : StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA).encryptionValue;
      }
   }

   public int getDefaultChannel()
   {
      return 0;
   }

   public void readPegs(int channel, int[] pegs) throws MediaManagerException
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
   // RTP streams of XML services (RTPRx, RTPMRx, RTPTx, RTPMTx URIs), on conference 1 and
   // pass-through id -1
   //--------------------------------------------------------------------------------

   /**
    * A multicast stream received from groupAddress at port.
    */
   void openMulticastReceiveStream(int conferenceId, int passThroughId, int codec, int packetSize,
      int groupAddress, short port, int streamType) throws MediaManagerException
   {
      openEgressChannel(conferenceId, passThroughId, CallId.EMPTY, codec, packetSize, port, groupAddress,
         new int[1], 0, StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue, (short) 0, (short) 0,
         new byte[0], new byte[0]);
   }

   /**
    * A multicast stream sent to groupAddress at port.
    */
   void openMulticastTransmitStream(int conferenceId, int passThroughId, int codec, int packetSize,
      int groupAddress, short port, boolean silenceSuppression) throws MediaManagerException
   {
      openIngressChannel(conferenceId, passThroughId, CallId.EMPTY, groupAddress, port, codec, packetSize,
         silenceSuppression, 184, StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue, (short) 0,
         (short) 0, new byte[0], new byte[0]);
   }

   /**
    * Closes the received and the sent stream, as asked.
    */
   static void _access$14(MediaManagerModel model, boolean receive, boolean transmit)
   {
      try
      {
         if (receive && (model.rxStream || model.multicastRxStream))
         {
            model.closeEgressChannel(1, -1, CallId.EMPTY, 1);
            model.rxStream = model.multicastRxStream = false;
         }
         if (transmit && (model.txStream || model.multicastTxStream))
         {
            model.closeIngressChannel(1, -1, CallId.EMPTY, 1);
            model.txStream = model.multicastTxStream = false;
         }
         model.showStreams();
      }
      catch (MediaManagerException e)
      {
         trace.warn("closing a stream: " + e);
      }
   }

   /**
    * The address a stream may use, 0 for none: not parsed, or the broadcast address.
    */
   static int _access$15(MediaManagerModel model, int address)
   {
      return address == -1 ? 0 : address;
   }

   static boolean _access$16(MediaManagerModel model)
   {
      return model.rxStream;
   }

   static boolean _access$17(MediaManagerModel model)
   {
      return model.multicastRxStream;
   }

   static void _access$18(MediaManagerModel model, short volume)
   {
      model.streamVolume = volume;
   }

   static short _access$19(MediaManagerModel model)
   {
      return model.streamVolume;
   }

   static void _access$20(MediaManagerModel model, boolean active)
   {
      model.multicastRxStream = active;
      model.showStreams();
   }

   static void _access$21(MediaManagerModel model, boolean active)
   {
      model.rxStream = active;
      model.showStreams();
   }

   static boolean _access$22(MediaManagerModel model)
   {
      return model.txStream;
   }

   static boolean _access$23(MediaManagerModel model)
   {
      return model.multicastTxStream;
   }

   static void _access$24(MediaManagerModel model, boolean active)
   {
      model.multicastTxStream = active;
      model.showStreams();
   }

   static void _access$25(MediaManagerModel model, boolean active)
   {
      model.txStream = active;
      model.showStreams();
   }

   /**
    * The streaming icon shows the video of a connected call, or else which way the streams of XML
    * services go.
    */
   private void showStreams()
   {
      boolean rx = rxStream || multicastRxStream;
      boolean tx = txStream || multicastTxStream;
      servicesStream.setGroup(!videoConnected.isEmpty() ? ServicesStreamFeature.VIEO.getId()
         : rx && tx ? ServicesStreamFeature.RX_TX.getId() : rx ? ServicesStreamFeature.RX_ONLY.getId()
         : tx ? ServicesStreamFeature.TX_ONLY.getId() : 0);
   }

   //--------------------------------------------------------------------------------
   // The media information of the SettingsInfo pages
   //--------------------------------------------------------------------------------

   /**
    * One MediaManager element: the volume of each device, the device the audio is on (0 on
    * hook, 1 handset, 2 headset, 3 speaker) and whether the microphone is muted (1) or not (0).
    */
   public void toXml(FileSystemWriter writer)
   {
      writer.writeString("<MediaManager>");
      new MediaManagerModel$IntegerElement(this, "HandsetVolume", getVolume(MediaMgrSM.StateHandsetOffHookState)).toXml(writer);
      new MediaManagerModel$IntegerElement(this, "HeadsetVolume", getVolume(MediaMgrSM.StateHeadsetOffHookState)).toXml(writer);
      new MediaManagerModel$IntegerElement(this, "SpeakerVolume", getVolume(MediaMgrSM.StateSpeakerOffHookState)).toXml(writer);
      new MediaManagerModel$IntegerElement(this, "RingerVolume", getVolume(MediaMgrSM.StateOnHookState)).toXml(writer);
      new MediaManagerModel$IntegerElement(this, "AudioPath", stateMachine.state).toXml(writer);
      new MediaManagerModel$IntegerElement(this, "Mute", muted ? 1 : 0).toXml(writer);
      writer.writeString("</MediaManager>");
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
