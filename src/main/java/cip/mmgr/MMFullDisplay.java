/*
 * Shows media manager state on three shared prompt areas and on input lamps: an audio-path icon on
 * the left prompt, a services-stream icon on the right prompt and a slider on the prompt text.
 * setFullData takes a MediaManagerModelInformation, keeps seven features from it and registers
 * this display as their listener; it also runs when onFeatureChanged receives a DrawParams with a
 * non-null value. initContents must run before the first feature change, because the update
 * methods use the three reservations it creates and the lamp code uses the InputManager it caches.
 * A feature change picks an icon or lamp state, then either applies it at once through
 * resourceListener when the reservation is already granted, or requests the reservation so that
 * the later grant applies it. Revocation and onTeardown undo what the grants attached.
 */
package cip.mmgr;

import app.Feature;
import app.FeatureListener;
import app.comp.HasGraphics;
import app.comp.IndexedSource;
import app.comp.DrawParams;
import cip.display.r2d.Animation;
import cip.display.r2d.DisplayTarget;
import cip.display.r2d.ImageNode;
import cip.display.r2d.OwnedItem;
import cip.display.r2d.Point;
import cip.display.r2d.SkinManager;
import cip.display.r2d.Slider;
import cip.display.r2d.TouchGroup;
import cip.display.r2d.Widget;
import cip.input.userio.InputManager;
import app.sys.MessageRouter;
import app.sys.Reservation;
import app.sys.Resource;
import app.sys.ResourceListener;
import app.sys.SystemManager;
import cip.trace.Level;
import cip.trace.Tracer;

public class MMFullDisplay
    extends Widget
    implements FeatureListener, HasGraphics
{
    // Icons shown on the prompts and the slider drawn on the prompt text
    private Animation audioRoute;
    private Animation servicesRoute;
    /**
     * Null until startContentDisplay first builds it, and null again after the prompt text
     * reservation is revoked; updateSlider and startContentDisplay test it to choose between
     * building a new slider and reusing the current one.
     */
    private Slider contentDisplay;

    // Reservations are for drawing on the prompts
    private Reservation audioLeftIcon;
    /**
     * All three reservations stay null until initContents runs.
     */
    private Reservation promptText;
    private Reservation audioRightIcon;

    // Features that reflect the state of this system
    private SliderFeature sliderFeature;
    private AudioPathFeature audioPathFeature;
    private ServicesStreamFeature servicesStreamFeature;
    private InputFeature primaryInputFeature;
    private InputFeature secondaryInputFeature;
    private InputFeature tertiaryInputFeature;
    /**
     * The only feature that may be absent. onFeatureChanged has no branch of its own for it, so
     * its changes reach only the final class test there.
     */
    private InputFeature optionalInputFeature;

    // Used to drive the input lamps
    private InputManager inputManager;

    /*-------------------------------------------------------------------------

                                  VARIABLES

    -------------------------------------------------------------------------*/
    protected static Tracer trace = Tracer.getChannel(
                "device.trace.mediammanager.Model",
                100);


    /*-------------------------------------------------------------------------

                               PUBLIC INTERFACE

    -------------------------------------------------------------------------*/

    public MMFullDisplay(IndexedSource source, Feature frame)
    {
        super(source, frame);

        // trace is static, so every new display sets these again for the whole channel: enabled,
        // INFO level, and messages without level, name or timestamp.
        trace.setEnabled(true);
        trace.setLevel(Level.INFO);
        trace.setIncludeLevel(false);
        trace.setIncludeName(false);
        trace.setIncludeTimestamp(false);
    }


    public void drawContent()
    {}


    /**
     * The router of the screen's renderer, which the slider drawn on the prompt text is hosted by.
     */
    public MessageRouter getGraphics()
    {
        return renderer.getState();
    }


    public void setFullData(Object value)
    {
        // A value of any other runtime type throws ClassCastException here. A null from any of the
        // first six getters throws NullPointerException at its setListener call, which leaves the
        // fields set before it in place.
        MediaManagerModelInformation framesData = (MediaManagerModelInformation) value;

        sliderFeature = (SliderFeature) framesData.getHeadsetInfo();
        sliderFeature.setListener(this);

        audioPathFeature = (AudioPathFeature) framesData.getSpeakerInfo();
        audioPathFeature.setListener(this);

        servicesStreamFeature = (ServicesStreamFeature) framesData.getMicInfo();
        servicesStreamFeature.setListener(this);

        primaryInputFeature = (InputFeature) framesData.getRingerInfo();
        primaryInputFeature.setListener(this);

        secondaryInputFeature = (InputFeature) framesData.getCameraInfo();
        secondaryInputFeature.setListener(this);

        tertiaryInputFeature = (InputFeature) framesData.getVolumeInfo();
        tertiaryInputFeature.setListener(this);

        optionalInputFeature = (InputFeature) framesData.getMuteInfo();
        if (optionalInputFeature != null)
        {
            optionalInputFeature.setListener(this);
        }
    }


    /*-------------------------------------------------------------------------

                              PROTECTED INTERFACE
                         (Accessible from derived classes)

    -------------------------------------------------------------------------*/

    /**
     * Reserves the prompt resources and looks up the InputManager
     */
    protected void initContents()
    {
        // Register for the resources (prompts)
        audioLeftIcon = SystemManager.getResource(
                    "application.prompt.icon.left").reserve(
                    resourceListener, 16);

        // resourceListener is shared by all three reservations and tells them apart by identity,
        // so these fields must hold the exact Reservation objects returned here.
        audioRightIcon = SystemManager.getResource(
                    "application.prompt.icon.right").reserve(
                    resourceListener, 16);

        promptText = SystemManager.getResource(
                    "application.prompt.text").reserve(
                    resourceListener, 16);

        // cache the InputManager
        inputManager = (InputManager) (SystemManager.getService(
                    cip.input.userio.InputManager.class).getInterface(
                    cip.input.userio.InputManager.class));
    }


    /**
     * Releases the prompt reservations and the slider
     */
    protected void onTeardown()
    {
        // Each reservation is checked because initContents may not have run.
        if (promptText != null)
        {
            promptText.release();
        }

        if (audioLeftIcon != null)
        {
            audioLeftIcon.release();
        }

        if (audioRightIcon != null)
        {
            audioRightIcon.release();
        }

        if (contentDisplay != null)
        {
            contentDisplay.destroy();
        }

        if (inputManager != null)
        {
            // Sets lamps 6,3, 6,1 and 6,2 to state 1, the value onFeatureChanged uses when the
            // primary, secondary and tertiary inputs are not active.
            inputManager.lightLamp(6, 3, 1, 0);
            inputManager.lightLamp(6, 1, 1, 0);
            inputManager.lightLamp(6, 2, 1, 0);
        }
    }


    protected void fullOpen()
    {}


    protected void fullClose()
    {}


    protected void fullRefresh()
    {}


    protected void fullReset()
    {}


    /*-------------------------------------------------------------------------

                               PRIVATE INTERFACE

    -------------------------------------------------------------------------*/

    private ResourceListener resourceListener = new ResourceListener()
    {
        // Adding or removing a resource changes nothing here; only grants and revocations are
        // handled.
        public void resourceAdded(Reservation rsv, Resource rsrc)
        {}

        public void resourceRemoved(Reservation rsv, Resource rsrc)
        {}

        // Also called directly by updateAudioPath and updateServicesStream when the reservation is
        // already granted, so that a newly chosen icon is attached at once. The icon used is
        // whatever audioRoute or servicesRoute holds at call time.
        public void reservationGranted(Reservation reservation, Resource resource)
        {
            if (reservation == audioLeftIcon)
            {
                ImageNode icon = ((DisplayTarget)resource).getContent();
                // Without content on the target, nothing is attached and the icon simply isn't
                // shown.
                if (icon != null)
                {
                    icon.attach();
                    icon.setTarget(audioRoute);
                }
            }
            else if (reservation == promptText)
            {
                startContentDisplay();
            }
            else if (reservation == audioRightIcon)
            {
                ImageNode icon = ((DisplayTarget)resource).getContent();
                if (icon != null)
                {
                    icon.attach();
                    icon.setTarget(servicesRoute);
                }
            }
        }

        // Each branch undoes what reservationGranted attached and then withdraws the reservation.
        public void reservationRevoked(Reservation reservation, Resource resource, boolean reapplyRequest)
        {
            if (reservation == audioLeftIcon)
            {
                ((DisplayTarget)resource).getContent().detach();
                reservation.withdraw();
            }
            else if (reservation == promptText)
            {
                contentDisplay.setVisible(false);
                contentDisplay.destroy();
                // Clearing the field makes the next startContentDisplay build a new Slider rather
                // than reuse the destroyed one.
                contentDisplay = null;
                reservation.withdraw();
            }
            else if (reservation == audioRightIcon)
            {
                ((DisplayTarget)resource).getContent().detach();
                reservation.withdraw();
            }
        }
    };


    /**
     * Maps the feature's group to an icon. Group 0 clears the icon and drops the request. For
     * example, a group equal to HEADSET_STATE's id selects iconHeadset. A nonzero group matching
     * none of the four ids keeps the previous audioRoute, which is null if the last group was 0.
     */
    private void updateAudioPath()
    {
        // If the Feature state is 0, remove the icon and the request
        if (audioPathFeature.getGroup() == 0)
        {
            audioRoute = null;
            audioLeftIcon.setRequested(false);
        }
        else
        {
            if (audioPathFeature.getGroup() == AudioPathFeature.HANDSET_STATE.getId())
            {
                audioRoute = SkinManager.iconHandset;
            }
            else if (audioPathFeature.getGroup() == AudioPathFeature.HEADSET_STATE.getId())
            {
                audioRoute = SkinManager.iconHeadset;
            }
            else if (audioPathFeature.getGroup() == AudioPathFeature.SPEAKER_STATE.getId())
            {
                audioRoute = SkinManager.iconSpeaker;
            }
            else if (audioPathFeature.getGroup() == AudioPathFeature.EXT_SPEAKER_STATE.getId())
            {
                audioRoute = SkinManager.iconSpeakers;
            }

            // When the reservation is already held, the listener is called directly so that the
            // new icon replaces the old one now instead of waiting for a grant.
            if (audioLeftIcon.isGranted())
            {
                resourceListener.reservationGranted(
                            audioLeftIcon,
                            audioLeftIcon.getResource());
            }
            else
            {
                audioLeftIcon.setRequested(true);
            }
        }
    }


    /**
     * Works like updateAudioPath for the right icon. Its four nonzero groups are RX_ONLY, TX_ONLY,
     * RX_TX and VIEO, and a nonzero group matching none of them keeps the previous servicesRoute.
     */
    private void updateServicesStream()
    {
        // If the Feature state is 0, remove the icon and the request
        if (servicesStreamFeature.getGroup() == 0)
        {
            servicesRoute = null;
            audioRightIcon.setRequested(false);
        }
        else
        {
            if (servicesStreamFeature.getGroup() == ServicesStreamFeature.RX_ONLY.getId())
            {
                servicesRoute = SkinManager.iconStreamingRx;
            }
            else if (servicesStreamFeature.getGroup() == ServicesStreamFeature.TX_ONLY.getId())
            {
                servicesRoute = SkinManager.iconStreamingTx;
            }
            else if (servicesStreamFeature.getGroup() == ServicesStreamFeature.RX_TX.getId())
            {
                servicesRoute = SkinManager.iconStreamingRxTx;
            }
            else if (servicesStreamFeature.getGroup() == ServicesStreamFeature.VIEO.getId())
            {
                servicesRoute = SkinManager.iconVideo;
            }

            if (audioRightIcon.isGranted())
            {
                resourceListener.reservationGranted(
                            audioRightIcon,
                            audioRightIcon.getResource());
            }
            else
            {
                audioRightIcon.setRequested(true);
            }
        }
    }


    /**
     * While the feature is enabled, pushes the current value into an existing slider and then
     * shows it, or requests the prompt text so that the grant shows it.
     */
    private void updateSlider()
    {
        if (sliderFeature.isEnabled())
        {
            if (contentDisplay != null)
            {
                // On the first enable contentDisplay is still null, so the value reaches the
                // slider through its constructor in startContentDisplay instead.
                contentDisplay.setValue(sliderFeature.getValue2());
            }

            if (promptText != null)
            {
                if (promptText.isGranted())
                {
                    startContentDisplay();
                }
                else
                {
                    promptText.setRequested(true);
                }
            }
        }
        else
        {
            // Disabling only drops the request. The slider itself is hidden and destroyed only
            // when the reservation is revoked.
            promptText.setRequested(false);
        }
    }


    /**
     * Called both from a prompt text grant and from updateSlider, so it either builds the slider
     * once or makes an existing one visible and refreshes it.
     */
    private void startContentDisplay()
    {

        // Nothing to do without the prompt text reservation
        if (promptText == null)
        {
            return;
        }

        // Get the TouchGroup from the prompt text resource
        TouchGroup button = ((OwnedItem)promptText.getResource()).getOwner();
        if (contentDisplay == null)
        {


            // The slider sits at Point.ORIGIN of the prompt's TouchGroup, and its range is fixed
            // from the feature's min and max at this point. Later value changes reach it only
            // through setValue in updateSlider.
            contentDisplay = new Slider(
                        this,
                        button,
                        SkinManager.sliderSkin,
                        SkinManager.screenBuffer,
                        Point.ORIGIN,
                        sliderFeature.getMin(),
                        sliderFeature.getMax(),
                        sliderFeature.getValue2());
        }
        else
        {
            contentDisplay.setVisible(true);
            contentDisplay.update();
        }
    }


    /**
     * Features are matched by identity against the fields set in setFullData. For example, if the
     * primary input's group equals STATE_ACTIVE's id, this calls lightLamp(6, 3, 2, 0); any other
     * group gives lightLamp(6, 3, 1, 0).
     */
    public void onFeatureChanged(Feature o)
    {
        if (o == primaryInputFeature)
        {
            int state = 1;

            if (o.getGroup() == InputFeature.STATE_ACTIVE.getId())
            {
                state = 2;
            }

            inputManager.lightLamp(6, 3, state, 0);
        }
        else if (o == secondaryInputFeature)
        {
            int state = 1;

            if (o.getGroup() == InputFeature.STATE_ACTIVE.getId())
            {
                state = 2;
            }

            inputManager.lightLamp(6, 1, state, 0);
        }
        else if (o == tertiaryInputFeature)
        {
            int state = 1;

            if (o.getGroup() == InputFeature.STATE_ACTIVE.getId())
            {
                state = 2;
            }

            inputManager.lightLamp(6, 2, state, 0);
        }
        else if (o == audioPathFeature)
        {
            updateAudioPath();
        }
        else if (o == sliderFeature)
        {
            updateSlider();
        }
        else if (o == servicesStreamFeature)
        {
            updateServicesStream();
        }
        else if (o.getClass() == (componentFeatureClass == null ? (componentFeatureClass = classForName("app.comp.DrawParams")) : componentFeatureClass) && ((DrawParams) o).getValue() != null)
        {
            // Matches only the exact DrawParams class, not a subclass. The class is looked up by
            // name on first use and kept in componentFeatureClass. A non-null value re-runs
            // setFullData, which replaces all seven feature references.
            setFullData(((DrawParams) o).getValue());
        }
    }


    /**
     * Filled lazily by onFeatureChanged; stays null until the first change event reaches the last
     * test there.
     */
    static Class componentFeatureClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so a missing class
     * surfaces as an Error from onFeatureChanged.
     */
    static Class classForName(String s) { try { return Class.forName(s); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }


}
