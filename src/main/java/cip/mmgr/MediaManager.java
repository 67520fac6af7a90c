package cip.mmgr;

import app.Application;
import app.Feature;
import app.FeatureListener2;
import app.Message;
import app.sys.HasInterfaces;
import app.sys.Module;
import app.sys.Proxy;
import app.sys.Resource;
import app.sys.SysListener;
import app.sys.SystemManager;
import cip.input.userio.AuxKeyListener;
import cip.input.userio.PowerListener;
import cip.push.UriRegistration;
import cip.push.p;
import cip.vieo.CallService;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The media manager module: owns the component of the model over the DSP and its display,
 * publishes its services, the ringer resource and the media resources, and takes the hook switch
 * and the audio keys from the input manager. An application that subscribes to a media resource
 * hears of its key instead.
 */
public class MediaManager extends Application
{
   private static MediaManager instance;

   private MediaManagerComponent component;

   private MediaManagerModel model;

   private Resource ringerResource;

   /**
    * The model's call service as the video session reaches it, a proxy on this module's router.
    */
   private CallService callService;

   /**
    * The audio keys and the hook switch, as resources an application may take.
    */
   private final MediaResource[] mediaResources = {
      new MediaResource(MediaResource.SPEAKER_RESOURCE_NAME, true, this, 0),
      new MediaResource(MediaResource.MUTE_RESOURCE_NAME, true, this, 0),
      new MediaResource(MediaResource.HEADSET_RESOURCE_NAME, true, this, 0),
      new MediaResource(MediaResource.VOLUME_UP_RESOURCE_NAME, true, this, 0),
      new MediaResource(MediaResource.VOLUME_DOWN_RESOURCE_NAME, true, this, 0),
      new MediaResource(MediaResource.ON_HOOK_SWITCH_RESOURCE_NAME, true, this, 0),
      new MediaResource(MediaResource.OFF_HOOK_SWITCH_RESOURCE_NAME, true, this, 0) };

   /**
    * Per subscribed MediaResource its listener, and per MediaResource the feature the listener
    * hears of, which carries the resource's help id.
    */
   private final Hashtable subscribers = new Hashtable();
   private final Hashtable keyFeatures = new Hashtable();

   public MediaManager()
   {
   }

   public static MediaManager getInstance()
   {
      return instance;
   }

   public static MediaManagerModel getMediaManagerModel()
   {
      return instance != null ? instance.model : null;
   }

   private final Vector streamUris = new Vector();

   /**
    * Starts and stops the rings of MediaRingerRequest.
    */
   public MediaManagerModel getRingerManager()
   {
      return model;
   }

   /**
    * The model answers for the four media interfaces, and through its proxy for the call service;
    * anything else goes to the module.
    */
   public SysListener getInterface(Class f)
   {
      if (f == IMediaManager.class || f == IMediaManagerStreaming.class || f == IMediaManagerMultiMedia.class)
         return model;
      if (f == CallService.class)
         return callService;
      if (f == IMediaManagerUserInput.class)
         return model.getUserInput();
      return super.getInterface(f);
   }

   protected boolean onPreload()
   {
      boolean result = super.onPreload();

      if (result)
      {
         instance = this;
         ringerResource = new Resource("mediamanager.ringer.resource", true);
         SystemManager.addResource(ringerResource);
         for (int i = 0; i < mediaResources.length; i++)
         {
            keyFeatures.put(mediaResources[i], new Message(mediaResources[i].getName(), true, 0, mediaResources[i], 0));
            SystemManager.addResource(mediaResources[i]);
         }
         SystemManager.register(IMediaManager.class, this);
         SystemManager.register(IMediaManagerUserInput.class, this);
         SystemManager.register(IMediaManagerStreaming.class, this);
         SystemManager.register(IMediaManagerMultiMedia.class, this);
         SystemManager.register(CallService.class, this);
      }
      return result;
   }

   /**
    * The component starts the model (the DSP) and shows its display on the prompt line.
    */
   protected boolean onApplicationLoad()
   {
      component = new MediaManagerComponent(this);
      model = (MediaManagerModel) component.getPageHandler();
      callService = (CallService) getManager().subscribe(new MediaManagerModel$14(model), CallService.FAMILY);
      component.onShow();
      addInputListeners();
      // the RTP streams XML services open and close
      p receive = new MediaManagerModel$RTPRxUriListener(model, null);
      p transmit = new MediaManagerModel$RTPTxUriListener(model, null);
      streamUris.addElement(new UriRegistration(receive, "RTPRx:"));
      streamUris.addElement(new UriRegistration(receive, "RTPMRx:"));
      streamUris.addElement(new UriRegistration(transmit, "RTPTx:"));
      streamUris.addElement(new UriRegistration(transmit, "RTPMTx:"));
      return true;
   }

   protected void onApplicationUnload()
   {
      for (int i = 0; i < streamUris.size(); i++)
         ((UriRegistration) streamUris.elementAt(i)).unregister();
      streamUris.removeAllElements();
      SystemManager.unregister(IMediaManager.class);
      SystemManager.unregister(IMediaManagerUserInput.class);
      SystemManager.unregister(IMediaManagerStreaming.class);
      SystemManager.unregister(IMediaManagerMultiMedia.class);
      SystemManager.unregister(CallService.class);
      getManager().unsubscribe((Proxy) callService);
      SystemManager.removeResource(ringerResource);
      for (int i = 0; i < mediaResources.length; i++)
         SystemManager.removeResource(mediaResources[i]);
      component.onDetach();
      instance = null;
      super.onApplicationUnload();
   }

   /**
    * Hands the hook switch and audio key listeners to the input manager when it is loaded; it
    * keeps one listener per input category.
    */
   private void addInputListeners()
   {
      Class inputManagerClass;

      try
      {
         inputManagerClass = Class.forName("cip.input.userio.InputManager");
      }
      catch (ClassNotFoundException e)
      {
         return;
      }
      HasInterfaces input = SystemManager.getService(inputManagerClass);

      if (input instanceof Module)
      {
         ((Module) input).addListener(model.getAuxKeyListener(), AuxKeyListener.class);
         ((Module) input).addListener(model.getPowerListener(), PowerListener.class);
      }
   }

   /**
    * The listener hears of the resource's key, with a feature of the given help id, instead of
    * the media manager.
    */
   void subscribe(FeatureListener2 listener, MediaResource resource, int helpId)
   {
      setHelpId(resource, helpId);
      subscribers.put(resource, listener);
   }

   void unsubscribe(MediaResource resource)
   {
      subscribers.remove(resource);
   }

   void setHelpId(MediaResource resource, int helpId)
   {
      ((Feature) keyFeatures.get(resource)).setHelpId(helpId);
   }

   /**
    * A key pressed: true when the subscriber of its media resource took it.
    */
   boolean takeKey(String resourceName)
   {
      for (int i = 0; i < mediaResources.length; i++)
      {
         FeatureListener2 listener = (FeatureListener2) subscribers.get(mediaResources[i]);
         if (listener != null && mediaResources[i].getName().equals(resourceName))
         {
            listener.featureInvoked((Feature) keyFeatures.get(mediaResources[i]), 0);
            return true;
         }
      }
      return false;
   }

   protected Object createMessageHandler()
   {
      return null;
   }

   public int getBundleId()
   {
      return 0;
   }
}
