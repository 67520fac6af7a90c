package cip.mmgr;

/**
 * The audio path state machine over the model: each handler moves the audio, the volume or the
 * mute as its row says and returns the next event, EventDIMEvent when done. Leaving a device for
 * another goes through on hook, so the handlers that switch devices return the matching direct
 * event.
 */
final class MediaManagerSM extends MediaMgrSM
{
	private final MediaManagerModel model;

	MediaManagerSM(MediaManagerModel model)
	{
		this.model = model;
	}

	/**
	 * Runs one event to the end of its chain.
	 */
	public void notifyEvent(int event)
	{
		execute2(event);
	}

	/**
	 * Moves the audio to the state's device.
	 */
	private int device(int device)
	{
		model.setDevice(device);
		return EventDIMEvent;
	}

	/**
	 * A stream of an XML service plays on the speaker with the hook switch left on hook, so no
	 * call starts.
	 */
	private int servicesStart()
	{
		model.setDevice(StateSpeakerOffHookState, false);
		return EventDIMEvent;
	}

	/**
	 * The end of a service's stream puts the audio back as it was: on hook where the stream took
	 * the speaker, else back on the speaker of the call.
	 */
	private int servicesStop()
	{
		return model.isServicesAudio() ? device(0) : EventDirectSpeakerEvent;
	}

	/**
	 * Steps the volume of the device of the current state; on hook, the ringer's.
	 */
	private int volume(int step)
	{
		model.stepVolume(state, step);
		return EventDIMEvent;
	}

	private int mute()
	{
		model.toggleMute();
		return EventDIMEvent;
	}

	protected int gotRingerAccess()
	{
		return EventDIMEvent;
	}

	protected int handsetAppGotFocus()
	{
		return EventDIMEvent;
	}

	protected int handsetAppLostFocus()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookBright()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookCamera()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookDSPStarted()
	{
		return device(1);
	}

	protected int handsetOffHookEndcall()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookHeadset()
	{
		return EventDirectHeadsetEvent;
	}

	protected int handsetOffHookIcmpUnreach()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookMute()
	{
		return mute();
	}

	protected int handsetOffHookOnHook()
	{
		return device(0);
	}

	protected int handsetOffHookPan()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookSpeaker()
	{
		return EventDirectSpeakerEvent;
	}

	protected int handsetOffHookSrvRxStart()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookSrvRxStop()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookSrvTxStart()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookSrvTxStop()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookStartcall()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookTimeout()
	{
		return EventDIMEvent;
	}

	protected int handsetOffHookVolDown()
	{
		return volume(-1);
	}

	protected int handsetOffHookVolUp()
	{
		return volume(1);
	}

	protected int handsetOffHookZoom()
	{
		return EventDIMEvent;
	}

	protected int headsetAppGotFocus()
	{
		return EventDIMEvent;
	}

	protected int headsetAppLostFocus()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookBright()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookCamera()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookDSPStarted()
	{
		return device(2);
	}

	protected int headsetOffHookEndcall()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookHeadset()
	{
		return device(0);
	}

	protected int headsetOffHookIcmpUnreach()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookMute()
	{
		return mute();
	}

	protected int headsetOffHookOffHook()
	{
		return EventDirectHandsetEvent;
	}

	protected int headsetOffHookPan()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookSpeaker()
	{
		return EventDirectSpeakerEvent;
	}

	protected int headsetOffHookSrvRxStart()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookSrvRxStop()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookSrvTxStart()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookSrvTxStop()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookStartcall()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookTimeout()
	{
		return EventDIMEvent;
	}

	protected int headsetOffHookVolDown()
	{
		return volume(-1);
	}

	protected int headsetOffHookVolUp()
	{
		return volume(1);
	}

	protected int headsetOffHookZoom()
	{
		return EventDIMEvent;
	}

	protected int lostRingerAccess()
	{
		return EventDIMEvent;
	}

	protected int onHookDirectHandset()
	{
		return device(1);
	}

	protected int onHookDirectHeadset()
	{
		return device(2);
	}

	protected int onHookDirectSpeaker()
	{
		return device(3);
	}

	protected int onHookHeadset()
	{
		return device(2);
	}

	protected int onHookIcmpUnreach()
	{
		return EventDIMEvent;
	}

	protected int onHookOffHook()
	{
		return device(1);
	}

	protected int onHookOnHook()
	{
		return EventDIMEvent;
	}

	protected int onHookServicesRxStart()
	{
		return servicesStart();
	}

	protected int onHookServicesTxStart()
	{
		return servicesStart();
	}

	protected int onHookSetSpeakerMode()
	{
		return device(3);
	}

	protected int onHookSpeaker()
	{
		return device(3);
	}

	protected int onHookStartcall()
	{
		return device(3);
	}

	protected int onHookTimeout()
	{
		return EventDIMEvent;
	}

	protected int onHookVolDown()
	{
		return volume(-1);
	}

	protected int onHookVolUp()
	{
		return volume(1);
	}

	protected int speakerAppGotFocus()
	{
		return EventDIMEvent;
	}

	protected int speakerAppLostFocus()
	{
		return EventDIMEvent;
	}

	protected int speakerOffDirectHeadset()
	{
		return EventDirectHeadsetEvent;
	}

	protected int speakerOffHookBright()
	{
		return EventDIMEvent;
	}

	protected int speakerOffHookCamera()
	{
		return EventDIMEvent;
	}

	protected int speakerOffHookDSPStarted()
	{
		return EventDirectSpeakerEvent;
	}

	protected int speakerOffHookEndcall()
	{
		return device(0);
	}

	protected int speakerOffHookHeadset()
	{
		return EventDirectHeadsetEvent;
	}

	protected int speakerOffHookIcmpUnreach()
	{
		return EventDIMEvent;
	}

	protected int speakerOffHookModeOff()
	{
		return device(0);
	}

	protected int speakerOffHookMute()
	{
		return mute();
	}

	protected int speakerOffHookNewAudioPath()
	{
		return device(3);
	}

	protected int speakerOffHookOffHook()
	{
		return EventDirectHandsetEvent;
	}

	protected int speakerOffHookPan()
	{
		return EventDIMEvent;
	}

	protected int speakerOffHookSpeaker()
	{
		return device(0);
	}

	protected int speakerOffHookSrvRxStart()
	{
		return EventDIMEvent;
	}

	protected int speakerOffHookSrvRxStop()
	{
		return servicesStop();
	}

	protected int speakerOffHookSrvTxStart()
	{
		return EventDIMEvent;
	}

	protected int speakerOffHookSrvTxStop()
	{
		return servicesStop();
	}

	protected int speakerOffHookStartcall()
	{
		return EventDIMEvent;
	}

	protected int speakerOffHookTimeout()
	{
		return EventDIMEvent;
	}

	protected int speakerOffHookVolDown()
	{
		return volume(-1);
	}

	protected int speakerOffHookVolUp()
	{
		return volume(1);
	}

	protected int speakerOffHookZoom()
	{
		return EventDIMEvent;
	}
}
