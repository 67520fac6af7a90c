package cip.sidecar;

import cip.callagent.CallState;
import cip.callagent.StatusFeature;
import cip.config.ConfigLimits;
import cip.io.StoragePaths;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.StringProperty;
import app.sys.HasInterfaces;
import app.sys.MessageRouter;
import app.sys.Module;
import app.sys.SysListener;
import app.sys.SystemManager;
import app.sys.SystemThread;
import cip.trace.Tracer;

/**
 * This class is the module implementation of the SideCar subsystem.
 */
public final class Sidecar extends Module implements b, HasInterfaces {

    /** Debug logger */
    private static final Tracer LOG = SidecarTrace.log;

    /** Enabled flag */
    private static final boolean ENABLED = true;

    /** The Load Id of the firmware for item 1 */
    private static String loadName1 = null;

    /** The Load Id of the firmware for item 2 */
    private static String loadName2 = null;

    /**
     * Physical path of the sidecar font file
     */
    private static String fontPath = null;

    /**
     * This instance holds whether the module is running or not
     */
    private static boolean running = false;

    /**
     * The sidecar object
     */
    private b sidecarService;

    /**
     * The message router object for the sidecar
     */
    private MessageRouter serviceHandle;

    /**
     * Properties for holding the online/offline state of the sidecar modules
     */
    private BooleanProperty onlineProperties[] = { new BooleanProperty(false),
                                                   new BooleanProperty(false) };

    /**
     * Properties for holding and retrieving the type of sidecar modules installed
     */
    private StringProperty modelNumberProperties[] = { new StringProperty("7914"),
                                                       new StringProperty("7914") };

    /**
     * Properties for holding the load id of the sidecar modules
     */
    private StringProperty loadIdProperties[] = { new StringProperty(""),
                                                  new StringProperty("") };

    /**
     * Properties for holding contrast values for the modules
     */
    private SidecarContrastProperty contrastProperties[] = new SidecarContrastProperty[2];




    /**
     * Thread for the sidecar callbacks
     */
	private SystemThread callbackThread = new SystemThread(this, "Sidecar") {

        /**
         * Executes the thread
         */
        protected void execute() {

            // The loop ends only when isRunning() turns false. stopWork() cancels the blocking
            // wait so that check can run again.
            while (isRunning()) {

                // Blocks in native code until a callback arrives or the wait is cancelled; a null
                // result is skipped.
                SidecarCallback info = (SidecarCallback) NativeSideCarManager.waitForCallback();

                if (info != null) {

                    switch (info.type) {

                        case 1: // module online
                            LOG.info("Sidecar callback: module=" + info.module + " status=online");
                            LOG.info("   setting module_online property=true");

                            // For types 1 and 2 the module is a 0-based index, but load names are
                            // requested 1-based. Module 0 online requests name 1, whose type 5
                            // reply sets loadIdProperties[0].
                            onlineProperties[info.module].setValue(true);

                            LOG.info("    requesting load name for module=" + (info.module + 1));
                            NativeSideCarManager.requestLoadName(info.module + 1);
                            break;

                        case 2: // module offline
                            LOG.info("Sidecar callback: module=" + info.module + " status=offline");
                            // Written only when currently true, so an offline report for a module
                            // already offline leaves the property untouched.
                            if (onlineProperties[info.module].getValue()) {
                                LOG.info("   setting module_online property=false");
                                onlineProperties[info.module].setValue(false);
                            }
                            break;

                        case 3: // contrast for module 1
                            LOG.info("Sidecar callback: module=1 contrast=" + String.valueOf(info.module));
                            
                            // For types 3 and 4 the module field carries the reported contrast
                            // level. The device scale is inverted: a stored 23 is sent as 8. The
                            // level is resent only when the device differs.
                            int contrast = 31 - contrastProperties[0].getValue();
                            if (info.module != contrast) {
                                NativeSideCarManager.setContrast(1, 0, contrast);
                            }
                            break;

                        case 4: // contrast for module 2
                            LOG.info("Sidecar callback: module=2 contrast=" + String.valueOf(info.module));

                            // Reuses the variable declared under case 3, since all cases share one
                            // scope; it is assigned here before use.
                            contrast = 31 - contrastProperties[1].getValue();
                            if (info.module != contrast) {
                                NativeSideCarManager.setContrast(2, 0, contrast);
                            }
                            break;

                        case 5: // load id of a module
                            LOG.info("Sidecar callback: module=" + info.module + " loadId=" + info.loadId);
                            // Type 5 reports a 1-based module; a 0 would index -1 and throw.
                            loadIdProperties[info.module-1].setValue(info.loadId);
                            break;

                        default:
                            LOG.info("Sidecar callback: unknown type=" + String.valueOf(info.type));
                    }
                }
            }
        }

        /**
         * Stops the thread
         */
        protected void stopWork() {
            LOG.info("Sidecar provokeShutdown()");
            // Unblocks waitForCallback() so the loop in execute() can see that it should stop.
            NativeSideCarManager.cancelWaitForCallback();
        }

        /**
         * Method to run on thread initialization
         */
        public boolean onInitialize() {
            LOG.info("Sidecar initialization started ...");

            // Prepares the native callback wait when the thread initializes.
            NativeSideCarManager.initWaitForCallback();
            
            LOG.info("Sidecar initialization complete.");
            return true;
        }
    };




    /**
     * Module will preload and prepare the sidecar to be used.
     */
    protected boolean onPreload() {

        LOG.info("Sidecar.onPreload()");

        serviceHandle = new MessageRouter(
                                         this,
                                         "Sidecar",
                                         64,
                                         6,
                                         false);
        // This subscribed object is what getInterface() hands out for the b interface.
        sidecarService = (b) serviceHandle.subscribe(new SidecarListener(this), b.TYPE);

        // The interface class is looked up once and cached. A missing class ends in
        // NoClassDefFoundError.
        SystemManager.register(
                               (sidecarInterfaceClass == null)? (sidecarInterfaceClass = classForName("cip.sidecar.b")) : sidecarInterfaceClass,
                               this);

        SystemManager.getPropertyServices().addProperty(onlineProperties[0], "device.settings.sidecar.online.1", false);
        SystemManager.getPropertyServices().addProperty(onlineProperties[1], "device.settings.sidecar.online.2", false);

        SystemManager.getPropertyServices().addProperty(modelNumberProperties[0], "device.settings.sidecar.modelnumber.1", false);
        SystemManager.getPropertyServices().addProperty(modelNumberProperties[1], "device.settings.sidecar.modelnumber.2", false);

        SystemManager.getPropertyServices().addProperty(loadIdProperties[0], "device.settings.sidecar.addonmodule1.loadId", false);
        SystemManager.getPropertyServices().addProperty(loadIdProperties[1], "device.settings.sidecar.addonmodule2.loadId", false);


        // The contrast property is created only if absent, so an existing one and its value are
        // reused.
        if (!SystemManager.getPropertyServices().propertyExists(SidecarContrastProperty.createPropertyName(1)))
        {
            SystemManager.getPropertyServices().addProperty(new SidecarContrastProperty(1),
                                                      SidecarContrastProperty.createPropertyName(1),
                                                      true);
        }

        // The callback thread reads these entries for contrast reports; an unfilled entry there
        // gives a NullPointerException.
        contrastProperties[0] = (SidecarContrastProperty) SystemManager.getPropertyServices().
                                                             getProperty(SidecarContrastProperty.createPropertyName(1));



        if (!SystemManager.getPropertyServices().propertyExists(SidecarContrastProperty.createPropertyName(2)))
        {
            SystemManager.getPropertyServices().addProperty(new SidecarContrastProperty(2),
                                                      SidecarContrastProperty.createPropertyName(2),
                                                      true);
        }

        contrastProperties[1] = (SidecarContrastProperty) SystemManager.getPropertyServices().
                                                             getProperty(SidecarContrastProperty.createPropertyName(2));

        return true;
    }

    /**
     * Module will load and prepare the sidecar to be used.
     *
     * @return loaded status
     */
    protected boolean onLoad() {

        LOG.info("Sidecar Module loaded.");

        // The modules are driven from boot on, as the load ids configured for them say.
        startSidecar();

        return ENABLED;
    }

    /**
     * Unload module and sidcar
     */
    protected void onUnload() {

        LOG.info("Sidecar Module unloaded.");

        // Shuts the native subsystem down before the callback thread is stopped.
        stopSidecar();

        if (callbackThread.isRunning()) {
            callbackThread.shutdown();
        }
        
        SystemManager.unregister(
                               (sidecarInterfaceClass == null)? (sidecarInterfaceClass = classForName("cip.sidecar.b")) : sidecarInterfaceClass);

        super.onUnload();
    }

    /**
     * Starts the sidecar device.
     */
    public void startSidecar() {

        // A load id of "ABC" gives "ABC.SBN". An empty id gives just ".SBN", which the checks
        // below turn into "".
        loadName1 = ((StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.sidecar.addonmodule1.loadId")).getValue() + ".SBN";
        loadName2 = ((StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.sidecar.addonmodule2.loadId")).getValue() + ".SBN";
        final BooleanProperty loggingEnabledProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.logging.enabled");
        if (loadName2.equals(".SBN")) { loadName2 = ""; }
        // Without a first module, logging is switched on and the method returns. Init is not
        // called, the callback thread is not started, and running stays false. Otherwise logging
        // is switched off.
        if (loadName1.equals(".SBN")) {

            loadName1 = "";

            loggingEnabledProperty.setValue(true);
            loggingEnabledProperty.commit();

            // no first module configured: the sidecar is not started
            return;
        } else {
            loggingEnabledProperty.setValue(false);
            loggingEnabledProperty.commit();
        }

        fontPath = StoragePaths.toPhysicalPath(SidecarTrace.FONT_FILE_NAME);
        NativeSideCarManager.init(loadName1, loadName2, fontPath, ConfigLimits.getSlotCount());

        // Guards against starting the thread twice when startSidecar() runs again.
        if (!callbackThread.isRunning()) {
            callbackThread.start();
        }

        // Static, so one flag covers every instance; stopSidecar() calls shutDown() only while it
        // is true.
        running = true;
        
        LOG.info("Sidecar Module started.");
    }

    /**
     * Stops the sidecar device
     */
    public void stopSidecar() {

        if (running) {
            NativeSideCarManager.shutDown();
            running = false;
        }
    
        LOG.info("Sidecar Module stopped.");
    }

    /**
     * Sets the text for the device 
     * 
     * @param position The line position
     * @param text The text
     * @param doubleHigh attribute
     * @param reverse attribute
     * @param focus attribute
     */
    public void setText(int position, String text, boolean doubleHigh, boolean reverse, boolean focus) {

        LOG.info("Sidecar.setText()"
                + " line=" + position
                + " text=" + text
                + " hasFocus=" + focus);

        // Focus selects STATE_3; otherwise STATE_1 is used for both drawLine calls.
        int drawState = (focus)? NativeSideCarManager.STATE_3 : NativeSideCarManager.STATE_1;
        // Bit 0 is reverse and bit 1 is double height. Both set gives 3.
        int settings =  (0 | (reverse? 1 : 0) | (doubleHigh? 2 : 0));
        
        // Only module 1's online state is checked, whatever the position.
        if (!onlineProperties[0].getValue()) { return; }

        // The index before this position is drawn first, and the position itself after the text.
        NativeSideCarManager.drawLine(position-1, drawState);

        // select encoding
        String charset = ((StringProperty)Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
        byte [] string = null;

        // An unsupported charset or null text throws inside this block. The error is only logged,
        // and the highlight and final drawLine still run.
        try {
            LOG.info("Sidecar.setText() encoding=" + String.valueOf(charset));

            // convert text to bytes for the given encoding
            byte tmp[] = text.getBytes(charset);
            
            // convert to null terminated byte array
            string = new byte[tmp.length + 1]; // add a byte for the null
            System.arraycopy(tmp, 0, string, 0, tmp.length); // copy text into new buffer
            string[string.length-1]= (byte)0; // NULL
            
            // The native text is null terminated: "abc" in a one-byte charset becomes 4 bytes
            // ending in 0.
            NativeSideCarManager.setText(position, string, settings);
        } catch (Exception e) {
            LOG.warn("Exception in Sidecar.setText():" + String.valueOf(e.getMessage()));
        }

        if (focus) { NativeSideCarManager.hilightText(position); }

        NativeSideCarManager.drawLine(position, drawState);
    }

    /**
     * Sets the state for the device 
     *
     * @param position The line position
     * @param type The state type
     * @param defaultStatusIndex The status index of the line
     */
    public void setState(int position, CallState type, int defaultStatusIndex) {
    
        LOG.info("Sidecar.setState()"
                + " line=" + position
                + " callState=" + String.valueOf(type));


        if (!onlineProperties[0].getValue()) { return; }

        // Active states are matched first, so they never reach the branches below. States not
        // listed make no native call.
        if (type.isActive()) {

            NativeSideCarManager.setIcon(position, NativeSideCarManager.STATE_6, NativeSideCarManager.STATE_6, 0);

        } else if (type == CallState.RINGIN) {

            // Ringing, hold and remote-in-use alternate between two icon values. Their last
            // argument is 100, 300 or 300.
            NativeSideCarManager.setIcon(position, 29, 34, 100);
        
        } else if (type == CallState.LOCAL_HOLD || type == CallState.REMOTE_HOLD) {

            NativeSideCarManager.setIcon(position, NativeSideCarManager.STATE_11, NativeSideCarManager.STATE_12, 300);

        } else if (type == CallState.REMOTE_IN_USE) {

            NativeSideCarManager.setIcon(position, NativeSideCarManager.STATE_7, NativeSideCarManager.STATE_8, 300);

        } else if (type == CallState.INACTIVE) {
            
            // An inactive line shows a different icon pair when its status index is the registry
            // default.
            if (defaultStatusIndex == StatusFeature.DEFAULT_REGISTRY.getId()) {
                NativeSideCarManager.setIcon(position, 78,  79, 500);
            } else {
                NativeSideCarManager.setIcon( position, NativeSideCarManager.STATE_9,  NativeSideCarManager.STATE_9, 0);
            }

        }
    }

    /**
     * Sets the icon for the device 
     *
     * @param position The line position
     * @param state The icon state
     */
    public void setIcon(int position, int state) {
    
        LOG.info("Sidecar.setIcon()"
                + " line=" + position
                + " lineState=" + state);

        if (!onlineProperties[0].getValue()) { return; }

        // Only states 6 to 9 draw an icon; any other state is ignored.
        switch (state) {
        case 6:
            NativeSideCarManager.setIcon(position, 68, 68, 0);
            break;
        case 7:
            NativeSideCarManager.setIcon(position, 113, 113, 0);
            break;
        case 8:
            NativeSideCarManager.setIcon(position, 114, 114, 0);
            break;
        case 9:
            NativeSideCarManager.setIcon(position, NativeSideCarManager.STATE_2, NativeSideCarManager.STATE_2, 0);
            break;
        }
    }
    
    /**
     * Sets the module contrast 
     *
     * @param module The sidecar module number
     * @param value The contrast value
     */
    public void setContrast(int module, int value) {

        LOG.info("Sidecar.setContrast()" + " module=" + module + " contrast=" + value);

        // The module must be 1 or 2; other values index outside the arrays and throw.
        if (onlineProperties[module-1].getValue()) {
           // Inverted scale: a value of 0 sends 31, and 31 sends 0.
           NativeSideCarManager.setContrast(module, 0, 31 - value);
        }
    }

    /**
     * Increments the module contrast 
     *
     * @param module The sidecar module number
     * @param value The contrast value
     */
    public void contrastUp(int module, int value) {

        LOG.info("Sidecar.contrastUp()" + " module=" + module + " delta=" + value);

        if (onlineProperties[module-1].getValue()) {
            // The step is passed as given; only absolute levels are inverted.
            NativeSideCarManager.setContrast(module, 17, value);    
        }
    }

    /**
     * Decrements the module contrast 
     *
     * @param module The sidecar module number
     * @param value The contrast value
     */
    public void contrastDown(int module, int value) {

        LOG.info("Sidecar.contrastDown()" + " module=" + module + " delta=" + value);

        if (onlineProperties[module-1].getValue()) {
            NativeSideCarManager.setContrast(module, 16, value);    
        }
    }

    /**
     * Ignores events posted to the module
     *
     * @param eventType the event type
     */
    public void onEvent( int eventType )
    {
    }

    /**
     * Gets the interface for the publisher
     * 
     * @param theInterface The interface to retrieve
     * @return The publisher interface
     */
    public SysListener getInterface(Class theInterface) {
        SysListener result = null;

        // Any other interface yields null.
        if (theInterface.equals((sidecarInterfaceClass == null)? (sidecarInterfaceClass = classForName("cip.sidecar.b")) : sidecarInterfaceClass)) {
            result = sidecarService;
        }

        return result;
    }

    /**
     * Determines the class for the given name
     *
     * @param theName The class name to be converted
     */
    static Class classForName(String theName) {
        
        Class result = null;

        try {
            result = Class.forName(theName);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an error, so callers need no catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    
        return result;
    }

    /**
     * Cached class of the sidecar interface.
     */
    static Class sidecarInterfaceClass;
}
