package ui.dir;

import app.AppWindowItem;
import app.Feature;
import app.FeatureListener2;
import app.FeatureRef;
import app.MessageQueue;
import app.comp.AbstractComponent;
import app.comp.BaseScreen;
import app.comp.ComponentBase;
import app.comp.ComponentBase2;
import app.comp.ComponentItem;
import app.comp.ComponentProxy;
import app.comp.ComponentView;
import app.comp.ComponentApplication;
import app.comp.Drawable;
import app.comp.HasGraphics;
import app.comp.NamedComponent;
import app.comp.Presenter;
import app.comp.Renderable;
import app.comp.ScreenComponent;
import app.service.ServiceUri;
import app.service.ServiceUri2;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysMessage;
import app.sys.SystemManager;
import cip.callagent.CallHistoryProperty;
import cip.display.r2d.Color;
import cip.display.r2d.R2d;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import cip.input.userio.FunctionKeyListener;
import cip.input.userio.InputManager;
import cip.input.userio.KeyAction;
import cip.input.userio.KeyPadKey;
import cip.input.userio.KeyPadListener;
import cip.input.userio.NavigationListener;
import cip.input.userio.SoftKeyListener;
import cip.l10n.Phrases;
import cip.pages.DelegatingWidget;
import cip.pages.MenuData;
import cip.props.StringProperty;
import com.bravavex.hmvc.Event;
import com.bravavex.hmvc.EventForwarder;
import com.bravavex.hmvc.PageEvent;
import com.bravavex.hmvc.ViewEvent;

import java.util.Vector;

/**
 * The Directories application: a menu of the missed, received and placed calls, then the
 * directories the phone adds to it (populate) and those of the directories URL, which open through
 * the Services screens. A call list shows the calls of its history, newest first; Call dials the
 * call focused and View shows its number ready to be called; Clear in the menu empties the lists.
 * Its key is function key 2 (its style index). While its screens are shown it takes the
 * navigation keys, the soft keys and the keypad; its soft keys and prompt are drawn at the bottom
 * of the screen. The screens stack up as entries are opened and close back down.
 */
public abstract class BaseDirectories extends ComponentApplication
    {
    /**
     * The function key that opens the directories: the index of their style.
     */
    static final int DIRECTORIES_KEY = ViewProvider.INSTANCE.getIndex();

    /**
     * The messages the application sends itself so that keys and requests are handled on its
     * thread, in order.
     */
    private static final short FUNCTION_KEY = 1;
    private static final short NAVIGATION_KEY = 2;
    private static final short SOFT_KEY = 3;
    private static final short KEYPAD_KEY = 4;
    private static final short CLOSE = 5;
    private static final short OPEN = 6;
    private static final short PAGE_CLOSED = 7;

    static final MessageFamily FAMILY = new MessageFamily()
	{
	public short getID()
	    {
	    return 0x0D02;
	    }

	public Proxy createProxy(MessageSink2 sink)
	    {
	    return new Keys(sink);
	    }
	};

    private Keys keys;
    private ActionBinder actions;
    private DirectoryManager manager;
    private ComponentItem page;
    private DelegatingWidget rootEntry;
    private boolean keysTaken = false;

    /**
     * Draws the soft keys of the window in the soft-key row, as every screen does.
     */
    private SoftKeyRow softKeys;

    /**
     * The prompt line above the soft keys.
     */
    private TextItem prompt;
    private MessageQueue prompts;

    /**
     * The screens shown, the menu at the bottom: each an Entry.
     */
    private final Vector screens = new Vector();

    /**
     * A screen shown, the page and view it belongs to, and the row that has the focus.
     */
    static final class Entry
	{
	final ComponentBase2 page;
	final ComponentView view;
	final ComponentProxy proxy;
	final Presenter presenter;
	int focus = -1;
	Renderable[] rows = new Renderable[0];
	int first = 0;

	Entry(ComponentBase2 page, ComponentView view, Presenter presenter)
	    {
	    this.page = page;
	    this.view = view;
	    this.proxy = (ComponentProxy)view.getHandler();
	    this.presenter = presenter;
	    }
	}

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

	page = new ComponentItem("Directories")
	    {
	    protected void initState()
		{
		}

	    protected void releaseResources()
		{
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
	    };
	controller = new ComponentBase(page, new AbstractComponent(new ComponentProxy())
	    {
	    protected void onInitialize()
		{
		}
	    }, new NamedComponent("Directories")
	    {
	    }, this, ViewProvider.INSTANCE)
	    {
	    /**
	     * A soft key pressed: the page whose features the soft keys show is told.
	     */
	    public void sinkMessage(SysMessage message)
		{
		featureMessage(message);
		}
	    };
	controller.onShow();
	manager = new DirectoryManager(this, controller.getEventSink());
	softKeys = new SoftKeyRow();
	new Presenter(null, softKeys, null, manager)
	    {
	    };
	prompts = (MessageQueue)SystemManager.getService(MessageQueue.class).getInterface(MessageQueue.class);

	MenuData menu = new MenuData(getTitle());
	menu.entries.addLast(historyEntry(MISSED_CALLS, CallHistoryProperty.MISSED));
	menu.entries.addLast(historyEntry(RECEIVED_CALLS, CallHistoryProperty.RECEIVED));
	menu.entries.addLast(historyEntry(PLACED_CALLS, CallHistoryProperty.PLACED));
	populate(menu);

	rootEntry = new DelegatingWidget(getTitle(), new DirectoryContext(menu, directoriesService()),
					 (menuClass != null ? menuClass : (menuClass = loadClass("ui.dir.MenuType"))),
					 getTitle(), ViewProvider.INSTANCE);
	load();

	MessageSink2 sink = new MessageSink2()
	    {
	    public void sinkMessage(SysMessage message)
		{
		handle((ExtendedMessage)message);
		message.release();
		}
	    };
	keys = (Keys)getManager().subscribe(sink, FAMILY);
	getInput().addListener(keys, FunctionKeyListener.class);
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
	releaseKeys();
	getInput().removeListener(keys, FunctionKeyListener.class);
	getManager().unsubscribe(keys);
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
	hideAll();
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
	    case FUNCTION_KEY:
		if (((Integer)message.getP1()).intValue() == DIRECTORIES_KEY)
		    {
		    if (isForeground())
			openDirectories();
		    else
			focus();
		    }
		break;
	    case NAVIGATION_KEY:
		navigate(((Integer)message.getP1()).intValue());
		break;
	    case SOFT_KEY:
		softKey(((Integer)message.getP1()).intValue());
		break;
	    case KEYPAD_KEY:
		keypadKey((KeyPadKey)message.getP1());
		break;
	    case CLOSE:
		close((ComponentView)message.getP1());
		break;
	    case OPEN:
		open((ComponentView)message.getP1(), (ScreenComponent)message.getP2());
		break;
	    case PAGE_CLOSED:
		closePage((String)message.getP1());
		break;
	    default:
		break;
	    }
	}

    private static InputManager getInput()
	{
	return (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
	}

    private void takeKeys()
	{
	if (!keysTaken)
	    {
	    InputManager input = getInput();
	    input.addListener(keys, NavigationListener.class);
	    input.addListener(keys, SoftKeyListener.class);
	    input.addListener(keys, KeyPadListener.class);
	    keysTaken = true;
	    }
	}

    private void releaseKeys()
	{
	if (keysTaken)
	    {
	    InputManager input = getInput();
	    input.removeListener(keys, NavigationListener.class);
	    input.removeListener(keys, SoftKeyListener.class);
	    input.removeListener(keys, KeyPadListener.class);
	    keysTaken = false;
	    }
	}

    /**
     * Up and down move the focus through the rows, left closes the screen, select presses the
     * first soft key.
     */
    void navigate(int code)
	{
	Entry top = top();
	if (top == null)
	    return;
	sync(top);
	Renderable[] rows = top.rows;
	switch (code)
	    {
	    case 1:
		if (rows.length > 0)
		    focus(top, top.focus > 0 ? top.focus - 1 : rows.length - 1);
		break;
	    case 2:
		if (rows.length > 0)
		    focus(top, top.focus < rows.length - 1 ? top.focus + 1 : 0);
		break;
	    case 3:
		back();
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
	if (top() != null)
	    sync(top());
	Feature feature = manager.findFeature(new FeatureRef(number - 1));
	if (feature != null)
	    feature.onPress();
	}

    /**
     * Back closes the screen on top.
     */
    private void back()
	{
	Entry top = top();
	if (top != null)
	    close(top.view);
	}

    /**
     * A screen of a number takes the keypad's keys into it; in a list a number picks the row and
     * opens it.
     */
    private void keypadKey(KeyPadKey key)
	{
	Entry top = top();
	if (top == null)
	    return;
	if (top.page instanceof DirectoryListScreen)
	    {
	    top.page.handle(new PageEvent(2097194, this, key.keyCode));
	    }
	else
	    {
	    int row = key.keyCode.symbol - '0';
	    if (key.keyCode.symbol >= '0' && key.keyCode.symbol <= '9' && row < top.rows.length)
		{
		focus(top, row);
		softKey(1);
		}
	    }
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
	Entry top = top();
	if (top != null)
	    top.page.getState().featureInvoked(feature, invocation);
	}

    // ---- screens

    private Entry top()
	{
	return screens.isEmpty() ? null : (Entry)screens.lastElement();
	}

    /**
     * The menu comes up.
     */
    void openDirectories()
	{
	if (!screens.isEmpty())
	    return;
	rootEntry.setChildManager(manager);
	rootEntry.setParentComponent(page);
	Presenter root = rootEntry.createPresenter(manager);
	takeKeys();
	push(new Entry((ComponentBase2)root.getPageHandler(), (ComponentView)root.getViewHandler(), root));
	}

    /**
     * The screen joins the stack and comes up over the one below, which pauses (2097206); its view
     * closes it on 2097177 and opens the screens of its entries on 2097203.
     */
    private void push(Entry entry)
	{
	Entry below = top();
	if (below != null)
	    {
	    hide(below);
	    below.view.dispatch(new ViewEvent(2097206, this, null));
	    }
	screens.addElement(entry);
	final ComponentView view = entry.view;
	view.addRoute(2097177, new EventForwarder()
	    {
	    public void handleEvent(Event e)
		{
		keys.post(CLOSE, view, null);
		}
	    });
	view.addRoute(2097203, new EventForwarder()
	    {
	    public void handleEvent(Event e)
		{
		keys.post(OPEN, view, e.getData());
		}
	    });
	show(entry);
	}

    /**
     * Opens the screen: its page builds the rows (2097184), the screen takes the page's feature,
     * the focus goes back to its row and the page is activated with it (2097182).
     */
    private void show(Entry entry)
	{
	entry.proxy.reset();
	entry.proxy.setEnabled(true);
	entry.view.dispatch(new ViewEvent(2097184, this, null));
	entry.proxy.getAction().onFeatureChanged(entry.page.getHost());
	entry.rows = entry.proxy.getItems();
	entry.first = 0;
	if (entry.rows.length > 0)
	    {
	    scroll(entry);
	    focus(entry, entry.focus >= 0 && entry.focus < entry.rows.length ? entry.focus : 0);
	    }
	entry.view.dispatch(new ViewEvent(2097182, this, new Integer(entry.focus)));
	}

    /**
     * Closes the screen.
     */
    private void hide(Entry entry)
	{
	if (entry.proxy.getData().copyDrawInfo() == null)
	    entry.proxy.setData(null);
	entry.proxy.setEnabled(false, null);
	}

    /**
     * The focus leaves the row it was on and goes to the row given, which the screen scrolls to.
     */
    private void focus(Entry entry, int index)
	{
	Renderable[] rows = entry.rows;
	if (entry.focus >= 0 && entry.focus < rows.length && entry.focus != index)
	    {
	    Drawable left = drawableOf(rows[entry.focus]);
	    rows[entry.focus].onDraw();
	    if (left != null && left.copyDrawInfo() != null && entry.focus >= entry.first)
		rows[entry.focus].wrapAt(entry.focus - entry.first, left.copyDrawInfo());
	    }
	entry.focus = index;
	if (index < entry.first)
	    {
	    entry.first = index;
	    scroll(entry);
	    }
	while (entry.first < index && !fits(entry, index))
	    {
	    entry.first++;
	    scroll(entry);
	    }
	Drawable reached = drawableOf(rows[index]);
	if (reached != null && reached.copyDrawInfo() != null)
	    rows[index].insertAt(index - entry.first, reached.copyDrawInfo());
	}

    /**
     * The page put a new list of rows on its screen: the rows are taken again from the top.
     */
    private void sync(Entry entry)
	{
	Renderable[] shown = entry.proxy.getItems();
	boolean same = shown.length == entry.rows.length - entry.first;
	for (int i = 0; same && i < shown.length; i++)
	    same = shown[i] == entry.rows[entry.first + i];
	if (!same)
	    {
	    entry.rows = shown;
	    entry.first = 0;
	    entry.focus = -1;
	    if (shown.length > 0)
		focus(entry, 0);
	    }
	}

    /**
     * The screen shows the rows from the first one on.
     */
    private static void scroll(Entry entry)
	{
	Object[] shown = new Object[entry.rows.length - entry.first];
	System.arraycopy(entry.rows, entry.first, shown, 0, shown.length);
	entry.proxy.getAction().setValues(shown);
	}

    /**
     * Does the row end within the screen? A row is as high as the space to the next one.
     */
    private static boolean fits(Entry entry, int index)
	{
	Rect row = boundsOf(entry.rows[index]);
	if (row == null)
	    return true;
	int height;
	if (index + 1 < entry.rows.length && boundsOf(entry.rows[index + 1]) != null)
	    height = boundsOf(entry.rows[index + 1]).getTop() - row.getTop();
	else if (index > entry.first && boundsOf(entry.rows[index - 1]) != null)
	    height = row.getTop() - boundsOf(entry.rows[index - 1]).getTop();
	else
	    height = 0;
	return row.getTop() + height <= SkinManager.modeWindow.getLocalBounds().getHeight();
	}

    private static Rect boundsOf(Renderable row)
	{
	Drawable drawable = drawableOf(row);
	if (drawable == null || drawable.copyDrawInfo() == null || !(drawable.copyDrawInfo().drawable instanceof Rect))
	    return null;
	return (Rect)drawable.copyDrawInfo().drawable;
	}

    private static Drawable drawableOf(Renderable row)
	{
	return row instanceof DelegatingWidget ? ((DelegatingWidget)row).getDrawable() : null;
	}

    /**
     * A page opened a screen: the presenter of the focused row, or a child the page added.
     */
    private void open(ComponentView view, ScreenComponent screen)
	{
	Entry top = top();
	if (top == null || top.view != view)
	    return;
	Presenter presenter = null;
	if (top.focus >= 0 && top.focus < top.rows.length && top.rows[top.focus] instanceof DelegatingWidget)
	    presenter = ((DelegatingWidget)top.rows[top.focus]).createPresenter(manager);
	if (presenter == null || !shows(presenter, screen))
	    {
	    presenter = null;
	    for (java.util.Enumeration e = top.page.getChildren(); e.hasMoreElements();)
		{
		Presenter child = (Presenter)e.nextElement();
		if (shows(child, screen))
		    presenter = child;
		}
	    }
	if (presenter != null)
	    push(new Entry((ComponentBase2)presenter.getPageHandler(), (ComponentView)presenter.getViewHandler(), presenter));
	}

    private static boolean shows(Presenter presenter, ScreenComponent screen)
	{
	return presenter.getSource() instanceof ComponentProxy && ((ComponentProxy)presenter.getSource()).getAction() == screen;
	}

    /**
     * A screen asked to close: the one below comes back.
     */
    private void close(ComponentView view)
	{
	Entry top = top();
	if (top == null || top.view != view)
	    return;
	pop();
	}

    void pageClosed(String name)
	{
	keys.post(PAGE_CLOSED, name, null);
	}

    private void closePage(String name)
	{
	Entry top = top();
	if (top != null && top.page.getName2().equals(name))
	    pop();
	}

    /**
     * The screen on top goes: its page lets go of what it showed (2097183) and its presenter is
     * released. The one below comes back and resumes (2097208); the last screen takes the
     * directories down.
     */
    private void pop()
	{
	Entry entry = (Entry)screens.lastElement();
	leave(entry);
	if (screens.isEmpty())
	    {
	    releaseKeys();
	    clearBottom();
	    setActive(false);
	    }
	else
	    {
	    show(top());
	    top().view.dispatch(new ViewEvent(2097208, this, null));
	    }
	}

    private void leave(Entry entry)
	{
	entry.view.dispatch(new ViewEvent(2097183, this, null));
	hide(entry);
	screens.removeElementAt(screens.size() - 1);
	entry.presenter.release();
	if (screens.isEmpty())
	    rootEntry.clearComponent();
	}

    void closeAll()
	{
	hideAll();
	}

    /**
     * Every screen goes down; the keys go back.
     */
    private void hideAll()
	{
	while (!screens.isEmpty())
	    leave((Entry)screens.lastElement());
	releaseKeys();
	clearBottom();
	}

    // ---- the bottom of the screen: soft keys and prompt

    /**
     * The soft keys show the features.
     */
    void featuresShown(Feature[] items)
	{
	if (!screens.isEmpty() || keysTaken)
	    softKeys.updateSoftKeys(true, "");
	}

    /**
     * The prompt line shows the prompt the window has on top.
     */
    void prompted()
	{
	if (keysTaken)
	    showPrompt(prompts.getPrompt());
	}

    private void showPrompt(String text)
	{
	if (prompt == null)
	    {
	    prompt = new TextItem(softKeys, R2d.getRootWindow(), new Rect(SkinManager.REGION_SOFTKEY_CENTER), "", 1, 2,
				  Color.BLACK, SkinManager.fontPrompt);
	    prompt.setPainter(SkinManager.screenBuffer);
	    }
	if (!text.equals(prompt.getText()))
	    {
	    prompt.setText(text);
	    prompt.update();
	    }
	}

    /**
     * The directories are down: the prompt goes, and the soft keys are those of the screen in
     * front again.
     */
    private void clearBottom()
	{
	if (prompt != null)
	    showPrompt("");
	softKeys.updateSoftKeys(true, "");
	if (BaseScreen.getFront() != null)
	    BaseScreen.getFront().updateSoftKeys(true, "");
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
	return top() != null ? top().page : null;
	}

    /**
     * The rows of the screen on top.
     */
    Renderable[] getRows()
	{
	return top() != null ? top().rows : new Renderable[0];
	}

    Keys getKeys()
	{
	return keys;
	}

    /**
     * The view that draws the window's soft keys in the soft-key row.
     */
    static final class SoftKeyRow extends BaseScreen implements HasGraphics
	{
	SoftKeyRow()
	    {
	    super(new ComponentProxy());
	    }

	protected void onInitialize()
	    {
	    }

	public MessageRouter getGraphics()
	    {
	    return getState();
	    }
	}

    /**
     * The keys as the input manager hands them to the directories, and the requests of the
     * screens, as messages to the application's thread.
     */
    static final class Keys extends Proxy
	implements FunctionKeyListener, NavigationListener, SoftKeyListener, KeyPadListener
	{
	Keys(MessageSink2 sink)
	    {
	    super(sink);
	    }

	void post(short id, Object p1, Object p2)
	    {
	    getSink().sinkMessage(new ExtendedMessage(FAMILY, this, id, p1, p2));
	    }

	private void press(short id, int code, KeyAction action)
	    {
	    if (action == KeyAction.PRESS)
		post(id, new Integer(code), null);
	    }

	public void onFunctionKey(int code, KeyAction action)
	    {
	    press(FUNCTION_KEY, code, action);
	    }

	public void onFirstNavigationKey(KeyAction action)
	    {
	    press(NAVIGATION_KEY, 1, action);
	    }

	public void onSecondNavigationKey(KeyAction action)
	    {
	    press(NAVIGATION_KEY, 2, action);
	    }

	public void onThirdNavigationKey(KeyAction action)
	    {
	    press(NAVIGATION_KEY, 3, action);
	    }

	public void onFourthNavigationKey(KeyAction action)
	    {
	    press(NAVIGATION_KEY, 4, action);
	    }

	public void onFifthNavigationKey(KeyAction action)
	    {
	    press(NAVIGATION_KEY, 5, action);
	    }

	public void onSixthNavigationKey(KeyAction action)
	    {
	    press(NAVIGATION_KEY, 6, action);
	    }

	public void onSeventhNavigationKey(KeyAction action)
	    {
	    press(NAVIGATION_KEY, 7, action);
	    }

	public void onEighthNavigationKey(KeyAction action)
	    {
	    press(NAVIGATION_KEY, 8, action);
	    }

	public void onFirstSoftKey(KeyAction action)
	    {
	    press(SOFT_KEY, 1, action);
	    }

	public void onSecondSoftKey(KeyAction action)
	    {
	    press(SOFT_KEY, 2, action);
	    }

	public void onThirdSoftKey(KeyAction action)
	    {
	    press(SOFT_KEY, 3, action);
	    }

	public void onFourthSoftKey(KeyAction action)
	    {
	    press(SOFT_KEY, 4, action);
	    }

	public void onFifthSoftKey(KeyAction action)
	    {
	    press(SOFT_KEY, 5, action);
	    }

	public void onKeyPressed(KeyAction action, KeyPadKey key)
	    {
	    if (action == KeyAction.PRESS)
		post(KEYPAD_KEY, key, null);
	    }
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
