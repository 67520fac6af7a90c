package cip.setg;

import app.AppWindowItem;
import app.Feature;
import app.FeatureListener2;
import app.FeatureRef;
import app.KeyAction;
import app.KeyPressEvent;
import app.Message;
import app.comp.AbstractComponent;
import app.comp.ComponentBase;
import app.comp.ComponentBase2;
import app.comp.ComponentItem;
import app.comp.ComponentProxy;
import app.comp.ComponentView;
import app.comp.ComponentApplication;
import app.comp.Drawable;
import app.comp.NamedComponent;
import app.comp.Presenter;
import app.comp.Renderable;
import app.comp.ScreenComponent;
import app.sys.CallAgentListener;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;
import app.sys.SysMessage;
import app.sys.SystemManager;
import cip.callagent.CallAgentHandle;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.input.userio.FunctionKeyListener;
import cip.input.userio.InputManager;
import cip.input.userio.KeyPadKey;
import cip.input.userio.KeyPadListener;
import cip.input.userio.KeyPatternService;
import cip.input.userio.NavigationListener;
import cip.input.userio.PatternListener;
import cip.input.userio.SoftKeyListener;
import cip.l10n.Phrases;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.pages.PasswordScreen;
import cip.pages.ag;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.sec.CapfProperty;
import cip.sec.CtlInfoProperty;
import cip.sec.CtlSecurity;
import cip.sec.SrstCertificateProperty;
import cip.push.PendingUriRequest;
import cip.push.UriRegistration;
import cip.push.p;
import com.bravavex.hmvc.Event;
import com.bravavex.hmvc.EventForwarder;
import com.bravavex.hmvc.ViewEvent;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The Settings application: the menus of the phone's settings, from user preferences (contrast,
 * brightness, viewing angle, ring type, desktop) to the network and device configuration, the
 * security settings, the status pages and the call control servers. Its key is function key 1 (its
 * style index), or the URI Key:Settings. While its screens are shown it takes the navigation keys,
 * the soft keys and the keypad; the screens stack up as entries are opened, and close back down.
 */
public final class Settings extends ComponentApplication
{
	/**
	 * The function key that opens the settings: the index of their style.
	 */
	static final int SETTINGS_KEY = ApplicationProvider.INSTANCE.getIndex();

	/**
	 * The messages the application sends itself so that keys and requests are handled on its
	 * thread, in order.
	 */
	private static final short FUNCTION_KEY = 1;
	private static final short NAVIGATION_KEY = 2;
	private static final short SOFT_KEY = 3;
	private static final short KEYPAD_KEY = 4;
	private static final short PATTERN = 5;
	private static final short CLOSE = 6;
	private static final short OPEN = 7;
	private static final short PAGE_CLOSED = 8;

	/**
	 * The keypad sequence that locks and unlocks the settings.
	 */
	static final String UNLOCK_PATTERN = "**#";

	static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 0x0D03;
		}

		public Proxy createProxy(MessageSink2 sink)
		{
			return new Keys(sink);
		}
	};

	private Keys keys;
	private CallAgentListener callAgentListener;
	private p keyUriListener;
	private UriRegistration keyUri;
	private SettingsCallListener callListener;
	private ResourceMapping resources;
	private SettingsManager manager;
	private ComponentItem page;
	private DelegatingWidget rootEntry;
	private boolean keysTaken = false;

	/**
	 * The screens shown, the first at the bottom: each an Entry.
	 */
	private final Vector screens = new Vector();

	/**
	 * The application's keypad keys as features, by key, for their help.
	 */
	private final Hashtable keyFeatures = new Hashtable();

	/**
	 * The features the soft keys show.
	 */
	private Feature[] shownFeatures = new Feature[0];

	/**
	 * A screen shown and the page and view it belongs to; the row that has the focus.
	 */
	static final class Entry
	{
		final ComponentBase2 page;
		final ComponentView view;
		final ComponentProxy proxy;
		final Presenter presenter;
		/** An item's screen, opened for editing, rather than a menu. */
		final boolean editor;
		int focus = -1;
		/** The page has built its rows. */
		boolean built = false;
		/** All the rows of the page; the screen shows those from first on that fit. */
		Renderable[] rows = new Renderable[0];
		int first = 0;

		Entry(ComponentBase2 page, ComponentView view, Presenter presenter, boolean editor)
		{
			this.page = page;
			this.view = view;
			this.proxy = (ComponentProxy) view.getHandler();
			this.presenter = presenter;
			this.editor = editor;
		}
	}

	public Settings()
	{
		KeyPressEvent[] keys = { KeyPressEvent.KEY_1, KeyPressEvent.KEY_2, KeyPressEvent.KEY_3,
			KeyPressEvent.KEY_4, KeyPressEvent.KEY_5, KeyPressEvent.KEY_6, KeyPressEvent.KEY_7,
			KeyPressEvent.KEY_8, KeyPressEvent.KEY_9, KeyPressEvent.KEY_STAR, KeyPressEvent.KEY_0,
			KeyPressEvent.KEY_POUND };
		for (int i = 0; i < keys.length; i++)
		{
			keyFeatures.put(keys[i], new Message(String.valueOf(keys[i].symbol), true, 0, keys[i], 1000 + i));
		}
	}

	// ---- application

	/**
	 * Builds the presenter the menus hang from, the menu tree, and takes the settings key.
	 */
	protected boolean onApplicationLoad()
	{
		// The shared soft key tables of the edit items.
		new MenuItemTable();
		startSecurity();

		resources = new ResourceMapping();
		resources.acquire();

		page = new ComponentItem("Settings")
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
		}, new NamedComponent("Settings")
		{
		}, this, ApplicationProvider.INSTANCE)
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
		manager = new SettingsManager(this, controller.getEventSink());

		rootEntry = new DelegatingWidget(getTitle(), SettingsMenu.build(),
			MenuItemDef.class, getTitle(), ApplicationProvider.INSTANCE);

		MessageSink2 sink = new MessageSink2()
		{
			public void sinkMessage(SysMessage message)
			{
				handle((ExtendedMessage) message);
				message.release();
			}
		};
		keys = (Keys) getManager().subscribe(sink, FAMILY);
		getInput().addListener(keys, FunctionKeyListener.class);

		callListener = new SettingsCallListener(this);
		callAgentListener = (CallAgentListener) getManager().subscribe(new MessageSink2()
		{
			public void sinkMessage(SysMessage message)
			{
				if (message.getFamily().getID() == CallAgentListener.FAMILY.getID())
				{
					callListener.onCallAgent((CallAgentHandle) ((ExtendedMessage) message).getP1());
				}
				message.release();
			}
		}, CallAgentListener.FAMILY);

		keyUriListener = (p) getManager().subscribe(new MessageSink2()
		{
			public void sinkMessage(SysMessage message)
			{
				ExtendedMessage uri = (ExtendedMessage) message;
				if (uri.getMessageId() == 1)
				{
					if (isForeground())
						openSettings();
					else
						focus();
					((PendingUriRequest) uri.getP2()).recordResult((String) uri.getP1(), "Success", 0);
				}
				message.release();
			}
		}, p.FAMILY);
		keyUri = new UriRegistration(keyUriListener, "Key:Settings");
		return true;
	}

	/**
	 * The security library comes up with its trust list; the security settings the library keeps
	 * are made when the store has none, and the trust list is read once the library is valid.
	 */
	private void startSecurity()
	{
		CtlSecurity.initializeSecurity();
		CtlSecurity.updateCtl();
		PropertyManagerServices properties = SystemManager.getPropertyServices();
		if (!properties.propertyExists(CapfProperty.CAPF_PROPERTY_NAME))
			properties.addProperty(new CapfProperty(), CapfProperty.CAPF_PROPERTY_NAME, true);
		if (!properties.propertyExists(SrstCertificateProperty.SRST_CERT_PROPERTY_NAME))
			properties.addProperty(new SrstCertificateProperty(), SrstCertificateProperty.SRST_CERT_PROPERTY_NAME, true);
		if (!properties.propertyExists(CtlInfoProperty.CTL_PROPERTY_NAME))
			properties.addProperty(new CtlInfoProperty(), CtlInfoProperty.CTL_PROPERTY_NAME);
		BooleanProperty valid = (BooleanProperty) properties.getProperty("device.settings.network.secvalid");
		valid.setValue(true);
		// The CAPF server set goes to the library, which enrols the phone if the mode says so.
		((CapfProperty) properties.getProperty(CapfProperty.CAPF_PROPERTY_NAME)).processCapf();
	}

	protected void onApplicationUnload()
	{
		keyUri.unregister();
		releaseKeys();
		getInput().removeListener(keys, FunctionKeyListener.class);
		getManager().unsubscribe(keys);
		resources.release();
		super.onApplicationUnload();
	}

	public SysListener getInterface(Class f)
	{
		if (f.equals(CallAgentListener.class))
		{
			return callAgentListener;
		}
		return super.getInterface(f);
	}

	protected Object createMessageHandler()
	{
		return null;
	}

	public int getBundleId()
	{
		return ApplicationProvider.INSTANCE.getIndex();
	}

	/**
	 * Coming to the front shows the settings.
	 */
	protected void prepare()
	{
		openSettings();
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

	/**
	 * The title of the settings menu.
	 */
	static String getTitle()
	{
		return "Settings";
	}

	// ---- keys

	/**
	 * The key pressed, on the application's thread.
	 */
	private void handle(ExtendedMessage message)
	{
		switch (message.getMessageId())
		{
			case FUNCTION_KEY:
				if (((Integer) message.getP1()).intValue() == SETTINGS_KEY)
				{
					if (isForeground())
						openSettings();
					else
						focus();
				}
				break;
			case NAVIGATION_KEY:
				navigationKey(((Integer) message.getP1()).intValue());
				break;
			case SOFT_KEY:
				softKey(((Integer) message.getP1()).intValue());
				break;
			case KEYPAD_KEY:
				keypadKey((KeyPadKey) message.getP1());
				break;
			case PATTERN:
				toggleLock();
				break;
			case CLOSE:
				close((ComponentView) message.getP1());
				break;
			case OPEN:
				open((ComponentView) message.getP1(), (ScreenComponent) message.getP2());
				break;
			case PAGE_CLOSED:
				closePage((String) message.getP1());
				break;
			default:
				break;
		}
	}

	private static InputManager getInput()
	{
		return (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
	}

	/**
	 * The navigation keys, soft keys and keypad come to the settings while they are shown.
	 */
	private void takeKeys()
	{
		if (!keysTaken)
		{
			InputManager input = getInput();
			input.addListener(keys, NavigationListener.class);
			input.addListener(keys, SoftKeyListener.class);
			input.addListener(keys, KeyPadListener.class);
			KeyPatternService patterns = (KeyPatternService) SystemManager.getService(KeyPatternService.class)
				.getInterface(KeyPatternService.class);
			patterns.addPattern(UNLOCK_PATTERN, keys);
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
			KeyPatternService patterns = (KeyPatternService) SystemManager.getService(KeyPatternService.class)
				.getInterface(KeyPatternService.class);
			patterns.removePattern(UNLOCK_PATTERN, keys);
			keysTaken = false;
		}
	}

	/**
	 * Up and down move the focus through the rows, select presses the first soft key, left the
	 * close key. The screen of an item may take the keys itself.
	 */
	private void navigationKey(int code)
	{
		Entry top = top();
		if (top != null && top.view instanceof EditPanel)
		{
			((EditPanel) top.view).handleKeyAction(KeyAction.fromCode(code));
		}
		else
		{
			navigate(code);
		}
	}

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
				pressFeature(MenuAction.CLOSE);
				break;
			case 5:
				softKey(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Presses the feature at the soft key's position; a disabled one only shows that it is not
	 * available.
	 */
	private void softKey(int number)
	{
		if (top() != null)
			sync(top());
		Feature feature = findFeature(new FeatureRef(number - 1));
		if (feature != null)
		{
			feature.onPress();
		}
	}

	/**
	 * Presses the soft key that carries the action, if one does.
	 */
	private void pressFeature(MenuAction action)
	{
		for (int i = 0; i < shownFeatures.length; i++)
		{
			if (shownFeatures[i] != null && shownFeatures[i].getData() != null && action.equals(shownFeatures[i].getData()))
			{
				shownFeatures[i].onPress();
				return;
			}
		}
	}

	/**
	 * On an item's screen the keys go to the item; in a menu a number picks the row and opens it.
	 */
	private void keypadKey(KeyPadKey key)
	{
		Entry top = top();
		if (top == null)
			return;
		if (top.editor)
		{
			top.page.handle(new com.bravavex.hmvc.PageEvent(2097194, this, key.keyCode));
		}
		else
		{
			// Rows are numbered from 0, as they are drawn.
			int row = key.keyCode.symbol - '0';
			Renderable[] rows = top.rows;
			if (row >= 0 && row < rows.length && key.keyCode.symbol >= '0' && key.keyCode.symbol <= '9')
			{
				focus(top, row);
				softKey(1);
			}
		}
	}

	/**
	 * The keypad sequence locks the settings, or unlocks them.
	 */
	private void toggleLock()
	{
		Entry top = top();
		if (top == null || top.editor)
			return;
		BooleanProperty lock = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.lock");
		lock.setValue(!lock.getValue());
		lock.commit();
	}

	/**
	 * The application's feature of a keypad key.
	 */
	Feature getKeyFeature(KeyPressEvent key)
	{
		return (Feature) keyFeatures.get(key);
	}

	// ---- features

	void featuresShown(Feature[] items)
	{
		shownFeatures = items;
		if (top() != null)
		{
			printFeatures();
		}
	}

	/**
	 * The soft keys, as the phone shows them, on a line of their own when they change.
	 */
	private void printFeatures()
	{
		Feature[] items = shownFeatures;
		{
			StringBuffer line = new StringBuffer("Settings softkeys:");
			for (int i = 0; i < items.length; i++)
			{
				if (items[i] != null && items[i].getLabel() != null && items[i].getLabel().length() > 0)
				{
					line.append(" soft").append(i + 1).append('=').append(items[i].getLabel());
					if (!items[i].isEnabled())
						line.append("(off)");
				}
			}
			if (!line.toString().equals(printedFeatures))
			{
				printedFeatures = line.toString();
				System.out.println(printedFeatures);
			}
		}
	}

	private String printedFeatures = "";

	void prompted(String text)
	{
		if (text != null && text.length() > 0)
			System.out.println("Settings prompt: " + text);
	}

	/**
	 * A feature the soft keys show was invoked: the page that shows it hears of it, the focused
	 * row's item before the page of the screen.
	 */
	private void featureMessage(SysMessage message)
	{
		if (message.getFamily().getID() != FeatureListener2.FAMILY.getID())
			return;
		Feature feature = (Feature) ((ExtendedMessage) message).getP1();
		int invocation = ((Integer) ((ExtendedMessage) message).getP2()).intValue();
		Entry top = top();
		if (top == null)
			return;
		ComponentBase2 owner = null;
		Presenter item = focusedItem(top);
		if (item != null && shows((ComponentBase2) item.getPageHandler(), feature))
			owner = (ComponentBase2) item.getPageHandler();
		else if (shows(top.page, feature))
			owner = top.page;
		if (owner != null)
			owner.getState().featureInvoked(feature, invocation);
	}

	/**
	 * Does the page show the feature among its own?
	 */
	static boolean shows(ComponentBase2 page, Feature feature)
	{
		Feature[] features = null;
		if (page instanceof BaseEditItem)
			features = BaseEditItem.featuresOf((BaseEditItem) page);
		else if (page instanceof LockablePage)
			features = LockablePage.featuresOf((LockablePage) page);
		else if (page instanceof RingSettingsPage)
			features = RingSettingsPage.featuresOf((RingSettingsPage) page);
		else if (page instanceof RingPage)
			features = RingPage.featuresOf((RingPage) page);
		if (features != null)
		{
			for (int i = 0; i < features.length; i++)
			{
				if (features[i] == feature)
					return true;
			}
		}
		return false;
	}

	/**
	 * The presenter of the focused row, when the row keeps one of its own (an item).
	 */
	private Presenter focusedItem(Entry entry)
	{
		DelegatingWidget row = focusedRow(entry);
		if (row != null && ((ag) row.getModel()).accepts(row.value))
			return row.createPresenter(manager);
		return null;
	}

	private static DelegatingWidget focusedRow(Entry entry)
	{
		Renderable[] rows = entry.rows;
		if (entry.focus >= 0 && entry.focus < rows.length && rows[entry.focus] instanceof DelegatingWidget)
			return (DelegatingWidget) rows[entry.focus];
		return null;
	}

	// ---- screens

	private Entry top()
	{
		return screens.isEmpty() ? null : (Entry) screens.lastElement();
	}

	/**
	 * The settings menu comes up, unless the settings are restricted away.
	 */
	void openSettings()
	{
		if (!screens.isEmpty())
			return;
		IntegerProperty restriction = (IntegerProperty) SystemManager.getPropertyServices()
			.getProperty("device.settings.config.vendorconfig.settingsrestriction");
		if (restriction.getValue() == 0)
		{
			controller.getEventSink().addKeyCommand(Phrases.getPhrase(341), 3000, 0);
			prompted(Phrases.getPhrase(341));
			return;
		}
		rootEntry.setChildManager(manager);
		rootEntry.setParentComponent(page);
		Presenter root = rootEntry.createPresenter(manager);
		takeKeys();
		push(new Entry((ComponentBase2) root.getPageHandler(), (ComponentView) root.getViewHandler(), root, false));
	}

	/**
	 * The screen joins the stack and comes up; a menu's view closes its screen on 2097177 and opens
	 * the screens of its entries on 2097203.
	 */
	private void push(Entry entry)
	{
		Entry below = top();
		if (below != null)
			hide(below);
		screens.addElement(entry);
		if (!entry.editor && !(entry.view instanceof EditPanel))
		{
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
		}
		show(entry);
	}

	/**
	 * Opens the screen on it. The first time its page builds the rows (2097184); every time the
	 * screen takes the list and the value of the page's feature, as the feature tells it. The
	 * focus goes back to the row it was on.
	 */
	private void show(Entry entry)
	{
		entry.proxy.reset();
		entry.proxy.setEnabled(true);
		if (entry.editor)
		{
			if (entry.proxy.getAction() instanceof PasswordScreen)
				((PasswordScreen) entry.proxy.getAction()).setFullData(entry.page);
			((EditPanel) entry.view).post(2097182, new Integer(0));
		}
		else
		{
			if (!entry.built)
			{
				entry.built = true;
				entry.view.dispatch(new ViewEvent(2097184, this, null));
			}
			// The screen takes what the page's feature holds: its list, its value.
			entry.proxy.getAction().onFeatureChanged(entry.page.getHost());
			entry.rows = entry.proxy.getItems();
			if (entry.first > 0)
				scroll(entry);
			if (entry.rows.length > 0)
				focus(entry, entry.focus >= 0 && entry.focus < entry.rows.length ? entry.focus : 0);
		}
	}

	/**
	 * Closes the screen. The row the screen was opened from is drawn as closed too; a screen not
	 * opened from a row drawn in a menu (the settings menu itself) has no row to draw.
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
			// Numbered as the screen numbers the rows it shows.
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
	 * The page put a new list of rows on its screen (as the desktop page does when its list
	 * arrives): the rows are taken again from the top, and the focus goes to the first one.
	 */
	private void sync(Entry entry)
	{
		if (entry.editor)
			return;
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
	 * Does the row end within the screen? A row is as high as the space up to the next one; the
	 * last one as high as the one before it.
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
		return (Rect) drawable.copyDrawInfo().drawable;
	}

	private static Drawable drawableOf(Renderable row)
	{
		return row instanceof DelegatingWidget ? ((DelegatingWidget) row).getDrawable() : null;
	}

	/**
	 * A menu opened the screen of one of its entries: the presenter of the focused row.
	 */
	private void open(ComponentView view, ScreenComponent screen)
	{
		Entry top = top();
		if (top == null || top.view != view)
			return;
		DelegatingWidget row = focusedRow(top);
		if (row == null)
			return;
		Presenter presenter = row.createPresenter(manager);
		if (presenter.getSource() instanceof ComponentProxy
			&& ((ComponentProxy) presenter.getSource()).getAction() == screen)
		{
			push(new Entry((ComponentBase2) presenter.getPageHandler(), (ComponentView) presenter.getViewHandler(),
				presenter, false));
		}
	}

	/**
	 * An item presents its screen: a screen of its own comes up for editing; a page already shown
	 * is entered.
	 */
	void present(EditPanel view)
	{
		Entry top = top();
		if (top == null)
			return;
		if (top.view == view)
		{
			view.post(2097182, new Integer(0));
			return;
		}
		if (!view.hasScreen())
			return;
		Presenter item = focusedItem(top);
		if (item != null && item.getViewHandler() == view)
			push(new Entry((ComponentBase2) item.getPageHandler(), view, item, true));
	}

	/**
	 * A page of the settings presents its own screen, as the page of a ring entry does.
	 */
	void present(ComponentBase2 owner, ComponentView view)
	{
		Entry top = top();
		if (top != null && top.view == view)
			return;
		push(new Entry(owner, view, null, false));
	}

	/**
	 * An item is done with its screen: the item leaves editing, the menu below comes back.
	 */
	void dismiss(EditPanel view)
	{
		Entry top = top();
		if (top == null || top.view != view)
			return;
		if (top.editor)
			view.post(2097183, null);
		pop(false);
	}

	/**
	 * A menu asked to close: its presenter is released from its parent, the root hides the
	 * settings.
	 */
	private void close(ComponentView view)
	{
		Entry top = top();
		if (top == null || top.view != view)
			return;
		pop(true);
	}

	/**
	 * A page published its name to leave its parent.
	 */
	void pageClosed(String name)
	{
		keys.post(PAGE_CLOSED, name, null);
	}

	private void closePage(String name)
	{
		Entry top = top();
		if (top != null && top.page.getName2().equals(name))
			pop(false);
	}

	/**
	 * The screen on top goes; the one below comes back. Released, a menu's presenter leaves its
	 * parent and is built anew the next time. The last screen takes the settings down.
	 */
	private void pop(boolean release)
	{
		Entry entry = (Entry) screens.lastElement();
		hide(entry);
		screens.removeElementAt(screens.size() - 1);
		if (release && entry.presenter != null && !screens.isEmpty())
			entry.presenter.release();
		if (screens.isEmpty())
		{
			releaseKeys();
			setActive(false);
		}
		else
		{
			show(top());
		}
	}

	/**
	 * Every screen goes down; the menus opened are released.
	 */
	void closeAll()
	{
		while (screens.size() > 1)
		{
			Entry entry = (Entry) screens.lastElement();
			hide(entry);
			screens.removeElementAt(screens.size() - 1);
			if (entry.presenter != null && !entry.editor)
				entry.presenter.release();
		}
		hideAll();
	}

	/**
	 * The screens go down without being released; the keys go back.
	 */
	private void hideAll()
	{
		while (!screens.isEmpty())
		{
			Entry entry = (Entry) screens.lastElement();
			hide(entry);
			screens.removeElementAt(screens.size() - 1);
		}
		releaseKeys();
	}

	/**
	 * The keys as the input manager hands them to the settings.
	 */
	Keys getKeys()
	{
		return keys;
	}

	/**
	 * The depth of the screens shown, for the tests.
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

	/**
	 * The keys as the input manager hands them out, and the requests of the settings, as messages
	 * to the application's thread.
	 */
	static final class Keys extends Proxy
		implements FunctionKeyListener, NavigationListener, SoftKeyListener, KeyPadListener, PatternListener
	{
		Keys(MessageSink2 sink)
		{
			super(sink);
		}

		void post(short id, Object p1, Object p2)
		{
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, id, p1, p2));
		}

		private void press(short id, int code, cip.input.userio.KeyAction action)
		{
			if (action == cip.input.userio.KeyAction.PRESS)
				post(id, new Integer(code), null);
		}

		public void onFunctionKey(int code, cip.input.userio.KeyAction action)
		{
			press(FUNCTION_KEY, code, action);
		}

		public void onFirstNavigationKey(cip.input.userio.KeyAction action)
		{
			press(NAVIGATION_KEY, 1, action);
		}

		public void onSecondNavigationKey(cip.input.userio.KeyAction action)
		{
			press(NAVIGATION_KEY, 2, action);
		}

		public void onThirdNavigationKey(cip.input.userio.KeyAction action)
		{
			press(NAVIGATION_KEY, 3, action);
		}

		public void onFourthNavigationKey(cip.input.userio.KeyAction action)
		{
			press(NAVIGATION_KEY, 4, action);
		}

		public void onFifthNavigationKey(cip.input.userio.KeyAction action)
		{
			press(NAVIGATION_KEY, 5, action);
		}

		public void onSixthNavigationKey(cip.input.userio.KeyAction action)
		{
			press(NAVIGATION_KEY, 6, action);
		}

		public void onSeventhNavigationKey(cip.input.userio.KeyAction action)
		{
			press(NAVIGATION_KEY, 7, action);
		}

		public void onEighthNavigationKey(cip.input.userio.KeyAction action)
		{
			press(NAVIGATION_KEY, 8, action);
		}

		public void onFirstSoftKey(cip.input.userio.KeyAction action)
		{
			press(SOFT_KEY, 1, action);
		}

		public void onSecondSoftKey(cip.input.userio.KeyAction action)
		{
			press(SOFT_KEY, 2, action);
		}

		public void onThirdSoftKey(cip.input.userio.KeyAction action)
		{
			press(SOFT_KEY, 3, action);
		}

		public void onFourthSoftKey(cip.input.userio.KeyAction action)
		{
			press(SOFT_KEY, 4, action);
		}

		public void onFifthSoftKey(cip.input.userio.KeyAction action)
		{
			press(SOFT_KEY, 5, action);
		}

		public void onKeyPressed(cip.input.userio.KeyAction action, KeyPadKey key)
		{
			if (action == cip.input.userio.KeyAction.PRESS)
				post(KEYPAD_KEY, key, null);
		}

		public void patternMatched(String pattern)
		{
			post(PATTERN, pattern, null);
		}
	}
}
