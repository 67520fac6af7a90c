package cip.setg;

import app.AppWindowItem;
import app.Feature;
import app.FeatureListener2;
import app.KeyAction;
import app.KeyPressEvent;
import app.Message;
import app.comp.ComponentBase2;
import app.comp.ComponentView;
import app.comp.ComponentApplication;
import app.comp.Presenter;
import app.comp.Renderable;
import app.comp.ScreenComponent;
import app.sys.CallAgentListener;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.SysListener;
import app.sys.SysMessage;
import app.sys.SystemManager;
import cip.callagent.CallAgentHandle;
import cip.input.userio.KeyPadKey;
import cip.l10n.Phrases;
import cip.pages.DelegatingWidget;
import cip.pages.KeyRelay;
import cip.pages.MenuAction;
import cip.pages.PasswordScreen;
import cip.pages.RootPresenter;
import cip.pages.ScreenManager;
import cip.pages.ScreenStack;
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
import com.bravavex.hmvc.ViewEvent;

/**
 * The Settings application: the menus of the phone's settings, from user preferences (contrast,
 * brightness, viewing angle, ring type, desktop) to the network and device configuration, the
 * security settings, the status pages and the call control servers. Its key is function key 1 (its
 * style index), or the URI Key:Settings. While its screens are shown it takes the navigation keys,
 * the soft keys and the keypad, and its soft keys and prompt are drawn at the bottom of the
 * screen; the screens stack up as entries are opened, and close back down.
 */
public final class Settings extends ComponentApplication implements ScreenManager.Owner
{
	/**
	 * The function key that opens the settings: the index of their style.
	 */
	static final int SETTINGS_KEY = ApplicationProvider.INSTANCE.getIndex();

	/**
	 * The keypad sequence that locks and unlocks the settings.
	 */
	static final String UNLOCK_PATTERN = "**#";

	static final MessageFamily FAMILY = KeyRelay.family(0x0D03, UNLOCK_PATTERN);

	private KeyRelay keys;
	private CallAgentListener callAgentListener;
	private UriRegistration keyUri;
	private SettingsCallListener callListener;
	private ResourceMapping resources;
	private SettingsManager manager;
	private DelegatingWidget rootEntry;

	/**
	 * The screens shown, the first at the bottom.
	 */
	private ScreenStack screens;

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

		controller = new RootPresenter("Settings", this, ApplicationProvider.INSTANCE, new MessageSink2()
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
				handle((ExtendedMessage) message);
				message.release();
			}
		});
		screens = new ScreenStack(keys);
		manager = new SettingsManager(this, controller.getEventSink(), keys);
		// The application's keypad keys as features, for their help.
		KeyPressEvent[] keypad = { KeyPressEvent.KEY_1, KeyPressEvent.KEY_2, KeyPressEvent.KEY_3,
			KeyPressEvent.KEY_4, KeyPressEvent.KEY_5, KeyPressEvent.KEY_6, KeyPressEvent.KEY_7,
			KeyPressEvent.KEY_8, KeyPressEvent.KEY_9, KeyPressEvent.KEY_STAR, KeyPressEvent.KEY_0,
			KeyPressEvent.KEY_POUND };
		for (int i = 0; i < keypad.length; i++)
		{
			manager.keyFeatures.put(keypad[i], new Message(String.valueOf(keypad[i].symbol), true, 0, keypad[i], 1000 + i));
		}

		rootEntry = new DelegatingWidget(getTitle(), SettingsMenu.build(),
			MenuItemDef.class, getTitle(), ApplicationProvider.INSTANCE);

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
		keyUri = new UriRegistration(keys, "Key:Settings");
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
		keys.unsubscribe(getManager());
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
	 * The key pressed, or a request, on the application's thread.
	 */
	private void handle(ExtendedMessage message)
	{
		switch (message.getMessageId())
		{
			case KeyRelay.FUNCTION_KEY:
				if (((Integer) message.getP1()).intValue() == SETTINGS_KEY)
					settingsKey();
				break;
			case KeyRelay.URI:
				settingsKey();
				((PendingUriRequest) message.getP2()).recordResult((String) message.getP1(), "Success", 0);
				break;
			case KeyRelay.NAVIGATION_KEY:
				navigationKey(((Integer) message.getP1()).intValue());
				break;
			case KeyRelay.SOFT_KEY:
				softKey(((Integer) message.getP1()).intValue());
				break;
			case KeyRelay.KEYPAD_KEY:
				keypadKey((KeyPadKey) message.getP1());
				break;
			case KeyRelay.PATTERN:
				toggleLock();
				break;
			case KeyRelay.CLOSE:
				close((ComponentView) message.getP1());
				break;
			case KeyRelay.OPEN:
				open((ComponentView) message.getP1(), (ScreenComponent) message.getP2());
				break;
			case KeyRelay.PAGE_CLOSED:
				closePage((String) message.getP1());
				break;
			default:
				break;
		}
	}

	/**
	 * The settings key, or Key:Settings, shows the settings.
	 */
	private void settingsKey()
	{
		if (isForeground())
			openSettings();
		else
			focus();
	}

	/**
	 * Up and down move the focus through the rows, select presses the first soft key, left the
	 * close key. The screen of an item may take the keys itself.
	 */
	private void navigationKey(int code)
	{
		ScreenStack.Entry top = screens.top();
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
				manager.press(MenuAction.CLOSE);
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
	 * On an item's screen the keys go to the item; in a menu a number picks the row and opens it
	 * with its open key, if it has one.
	 */
	private void keypadKey(KeyPadKey key)
	{
		ScreenStack.Entry top = screens.top();
		if (top == null)
			return;
		if (top.editor)
			top.page.handle(new com.bravavex.hmvc.PageEvent(2097194, this, key.keyCode));
		else if (top.pick(key))
			manager.press(MenuAction.OPEN);
	}

	/**
	 * The keypad sequence locks the settings, or unlocks them.
	 */
	private void toggleLock()
	{
		ScreenStack.Entry top = screens.top();
		if (top == null || top.editor)
			return;
		BooleanProperty lock = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.lock");
		lock.setValue(!lock.getValue());
		lock.commit();
	}

	// ---- features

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
		ScreenStack.Entry top = screens.top();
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
	private Presenter focusedItem(ScreenStack.Entry entry)
	{
		DelegatingWidget row = entry.focusedRow();
		if (row != null && ((ag) row.getModel()).accepts(row.value))
			return row.createPresenter(manager);
		return null;
	}

	// ---- screens

	/**
	 * The settings menu comes up, unless the settings are restricted away: then the prompt says so
	 * and the settings leave the front.
	 */
	void openSettings()
	{
		if (!screens.isEmpty())
			return;
		IntegerProperty restriction = (IntegerProperty) SystemManager.getPropertyServices()
			.getProperty("device.settings.config.vendorconfig.settingsrestriction");
		if (restriction.getValue() == 0)
		{
			manager.addKeyCommand(Phrases.getPhrase(341), 3000, 0);
			activate();
			return;
		}
		rootEntry.setChildManager(manager);
		rootEntry.setParentComponent((ComponentBase2) controller.getPageHandler());
		Presenter root = rootEntry.createPresenter(manager);
		keys.takeKeys();
		push(new ScreenStack.Entry((ComponentBase2) root.getPageHandler(), (ComponentView) root.getViewHandler(), root, false));
	}

	/**
	 * The screen joins the stack and comes up; a menu's view closes its screen and opens the
	 * screens of its entries.
	 */
	private void push(ScreenStack.Entry entry)
	{
		if (screens.top() != null)
			screens.top().hide();
		screens.add(entry, !entry.editor && !(entry.view instanceof EditPanel));
		show(entry);
	}

	/**
	 * Opens the screen on it. The first time its page builds the rows (2097184); every time the
	 * screen takes the list and the value of the page's feature, as the feature tells it. The
	 * focus goes back to the row it was on.
	 */
	private void show(ScreenStack.Entry entry)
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
				entry.scroll();
			if (entry.rows.length > 0)
				entry.focus(entry.focus >= 0 && entry.focus < entry.rows.length ? entry.focus : 0);
		}
	}

	/**
	 * A menu opened the screen of one of its entries: the presenter of the focused row.
	 */
	private void open(ComponentView view, ScreenComponent screen)
	{
		if (!screens.isTop(view))
			return;
		DelegatingWidget row = screens.top().focusedRow();
		if (row == null)
			return;
		Presenter presenter = row.createPresenter(manager);
		if (ScreenStack.shows(presenter, screen))
		{
			push(new ScreenStack.Entry((ComponentBase2) presenter.getPageHandler(), (ComponentView) presenter.getViewHandler(),
				presenter, false));
		}
	}

	/**
	 * An item presents its screen: a screen of its own comes up for editing; a page already shown
	 * is entered.
	 */
	void present(EditPanel view)
	{
		ScreenStack.Entry top = screens.top();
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
			push(new ScreenStack.Entry((ComponentBase2) item.getPageHandler(), view, item, true));
	}

	/**
	 * A page of the settings presents its own screen, as the page of a ring entry does.
	 */
	void present(ComponentBase2 owner, ComponentView view)
	{
		if (!screens.isTop(view))
			push(new ScreenStack.Entry(owner, view, null, false));
	}

	/**
	 * An item is done with its screen: the item leaves editing, the menu below comes back.
	 */
	void dismiss(EditPanel view)
	{
		if (!screens.isTop(view))
			return;
		if (screens.top().editor)
			view.post(2097183, null);
		pop(false);
	}

	/**
	 * A menu asked to close: its presenter is released from its parent, the root hides the
	 * settings.
	 */
	private void close(ComponentView view)
	{
		if (screens.isTop(view))
			pop(true);
	}

	/**
	 * A page published its name to leave its parent.
	 */
	private void closePage(String name)
	{
		if (screens.top() != null && screens.top().page.getName2().equals(name))
			pop(false);
	}

	/**
	 * The screen on top goes; the one below comes back. Released, a menu's presenter leaves its
	 * parent and is built anew the next time. The last screen takes the settings down.
	 */
	private void pop(boolean release)
	{
		ScreenStack.Entry entry = screens.pop();
		if (release && entry.presenter != null && !screens.isEmpty())
			entry.presenter.release();
		if (screens.isEmpty())
		{
			manager.hide();
			activate();
		}
		else
		{
			show(screens.top());
		}
	}

	/**
	 * Every screen goes down; the menus opened are released.
	 */
	public void closeAll()
	{
		while (screens.size() > 1)
		{
			ScreenStack.Entry entry = screens.pop();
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
			screens.pop();
		manager.hide();
	}

	/**
	 * The keys as the input manager hands them to the settings.
	 */
	KeyRelay getKeys()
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
		return screens.top() != null ? screens.top().page : null;
	}

	/**
	 * The rows of the screen on top.
	 */
	Renderable[] getRows()
	{
		return screens.top() != null ? screens.top().rows : new Renderable[0];
	}
}
