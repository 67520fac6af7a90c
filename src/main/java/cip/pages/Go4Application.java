package cip.pages;

import app.AppWindowItem;
import app.Feature;
import app.FeatureListener2;
import app.FeatureRef;
import app.Message;
import app.StandardFeatures;
import app.comp.BaseComponent;
import app.comp.ComponentApplication;
import app.comp.ComponentProxy;
import app.comp.Drawable;
import app.comp.Presenter;
import app.comp.Renderable;
import app.service.ServiceController;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysMessage;
import app.sys.SystemManager;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.help.HelpPresenter;
import cip.input.userio.FunctionKeyListener;
import cip.input.userio.InputManager;
import cip.input.userio.KeyAction;
import cip.input.userio.KeyPadKey;
import cip.input.userio.KeyPadListener;
import cip.input.userio.NavigationListener;
import cip.input.userio.SoftKeyListener;
import cip.push.PendingUriRequest;
import cip.push.UriRegistration;
import cip.push.p;

/**
 * An application that shows its content in an overview panel: the screen of the one object it
 * shows, an XML service page, a help page. Its key is the function key of its style index, its
 * bundle id, or the URI Key:&lt;name&gt; of its Init: URI; the Init: URI takes its screen down.
 * While its screen is shown it takes the navigation keys, the soft keys and the keypad: up and down
 * move through the rows, select presses the first soft key and left the Exit key, and a digit
 * picks the row of that number in a menu (from 0, as drawn) or goes to the field the focus is on. The navigation
 * keys are features of its window, with the help ids the application gives them. It presents what
 * the help of a feature shows.
 */
public abstract class Go4Application extends ComponentApplication implements HelpPresenter
{
	/**
	 * The messages the application sends itself, so that keys, URIs and what it is given to show
	 * are handled on its thread, in order.
	 */
	private static final short FUNCTION_KEY = 1;
	private static final short NAVIGATION_KEY = 2;
	private static final short SOFT_KEY = 3;
	private static final short KEYPAD_KEY = 4;
	private static final short URI = 5;
	private static final short PRESENT = 6;

	static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 0x0D04;
		}

		public Proxy createProxy(MessageSink2 sink)
		{
			return new Keys(sink);
		}
	};

	/**
	 * The presenter of the application: its overview panel is the page, its session the view.
	 */
	protected ServiceController controller;

	protected SessionController session;

	protected OverviewPanel overviewPanel;

	private Keys keys;
	private UriRegistration keyUri;
	private UriRegistration initUri;
	private boolean keysTaken = false;

	/**
	 * The window's standard features, at their StandardFeatures positions.
	 */
	private final Message[] standardFeatures = new Message[StandardFeatures.COUNT];

	/**
	 * The screen whose rows the keys walk, the rows it shows from first on, and the row that has
	 * the focus.
	 */
	private ComponentProxy shown;
	private Renderable[] rows = new Renderable[0];
	private int first = 0;
	private int focus = -1;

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
		keys = (Keys) getManager().subscribe(new MessageSink2()
		{
			public void sinkMessage(SysMessage message)
			{
				handle((ExtendedMessage) message);
				message.release();
			}
		}, FAMILY);
		getInput().addListener(keys, FunctionKeyListener.class);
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
		releaseKeys();
		getInput().removeListener(keys, FunctionKeyListener.class);
		getMainMenu().removeFeatureListener(mainMenuListener);
		getManager().unsubscribe(keys);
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
	 * The keys come while the application is in front.
	 */
	public void onVisibilityChanged(boolean shown)
	{
		super.onVisibilityChanged(shown);
		if (shown)
			takeKeys();
		else
			releaseKeys();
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
			case FUNCTION_KEY:
				if (((Integer) message.getP1()).intValue() == getBundleId())
					getMainMenu().onPress();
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
			case URI:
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
	 * Key:&lt;name&gt; presses the application's key; its Init: URI takes the screen down.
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
		}
		request.recordResult(uri, "Success", 0);
	}

	private static InputManager getInput()
	{
		return (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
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
		{
			if (rows.length > 0)
				focus(focus > 0 ? focus - 1 : rows.length - 1);
		}
		else if (index == StandardFeatures.DOWN.getIndex())
		{
			if (rows.length > 0)
				focus(focus < rows.length - 1 ? focus + 1 : 0);
		}
		else if (index == StandardFeatures.BACK.getIndex())
		{
			pressFeature(MenuAction.CLOSE);
		}
		else if (index == StandardFeatures.OPEN_CLOSE.getIndex())
		{
			softKey(1);
		}
	}

	/**
	 * Presses the feature at the soft key's position.
	 */
	private void softKey(int number)
	{
		sync();
		Feature feature = findFeature(new FeatureRef(number - 1));
		if (feature != null)
			feature.onPress();
	}

	/**
	 * Presses the soft key that carries the action, if one does.
	 */
	private void pressFeature(MenuAction action)
	{
		for (int i = 0; i < 5; i++)
		{
			Feature feature = findFeature(new FeatureRef(i));
			if (feature != null && action.equals(feature.getData()))
			{
				feature.onPress();
				return;
			}
		}
	}

	/**
	 * A field with the focus takes the key's character; in a menu a digit picks the row of that
	 * number, as the screen numbers them from 0, and opens it.
	 */
	private void keypadKey(KeyPadKey key)
	{
		sync();
		Drawable focused = focus >= 0 && focus < rows.length ? drawableOf(rows[focus]) : null;
		if (focused instanceof TextInputField)
		{
			((TextInputField) focused).applyKey(key.keyCode);
		}
		else
		{
			int row = key.keyCode.symbol - '0';
			if (row >= 0 && row < rows.length && key.keyCode.symbol >= '0' && key.keyCode.symbol <= '9')
			{
				focus(row);
				softKey(1);
			}
		}
	}

	// ---- rows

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
		boolean same = proxy == shown && items.length == rows.length - first;
		for (int i = 0; same && i < items.length; i++)
			same = items[i] == rows[first + i];
		if (!same)
		{
			shown = proxy;
			rows = items;
			first = 0;
			// A screen that shows rows comes up with its first row focused.
			focus = rows.length > 0 ? 0 : -1;
		}
	}

	/**
	 * The focus leaves the row it was on and goes to the row given, which the screen scrolls to.
	 * Rows are numbered as the screen draws them, from 0 at the top.
	 */
	private void focus(int index)
	{
		if (focus >= 0 && focus < rows.length && focus != index)
		{
			Drawable left = drawableOf(rows[focus]);
			rows[focus].onDraw();
			if (left != null && left.copyDrawInfo() != null && focus >= first)
				rows[focus].wrapAt(focus - first, left.copyDrawInfo());
		}
		focus = index;
		if (index < first)
		{
			first = index;
			scroll();
		}
		while (first < index && !fits(index))
		{
			first++;
			scroll();
		}
		Drawable reached = drawableOf(rows[index]);
		if (reached != null && reached.copyDrawInfo() != null)
			rows[index].insertAt(index - first, reached.copyDrawInfo());
	}

	/**
	 * The screen shows the rows from the first one on.
	 */
	private void scroll()
	{
		Object[] visible = new Object[rows.length - first];
		System.arraycopy(rows, first, visible, 0, visible.length);
		shown.getAction().setValues(visible);
	}

	/**
	 * Does the row end within the screen? A row is as high as the space up to the next one; the
	 * last one as high as the one before it.
	 */
	private boolean fits(int index)
	{
		Rect row = boundsOf(rows[index]);
		if (row == null)
			return true;
		int height;
		if (index + 1 < rows.length && boundsOf(rows[index + 1]) != null)
			height = boundsOf(rows[index + 1]).getTop() - row.getTop();
		else if (index > first && boundsOf(rows[index - 1]) != null)
			height = row.getTop() - boundsOf(rows[index - 1]).getTop();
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
	 * The keys as the input manager hands them to the application, the URIs of its key, and what
	 * it is given to show, as messages to the application's thread.
	 */
	static final class Keys extends Proxy
		implements FunctionKeyListener, NavigationListener, SoftKeyListener, KeyPadListener, p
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

		public void uriFired(String uri, PendingUriRequest request)
		{
			post(URI, uri, request);
		}

		public void uriFired(String uri, int index, PendingUriRequest request)
		{
			post(URI, uri, request);
		}
	}
}
