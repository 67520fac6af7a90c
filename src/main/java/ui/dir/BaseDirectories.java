package ui.dir;

import app.AppWindowItem;
import app.Feature;
import app.FeatureListener2;
import app.comp.ComponentBase2;
import app.comp.ComponentView;
import app.comp.ComponentApplication;
import app.comp.Presenter;
import app.comp.Renderable;
import app.comp.ScreenComponent;
import app.service.ServiceUri;
import app.service.ServiceUri2;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import app.sys.SystemManager;
import cip.callagent.CallHistoryProperty;
import cip.input.userio.KeyPadKey;
import cip.l10n.Phrases;
import cip.pages.DelegatingWidget;
import cip.pages.KeyRelay;
import cip.pages.MenuData;
import cip.pages.RootPresenter;
import cip.pages.ScreenManager;
import cip.pages.ScreenStack;
import cip.pages.TextInputField;
import cip.props.StringProperty;
import com.bravavex.hmvc.PageEvent;
import com.bravavex.hmvc.ViewEvent;

/**
 * The Directories application: a menu of the missed, received and placed calls, then the
 * directories the phone adds to it (populate) and those of the directories URL, which open through
 * the Services screens. A call list shows the calls of its history, newest first; Call dials the
 * call focused and View shows its number ready to be called; Clear in the menu empties the lists.
 * Its key is function key 2 (its style index). While its screens are shown it takes the
 * navigation keys, the soft keys and the keypad; its soft keys and prompt are drawn at the bottom
 * of the screen. The screens stack up as entries are opened and close back down.
 */
public abstract class BaseDirectories extends ComponentApplication implements ScreenManager.Owner
    {
    /**
     * The function key that opens the directories: the index of their style.
     */
    static final int DIRECTORIES_KEY = ViewProvider.INSTANCE.getIndex();

    static final MessageFamily FAMILY = KeyRelay.family(0x0D02, null);

    private KeyRelay keys;
    private ActionBinder actions;
    private ScreenManager manager;
    private DelegatingWidget rootEntry;

    /**
     * The screens shown, the menu at the bottom.
     */
    private ScreenStack screens;

    /**
     * Adds the phone's own directories to the menu, after the call lists.
     */
    abstract void populate(MenuData mmData);

    /**
     * Called once the menu is built.
     */
    abstract void load();

    /**
     * Called as the application is unloaded.
     */
    abstract void unloadDirectories();

    // ---- application

    /**
     * Builds the presenter the screens hang from and the menu, and takes the directories key.
     */
    protected boolean onApplicationLoad()
	{
	actions = new ActionBinder();
	actions.acquire();

	controller = new RootPresenter("Directories", this, ViewProvider.INSTANCE, new MessageSink2()
	    {
	    /**
	     * A soft key pressed: the page whose features the soft keys show is told.
	     */
	    public void sinkMessage(SysMessage message)
		{
		featureMessage(message);
		}
	    });
	controller.onShow();
	keys = KeyRelay.subscribe(getManager(), FAMILY, new MessageSink2()
	    {
	    public void sinkMessage(SysMessage message)
		{
		handle((ExtendedMessage)message);
		message.release();
		}
	    });
	screens = new ScreenStack(keys);
	manager = new ScreenManager(this, controller.getEventSink(), keys);

	MenuData menu = new MenuData(getTitle());
	menu.entries.addLast(historyEntry(MISSED_CALLS, CallHistoryProperty.MISSED));
	menu.entries.addLast(historyEntry(RECEIVED_CALLS, CallHistoryProperty.RECEIVED));
	menu.entries.addLast(historyEntry(PLACED_CALLS, CallHistoryProperty.PLACED));
	populate(menu);

	rootEntry = new DelegatingWidget(getTitle(), new DirectoryContext(menu, directoriesService()),
					 (menuClass != null ? menuClass : (menuClass = loadClass("ui.dir.MenuType"))),
					 getTitle(), ViewProvider.INSTANCE);
	load();
	return true;
	}

    private static DelegatingWidget historyEntry(String label, String history)
	{
	return new DelegatingWidget(label, history, CallHistoryType.class, label, ViewProvider.INSTANCE);
	}

    /**
     * The directories URL, when it is a web address: its directories follow the phone's in the
     * menu.
     */
    private static ServiceUri2 directoriesService()
	{
	String url = ((StringProperty)SystemManager.getPropertyServices().getProperty("device.settings.config.directoriesurl")).getValue();
	ServiceUri uri = ServiceUri.parse(url != null ? url : "");
	return (uri instanceof ServiceUri2) ? (ServiceUri2)uri : null;
	}

    protected void onApplicationUnload()
	{
	unloadDirectories();
	keys.unsubscribe(getManager());
	actions.release();
	super.onApplicationUnload();
	}

    protected Object createMessageHandler()
	{
	return null;
	}

    public int getBundleId()
	{
	return ViewProvider.INSTANCE.getIndex();
	}

    /**
     * Coming to the front shows the menu.
     */
    protected void prepare()
	{
	openDirectories();
	}

    protected void restoreState(AppWindowItem item)
	{
	}

    /**
     * Leaving the front takes the screens down and lets the switch finish.
     */
    protected void applyStateFlag(AppWindowItem item, boolean enable)
	{
	closeAll();
	shutdown();
	}

    protected boolean isReadyToStart()
	{
	return true;
	}

    static String getTitle()
	{
	return Phrases.getPhrase(349);
	}

    // ---- keys

    private void handle(ExtendedMessage message)
	{
	switch (message.getMessageId())
	    {
	    case KeyRelay.FUNCTION_KEY:
		if (((Integer)message.getP1()).intValue() == DIRECTORIES_KEY)
		    {
		    if (isForeground())
			openDirectories();
		    else
			focus();
		    }
		break;
	    case KeyRelay.NAVIGATION_KEY:
		navigate(((Integer)message.getP1()).intValue());
		break;
	    case KeyRelay.SOFT_KEY:
		softKey(((Integer)message.getP1()).intValue());
		break;
	    case KeyRelay.KEYPAD_KEY:
		keypadKey((KeyPadKey)message.getP1());
		break;
	    case KeyRelay.CLOSE:
		close((ComponentView)message.getP1());
		break;
	    case KeyRelay.OPEN:
		open((ComponentView)message.getP1(), (ScreenComponent)message.getP2());
		break;
	    case KeyRelay.PAGE_CLOSED:
		closePage((String)message.getP1());
		break;
	    default:
		break;
	    }
	}

    /**
     * Up and down move the focus through the rows, left closes the screen, select presses the
     * first soft key.
     */
    void navigate(int code)
	{
	ScreenStack.Entry top = screens.top();
	if (top == null)
	    return;
	top.sync();
	switch (code)
	    {
	    case 1:
		top.up();
		break;
	    case 2:
		top.down();
		break;
	    case 3:
		close(top.view);
		break;
	    case 5:
		softKey(1);
		break;
	    default:
		break;
	    }
	}

    /**
     * Presses the feature at the soft key's position.
     */
    private void softKey(int number)
	{
	if (screens.top() != null)
	    screens.top().sync();
	manager.pressSoftKey(number);
	}

    /**
     * A screen of a number takes the keypad's keys into it, as does a field with the focus (its
     * letters where it takes letters), whose page hears of it; in a list a number picks the row
     * and opens it.
     */
    private void keypadKey(KeyPadKey key)
	{
	ScreenStack.Entry top = screens.top();
	if (top == null)
	    return;
	top.sync();
	DelegatingWidget row = top.focusedRow();
	if (top.page instanceof DirectoryListScreen)
	    top.page.handle(new PageEvent(2097194, this, key.keyCode));
	else if (row != null && row.getDrawable() instanceof TextInputField)
	    {
	    ((TextInputField)row.getDrawable()).pressKey(key.keyCode);
	    top.page.handle(new PageEvent(2097194, this, key.keyCode));
	    }
	else if (top.pick(key))
	    softKey(1);
	}

    /**
     * A feature the soft keys show was invoked: the page on top hears of it.
     */
    private void featureMessage(SysMessage message)
	{
	if (message.getFamily().getID() != FeatureListener2.FAMILY.getID())
	    return;
	Feature feature = (Feature)((ExtendedMessage)message).getP1();
	int invocation = ((Integer)((ExtendedMessage)message).getP2()).intValue();
	if (screens.top() != null)
	    screens.top().page.getState().featureInvoked(feature, invocation);
	}

    // ---- screens

    /**
     * The menu comes up.
     */
    void openDirectories()
	{
	if (!screens.isEmpty())
	    return;
	rootEntry.setChildManager(manager);
	rootEntry.setParentComponent((ComponentBase2)controller.getPageHandler());
	Presenter root = rootEntry.createPresenter(manager);
	keys.takeKeys();
	push(new ScreenStack.Entry((ComponentBase2)root.getPageHandler(), (ComponentView)root.getViewHandler(), root, false));
	}

    /**
     * The screen joins the stack and comes up over the one below, which pauses (2097206); its view
     * closes it on 2097177 and opens the screens of its entries on 2097203.
     */
    private void push(ScreenStack.Entry entry)
	{
	ScreenStack.Entry below = screens.top();
	if (below != null)
	    {
	    below.hide();
	    below.view.dispatch(new ViewEvent(2097206, this, null));
	    }
	screens.add(entry, true);
	show(entry);
	}

    /**
     * Opens the screen: its page builds the rows (2097184), the screen takes the page's feature,
     * the focus goes back to its row and the page is activated with it (2097182).
     */
    private void show(ScreenStack.Entry entry)
	{
	entry.proxy.reset();
	entry.proxy.setEnabled(true);
	entry.view.dispatch(new ViewEvent(2097184, this, null));
	entry.proxy.getAction().onFeatureChanged(entry.page.getHost());
	entry.rows = entry.proxy.getItems();
	entry.first = 0;
	if (entry.rows.length > 0)
	    {
	    entry.scroll();
	    entry.focus(entry.focus >= 0 && entry.focus < entry.rows.length ? entry.focus : 0);
	    }
	entry.view.dispatch(new ViewEvent(2097182, this, new Integer(entry.focus)));
	}

    /**
     * A page opened a screen: the presenter of the focused row, or a child the page added.
     */
    private void open(ComponentView view, ScreenComponent screen)
	{
	if (!screens.isTop(view))
	    return;
	ScreenStack.Entry top = screens.top();
	DelegatingWidget row = top.focusedRow();
	Presenter presenter = row != null ? row.createPresenter(manager) : null;
	if (presenter == null || !ScreenStack.shows(presenter, screen))
	    {
	    presenter = null;
	    for (java.util.Enumeration e = top.page.getChildren(); e.hasMoreElements();)
		{
		Presenter child = (Presenter)e.nextElement();
		if (ScreenStack.shows(child, screen))
		    presenter = child;
		}
	    }
	if (presenter != null)
	    push(new ScreenStack.Entry((ComponentBase2)presenter.getPageHandler(), (ComponentView)presenter.getViewHandler(), presenter, false));
	}

    /**
     * A screen asked to close: the one below comes back.
     */
    private void close(ComponentView view)
	{
	if (screens.isTop(view))
	    pop();
	}

    private void closePage(String name)
	{
	if (screens.top() != null && screens.top().page.getName2().equals(name))
	    pop();
	}

    /**
     * The screen on top goes: its page lets go of what it showed (2097183) and its presenter is
     * released. The one below comes back and resumes (2097208); the last screen takes the
     * directories down.
     */
    private void pop()
	{
	leave();
	if (screens.isEmpty())
	    {
	    manager.hide();
	    activate();
	    }
	else
	    {
	    show(screens.top());
	    screens.top().view.dispatch(new ViewEvent(2097208, this, null));
	    }
	}

    private void leave()
	{
	screens.top().view.dispatch(new ViewEvent(2097183, this, null));
	screens.pop().presenter.release();
	if (screens.isEmpty())
	    rootEntry.clearComponent();
	}

    /**
     * Every screen goes down; the keys go back.
     */
    public void closeAll()
	{
	while (!screens.isEmpty())
	    leave();
	manager.hide();
	}

    /**
     * The depth of the screens shown.
     */
    int getScreenCount()
	{
	return screens.size();
	}

    /**
     * The page whose screen is on top, null when none is shown.
     */
    ComponentBase2 getTopPage()
	{
	return screens.top() != null ? screens.top().page : null;
	}

    /**
     * The rows of the screen on top.
     */
    Renderable[] getRows()
	{
	return screens.top() != null ? screens.top().rows : new Renderable[0];
	}

    KeyRelay getKeys()
	{
	return keys;
	}

    static Class menuClass;

    /**
     * A missing class becomes NoClassDefFoundError instead of a checked exception.
     */
    static Class loadClass(String className)
	{
	try
	    {
	    return Class.forName(className);
	    }
	catch (ClassNotFoundException e)
	    {
	    throw new NoClassDefFoundError(e.getMessage());
	    }
	}

    private static final String MISSED_CALLS = "Missed Calls";
    private static final String RECEIVED_CALLS = "Received Calls";
    private static final String PLACED_CALLS = "Placed Calls";
    }
