package cip.mmgr;

import app.Application;
import app.sys.HasInterfaces;
import app.sys.Module;
import app.sys.Resource;
import app.sys.SysListener;
import app.sys.SystemManager;
import cip.input.userio.AuxKeyListener;
import cip.input.userio.PowerListener;
import cip.push.UriRegistration;
import cip.push.p;

import java.util.Vector;

/**
 * The media manager module: owns the model over the DSP, publishes its services and the ringer
 * resource, and takes the hook switch and the audio keys from the input manager.
 */
public class MediaManager extends Application
{
   private static MediaManager instance;

   private MediaManagerModel model;

   private Resource ringerResource;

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
    * The model answers for the four media interfaces; anything else goes to the module.
    */
   public SysListener getInterface(Class f)
   {
      if (f == IMediaManager.class || f == IMediaManagerStreaming.class || f == IMediaManagerMultiMedia.class)
         return model;
      if (f == IMediaManagerUserInput.class)
         return model.getUserInput();
      return super.getInterface(f);
   }

   protected boolean onPreload()
   {
      boolean result = super.onPreload();

      if (result)
      {
         model = new MediaManagerModel(this);
         instance = this;
         ringerResource = new Resource("mediamanager.ringer.resource", true);
         SystemManager.addResource(ringerResource);
         SystemManager.register(IMediaManager.class, this);
         SystemManager.register(IMediaManagerUserInput.class, this);
         SystemManager.register(IMediaManagerStreaming.class, this);
         SystemManager.register(IMediaManagerMultiMedia.class, this);
      }
      return result;
   }

   protected boolean onApplicationLoad()
   {
      model.start();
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
      SystemManager.removeResource(ringerResource);
      model.stop();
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

   protected Object createMessageHandler()
   {
      return null;
   }

   public int getBundleId()
   {
      return 0;
   }
}
