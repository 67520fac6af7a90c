package cip.pages;

import app.AppWindowItem;
import app.Feature;
import app.FeatureListener2;
import app.FeatureRef;
import app.Message;
import app.StandardFeatures;
import app.comp.BaseComponent;
import app.comp.ComponentBase2;
import app.comp.ComponentApplication;
import app.comp.ComponentProxy;
import app.comp.Presenter;
import app.comp.Renderable;
import app.service.ServiceController;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import cip.help.HelpPresenter;
import cip.input.userio.KeyPadKey;
import cip.push.PendingUriRequest;
import cip.push.UriRegistration;
import com.bravavex.hmvc.PageEvent;

/**
 * An application that shows its content in an overview panel: the screen of the one object it
 * shows, an XML service page, a help page. Its key is the function key of its style index, its
 * bundle id, or the URI Key:&lt;name&gt; of its Init: URI; the Init: URI takes its screen down.
 * While its screen is shown it takes the navigation keys, the soft keys and the keypad: up and down
 * move through the rows, select presses the first soft key and left the Exit key, and a digit
 * picks the row of that number in a menu (from 0, as drawn) or goes to the field the focus is on. The navigation
 * keys are features of its window, with the help ids the application gives them. It presents what
 * the help of a feature shows. While it is shown, the soft keys of its window are drawn in the
 * soft-key row and its prompt above them.
 */
public abstract class Go4Application extends ComponentApplication implements HelpPresenter, ScreenManager.Owner
{
	/**
	 * What the application is given to show, as a message to its thread, after those of its keys.
	 */
	private static final short PRESENT = 10;

	static final MessageFamily FAMILY = KeyRelay.family(0x0D04, null);

	/**
	 * The presenter of the application: its overview panel is the page, its session the view.
	 */
	protected ServiceController controller;

	protected SessionController session;

	protected OverviewPanel overviewPanel;

	private KeyRelay keys;
	private ScreenManager manager;
	private UriRegistration keyUri;
	private UriRegistration initUri;

	/**
	 * The window's standard features, at their StandardFeatures positions.
	 */
	private final Message[] standardFeatures = new Message[StandardFeatures.COUNT];

	/**
	 * The screen whose rows the keys walk.
	 */
	private ScreenStack.Entry shown = new ScreenStack.Entry(null);

	private final FeatureListener2 mainMenuListener = new FeatureListener2()
	{
		public void featureInvoked(Feature feature, int invocation)
		{
			onFeature(feature);
		}
	};

	private final FeatureListener2 navigationListener = new FeatureListener2()
	{
		public void featureInvoked(Feature feature, int invocation)
		{
			navigate(((FeatureRef) feature.getData()).getIndex());
		}
	};

	/**
	 * Builds the controller, the session and the overview panel; false stops the load.
	 */
	protected abstract boolean onInit();

	protected abstract void onDestroy();

	/**
	 * The feature of the application's key.
	 */
	protected abstract Message getMainMenu();

	/**
	 * The URI that takes the application back to its start, Init:&lt;name&gt;.
	 */
	protected abstract String getInitName();

	/**
	 * The application's key was pressed.
	 */
	protected abstract void onFeature(Feature feature);

	protected boolean onApplicationLoad()
	{
		if (!onInit())
			return false;
		// The presenter the application framework hands the features and the switches to.
		super.controller = controller;
		for (int i = 0; i < standardFeatures.length; i++)
		{
			standardFeatures[i] = new Message("", true, 0, new FeatureRef(i), 0);
			standardFeatures[i].addFeatureListener(navigationListener);
		}
		keys = KeyRelay.subscribe(getManager(), FAMILY, new MessageSink2()
		{
			public void sinkMessage(SysMessage message)
			{
				handle((ExtendedMessage) message);
				message.release();
			}
		});
		// The screens of the overview panel hand their soft keys and prompts to the window through
		// the screen manager, which draws them.
		manager = new ScreenManager(this, controller.getEventSink(), keys);
		new Presenter(overviewPanel, null, null, manager)
		{
		};
		getMainMenu().addFeatureListener(mainMenuListener);
		String name = getInitName().substring(getInitName().indexOf(':') + 1);
		keyUri = new UriRegistration(keys, "Key:" + name);
		initUri = new UriRegistration(keys, getInitName());
		return true;
	}

	protected void onApplicationUnload()
	{
		keyUri.unregister();
		initUri.unregister();
		keys.unsubscribe(getManager());
		getMainMenu().removeFeatureListener(mainMenuListener);
		HostRegistry.detach(this);
		onDestroy();
		super.onApplicationUnload();
	}

	/**
	 * The window carries the standard features when the application comes up, so that it can give
	 * them their help ids; the screen then shows its own soft keys.
	 */
	public void onStart(AppWindowItem item)
	{
		item.setFeatures(standardFeatures);
		super.onStart(item);
	}

	/**
	 * Coming to the front shows the overview panel's content.
	 */
	protected void restoreState(AppWindowItem item)
	{
		session.startSession();
		if (overviewPanel.overview != null)
			overviewPanel.attach();
	}

	/**
	 * The keys come while the application is in front, and its soft keys and prompt show.
	 */
	public void onVisibilityChanged(boolean shown)
	{
		super.onVisibilityChanged(shown);
		if (shown)
			manager.show();
		else
			manager.hide();
	}

	/**
	 * The screen goes down with the application.
	 */
	public void closeAll()
	{
	}

	/**
	 * Shows what the help of a feature presents, on the application's thread.
	 */
	public void present(BaseComponent component)
	{
		keys.post(PRESENT, component, null);
	}

	public void presentWithFlag(BaseComponent component, boolean flag)
	{
		keys.post(PRESENT, component, null);
	}

	// ---- keys

	private void handle(ExtendedMessage message)
	{
		switch (message.getMessageId())
		{
			case KeyRelay.FUNCTION_KEY:
				if (((Integer) message.getP1()).intValue() == getBundleId())
					getMainMenu().onPress();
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
			case KeyRelay.URI:
				uri((String) message.getP1(), (PendingUriRequest) message.getP2());
				break;
			case PRESENT:
				overviewPanel.setContent((BaseComponent) message.getP1());
				if (!isForeground())
					focus();
				break;
			default:
				break;
		}
	}

	/**
	 * Key:&lt;name&gt; presses the application's key; its Init: URI takes the screen down and leaves
	 * the front.
	 */
	private void uri(String uri, PendingUriRequest request)
	{
		if (uri.startsWith("Key:"))
		{
			getMainMenu().onPress();
		}
		else if (overviewPanel.overviewFrame != null)
		{
			overviewPanel.detach();
			setRunning(false);
		}
		request.recordResult(uri, "Success", 0);
	}

	/**
	 * Each navigation key presses its standard feature: up, down, back (left), next (right) and
	 * open (select).
	 */
	private void navigationKey(int code)
	{
		switch (code)
		{
			case 1:
				standardFeatures[StandardFeatures.UP.getIndex()].onPress();
				break;
			case 2:
				standardFeatures[StandardFeatures.DOWN.getIndex()].onPress();
				break;
			case 3:
				standardFeatures[StandardFeatures.BACK.getIndex()].onPress();
				break;
			case 4:
				standardFeatures[StandardFeatures.NEXT.getIndex()].onPress();
				break;
			case 5:
				standardFeatures[StandardFeatures.OPEN_CLOSE.getIndex()].onPress();
				break;
			default:
				break;
		}
	}

	/**
	 * A standard feature pressed: up and down move the focus, back presses the Exit key, open
	 * the first soft key.
	 */
	private void navigate(int index)
	{
		sync();
		if (index == StandardFeatures.UP.getIndex())
			shown.up();
		else if (index == StandardFeatures.DOWN.getIndex())
			shown.down();
		else if (index == StandardFeatures.BACK.getIndex())
			manager.press(MenuAction.CLOSE);
		else if (index == StandardFeatures.OPEN_CLOSE.getIndex())
			softKey(1);
	}

	/**
	 * Presses the feature at the soft key's position.
	 */
	private void softKey(int number)
	{
		sync();
		manager.pressSoftKey(number);
	}

	/**
	 * A field with the focus takes the key pressed (its letters where it takes letters), and its
	 * page hears of it; in a menu a digit picks the row of that number, as the screen numbers them
	 * from 0, and opens it.
	 */
	private void keypadKey(KeyPadKey key)
	{
		sync();
		DelegatingWidget row = shown.focusedRow();
		if (row != null && row.getDrawable() instanceof TextInputField)
		{
			((TextInputField) row.getDrawable()).pressKey(key.keyCode);
			// The page hears of the key its field took.
			((ComponentBase2) overviewPanel.overviewFrame.getPageHandler())
				.handle(new PageEvent(2097194, this, key.keyCode));
		}
		else if (shown.pick(key))
			softKey(1);
	}

	/**
	 * The rows of the screen shown now: when the screen or its rows changed, the focus is on the
	 * first row.
	 */
	private void sync()
	{
		Presenter frame = overviewPanel.overviewFrame;
		ComponentProxy proxy = frame != null && frame.getSource() instanceof ComponentProxy
			? (ComponentProxy) frame.getSource() : null;
		Renderable[] items = proxy != null ? proxy.getItems() : new Renderable[0];
		if (items == null)
			items = new Renderable[0];
		if (proxy != shown.proxy || !shown.shows(items))
		{
			shown = new ScreenStack.Entry(proxy);
			shown.rows = items;
			// A screen that shows rows comes up with its first row focused.
			shown.focus = items.length > 0 ? 0 : -1;
		}
	}
}
