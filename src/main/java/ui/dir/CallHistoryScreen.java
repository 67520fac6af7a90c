/*
 * Shows one call-history property as a list of rows and dials from the focused row. The list mode
 * depends on the property's name. initState loads the property and caches its calls. detachView
 * rebuilds one DelegatingWidget per call, each holding an ItemDescriptor with number, value and
 * index, then refreshes the header and soft keys. suspend attaches one listener to the history and
 * features properties and starts a DirectoryController on the focused number. removeListeners
 * disposes that controller and detaches the listener, and cleanup, selectAction, VIEW and
 * clearSuspended all call it. Focus changes update the controller's number and show the call's
 * time in message slot 1.
 */
package ui.dir;

import app.Feature;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import app.comp.BaseComponent;
import app.comp.ComponentProxy;
import app.comp.Presenter;
import app.comp.ScreenListener2;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.pages.MenuData;
import cip.pages.MenuItemComponent;
import cip.pages.StyledButton;
import cip.l10n.Phrases;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SystemManager;
import cip.collections.util.ElementCursor;
import cip.collections.util.TimeFormatter;

class CallHistoryScreen extends MenuItemComponent implements DirectoryView
    {
    /**
     * Only FLAG_NONE is ever compared with listMode, so the missed and received lists take the
     * same branch everywhere.
     */
    private static final int FLAG_NONE = 0;
    private static final int FLAG_RECEIVED = 1;
    private static final int FLAG_MISSED = 1;
    private CallHistoryProperty history;
    /**
     * Snapshot of history.getCalls(); the index in each row's ItemDescriptor points into this
     * array, so it is refreshed before rows are rebuilt.
     */
    private CallHistoryProperty.CallEntry[] calls;

    private IPropertyListener listener;
    private String propertyName;
    /**
     * Created in addListeners only when the history has calls; removeListeners disposes it and
     * sets it back to null.
     */
    private DirectoryController progressHandler;

    private CallFeaturesProperty featuresProperty;

    /**
     * Keeps a repeated suspend from registering the listener and starting a controller twice.
     */
    private boolean listening = false;

    CallHistoryScreen(String title, MenuData pf, String menuTitle, ScreenListener2 controller, 
		      String propertyName, Feature parentAction)
	{
	super(title, pf, menuTitle, controller,
		       parentAction, 2057, 2058, false);

	this.propertyName = propertyName;

	menuData = new MenuData(getName2());
     	// One listener serves both properties: a name equal to propertyName means the history, and
     	// any other name is treated as the features property.
     	listener = new IPropertyListener()
	    {
	    public void propertyChanged(Property property)
		{
		if (property.getName().equals(propertyName))
		    {
		    history = (CallHistoryProperty)property;
		    // Only the cache changes here; the rows themselves are rebuilt on the next detachView.
		    calls = history.getCalls();
		    }
		else // it's the features property
		    {
		    featuresProperty = (CallFeaturesProperty)property;
		    // A features change only refreshes the soft keys, so the CALL item tracks the new
		    // value.
		    setFeatures(buildFeatureItems());
		    }
		}

	    public void propertyAdded(Property property) {}
	    public void propertyRemoved(Property property) {}
	    };

	try
	    {
	    // Looked up once at construction; a PropertyException is swallowed and leaves the field
	    // null.
	    featuresProperty = (CallFeaturesProperty)SystemManager.getPropertyServices().getProperty("device.callagent.callfeaturesenabled");
	    }
	catch (PropertyException pe)
	    {
	    }
	}

    protected Feature[] buildFeatureItems()
	{ 	 
	// With calls the slots are CALL, VIEW and BACK; with none, the first two slots are null, so
	// BACK stays at index 2 either way.
	if (history.getNumberCalls() > 0)
	    {
	    Feature[] features = {MenuAction.createItem(MenuAction.CALL, 2059), MenuAction.createItem(MenuAction.VIEW, 2060), MenuAction.createItem(MenuAction.BACK, 2058)}; 
	    features[0].setEnabled(featuresProperty.getValue());
	    return features;
	    }
	else
	    {
	    Feature[] features = {null, null, MenuAction.createItem(MenuAction.BACK, 2058)}; 
	    return features;
	    }
	}

    /**
     * The calls array is cached here, refreshed when the listener sees the history property change
     * and when the screen is shown.
     */
    protected final void initState()
	{
	try
	    {
	    history = (CallHistoryProperty)SystemManager.getPropertyServices().getProperty(propertyName);
	    }
	catch (PropertyException pe)
	    {
	    System.out.println(pe.getMessage());
	    }
	calls = history.getCalls();
	super.initState();
	}

    protected final void cleanup()
	{
	removeListeners();
	}

    protected final void detachView()
	{
	// The snapshot is refreshed first because rebuildItems indexes into it and the header count
	// must match the rows.
	calls = history.getCalls();
	rebuildItems();
	// For example, 3 calls set the header to CALL_COUNT formatted with 3; an empty history shows
	// phrase 353 instead.
	if (history.getNumberCalls() > 0)
	    {
	    setText(Phrases.CALL_COUNT.format(history.getNumberCalls()));
	    }
	else
	    {
	    setText(Phrases.getPhrase(353));
	    }
	setFeatures(buildFeatureItems());
	super.detachView();
	}

    protected final void rebuild(int offset)
	{
	BaseComponent item = null;
	
	// Resolves the row at offset by its name and dials the key, which is the number stored in that
	// row's ItemDescriptor.
	item = (DelegatingWidget)findItem((((DelegatingWidget)getItemAt(offset))).getName());

	progressHandler.dial (((ItemDescriptor)item.value).key);
	}

    protected final void suspend(int offset)
	{
	// Listeners come before the super call; addListeners reads the focused row through statusText
	// to seed the controller.
	addListeners(); 
	setFeatures(buildFeatureItems());
	super.suspend(offset);
	}

    /**
     * Widgets are disposed before the list is cleared. Message slot 1 holds the focused call's
     * time.
     */
    protected final void clearSuspended()
	{
	// Teardown runs in this order: rows, then the super class state, then the time message, then
	// the listeners and controller.
	for (ElementCursor c = super.menuData.entries.iterator(); c.hasNext();)
	    ((DelegatingWidget)c.next()).disposeComponent();
	super.menuData.entries.clear();
	super.clearSuspended();
	getManager().removeKeyCommand(1);
	removeListeners();
	}

    private void rebuildItems()
	{
	for (ElementCursor c = super.menuData.entries.iterator(); c.hasNext();)
	    ((DelegatingWidget)c.next()).disposeComponent();
	super.menuData.entries.clear();

	// One row per call in snapshot order; index i goes into the descriptor so activate can find
	// that call's time.
	for (int i = 0; i < calls.length; i++)
	    {
	    String key = getItemName(i);
	    String val = getItemValue(i);

	    ItemDescriptor id = new ItemDescriptor(key, val, i);
	    int m1;
	    if (listMode() == FLAG_NONE)
		{
		m1 = 2067;
		}
	    else
		{
		m1 = 2066;
		}
	    // The row opens with the d factory, and its ItemDescriptor becomes the widget's value,
	    // read back by rebuild, callSelected and activate.
	    DelegatingWidget item = new DelegatingWidget (StyledButton.CALL_RECORD.getId(),formatLabel(i), id, d.class,
		Phrases.getPhrase(TEMPLATE_STATIC_TEXT),ViewProvider.INSTANCE, m1, 0);	
	    super.menuData.entries.addLast(item) ;
	    }
	}

    /**
     * Picks the called party for FLAG_NONE and the caller otherwise, falling back from name to
     * number to UNKNOWN_USER; an empty name with number 555 gives the list's label formatted with
     * 555.
     */
    private String formatLabel(int offset)
	{
	String primary, complement;
	int mode = listMode();

	if (mode == FLAG_NONE)
	    { 
	    primary = calls[offset].getCalledName();
	    complement = calls[offset].getCalledNumber();
	    }
	else
	    { 
	    primary = calls[offset].getCallerName();
	    complement = calls[offset].getCallerNumber();
	    }

	// Only an exactly empty name is replaced by the number; a name of spaces skips this and
	// reaches the unknown-user phrase below.
	if (primary.equals(""))
	    {
	    primary = complement;
	    }

	// neither a name nor a number available
	if (primary.trim().equals(""))
	    {
	    primary = Phrases.getPhrase(UNKNOWN_USER);
	    }

	String label;
	if (mode == FLAG_NONE)
	    {
	    label = Phrases.DIALED_LABEL.format(primary);
	    }
	else
	    {
	    label = Phrases.INCOMING_LABEL.format(primary);
	    }

	return label;
	}

    /**
     * The key is the raw number for the list's direction, possibly empty, and is what gets dialed.
     */
    private String getItemName(int offset)
	{
	String key;
	key = (listMode() == FLAG_NONE) ?
	    calls[offset].getCalledNumber():
	    calls[offset].getCallerNumber();
	return key;
	}

    /**
     * Returns the number only when a name exists; name Ann with number 123 gives 123, while no
     * name gives an empty string, since the label already shows the number.
     */
    private String getItemValue(int offset)
	{
	String result = "";
	String val;
	String alt;
	int mode = listMode();

	if (mode == FLAG_NONE)
	    { 
	    val = calls[offset].getCalledName();
	    alt = calls[offset].getCalledNumber();
	    }
	else
	    { 
	    val = calls[offset].getCallerName();
	    alt = calls[offset].getCallerNumber();
	    }

	if (!val.equals(""))
	    {
	    result = alt;
	    }

	return result;
	}

    public final void callSelected()
	{
	// statusText names the focused row; findItem maps it back to the widget whose key is dialed.
	BaseComponent selectedItem = (DelegatingWidget)findItem(statusText);

	progressHandler.dial ((((ItemDescriptor)selectedItem.value)).key);
	}

    public final void selectAction(Presenter pp)
	{
	// The listeners and controller are dropped before the chosen presenter is added and its action
	// posted.
	removeListeners();

	addChild(pp);

	postEvent(((ComponentProxy)pp.getSource()).getAction());
	}

    public final void showProgress()
	{
	// READY_FOR_CALL goes into message slot 0, which hideProgress removes.
	getManager().addKeyCommand(Phrases.getPhrase(READY_FOR_CALL), 3000, 0);
	}

    /**
     * The call is on its way: the directories leave the screen to it.
     */
    public final void hideProgress()
	{
	getManager().removeKeyCommand(0);
	getManager().setRunning(false);
	}

    /**
     * The property name picks the mode: the missed name gives FLAG_MISSED, the received name gives
     * FLAG_RECEIVED, and any other name gives FLAG_NONE, which labels by called party.
     */
    private int listMode()
	{
	if (history.getName().equals("device.calls.missed"))
	    { 
	    return FLAG_MISSED;
	    }
	else
	    { 
	    if (history.getName().equals("device.calls.received"))
		{
		return FLAG_RECEIVED;
		}
	    else
		{
		return FLAG_NONE;
		}
	    }
	}

    protected void featureInvoked(Feature feature, int offset)
	{
	// VIEW opens the focused row; listeners and the time message are removed before the super
	// class rebuilds at that row's index.
	if (feature.getData().equals(MenuAction.VIEW))
	    { 
	    int i = indexOfItem(statusText);

	    removeListeners();

	    getManager().removeKeyCommand(1);

	    super.rebuild(i);
	    }
	else
	    {
	    if (feature.getData().equals(MenuAction.CALL))
		{
		callSelected ();
		}
	    else 
		{
		// BACK closes the screen only while active; when inactive it falls through to the super
		// class like any other action.
		if (feature.getData().equals(MenuAction.BACK) && active) 
		    { 
		    requestClose();
		    }
		else
		    {
		    super.featureInvoked(feature, offset);
		    }
		}
	    }
	}

    protected final void activate(java.lang.String id)	
	{
	BaseComponent selectedItem = (DelegatingWidget)findItem(id);

	// The controller's number follows the focus whenever a controller exists.
	if (progressHandler != null && selectedItem != null)
	    {
	    progressHandler.setNumber (((ItemDescriptor)selectedItem.value).key);
	    }

	if (selectedItem != null)
	    {
	    int offset = ((ItemDescriptor)selectedItem.value).index;

	    // A negative index marks a descriptor without a call; such a row gets no time message and
	    // no super activation.
	    if (offset >= 0)
		{
		long timestamp = calls[offset].getTime();

		// The call's relative date goes into slot 1; deactivate, pauseMe, clearSuspended and VIEW
		// remove it again.
		getManager().addKeyCommand(TimeFormatter.formatRelativeDate(timestamp), 10000, 1);
		super.activate(id);
		}
	    }
	}

    /**
     * A row losing the focus is ignored while the screen is inactive or when the id is not in the
     * list; otherwise the time shown goes with it.
     */
    protected final void deactivate(java.lang.String id)
	{
	if (active && indexOfItem(id) >= 0)
	    {
	    super.deactivate(id);
	    getManager().removeKeyCommand(1);
	    }
	}

    private void removeListeners()
	{
	// The null check lets this run again when no controller exists, such as for an empty history.
	if (progressHandler != null)
	    {
	    progressHandler.dispose();
	    progressHandler = null;
	    }

	history.removeListener(listener);
	featuresProperty.removeListener(listener);
	listening = false;
	}

    private void addListeners()
	{
	if (!listening)
	    {
	    // An empty history gets no controller, because there is no focused number to give it.
	    if (history.getNumberCalls() > 0)
		{
		progressHandler = new DirectoryController(this, getManager());
		progressHandler.start();
		// The controller starts on the focused row's key.
		progressHandler.setNumber ((((ItemDescriptor)((DelegatingWidget)findItem(statusText)).value)).key);
		}

	    history.addListener(listener);
	    featuresProperty.addListener(listener);

	    listening = true;
	    }
	}

    protected final void pauseMe()
	{
	// Pausing hides the time message as well as pausing the controller; resumeMe restores only the
	// controller, and the time shows again on the next activate.
	getManager().removeKeyCommand(1);
	if (progressHandler != null)
	    {
	    progressHandler.pause();
	    }
	}

    protected final void resumeMe()
	{
	if (progressHandler != null)
	    {
	    progressHandler.resume();
	    }
	}

	/**
	 * Creating and releasing message sinks are both delegated to the manager.
	 */
	public final Proxy createView(MessageFamily flyNotice, MessageSink2 poster)
	{
	return (getManager().createSink(flyNotice, poster));
	}

	public final void showView(Proxy presenter)
	{
	getManager().releaseSink(presenter);
	}

    static private final int UNKNOWN_USER = 319;
    static private final int TEMPLATE_STATIC_TEXT = 762;
    static private final int READY_FOR_CALL = 532;
    }
