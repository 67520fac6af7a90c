package cip.callui;

import app.Feature;
import app.FeatureListener2;
import app.FeatureRef;
import app.comp.BaseScreen;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysMessage;
import app.sys.SystemManager;
import com.bravavex.hmvc.ViewEvent;
import cip.callagent.CallAgent;
import cip.callagent.CallState;
import cip.callagent.FeatureCallbacks;
import cip.input.userio.InputManager;
import cip.input.userio.KeyAction;
import cip.input.userio.KeyPadKey;
import cip.input.userio.KeyPadListener;
import cip.input.userio.SoftKeyListener;
import cip.pages.DelegatingWidget;
import cip.pages.HostRegistry;

/**
 * The phone's keypad and soft keys while the call screens have them. The view of a call the call
 * agent selects attaches that call's callbacks and activates them: its digits go to that call, key
 * by key, for as long as the call is up. Otherwise the keypad presses the desktop's keys, which
 * dial on the current call; with no call, a digit opens the dialer with it, on the application
 * that hosts service screens. A soft key presses the window's feature in its place on the
 * attached call, or in help mode shows its help; otherwise it goes, on the application's thread, to the screen in front, whose
 * call it belongs to (3145762), or with none to the current call.
 */
final class CallUiController implements KeyPadListener, SoftKeyListener
{
	private static final CallUiController INSTANCE = new CallUiController();

	/**
	 * The callbacks of the call the keypad keys into, null with none attached.
	 */
	private static FeatureCallbacks agent = null;

	private static boolean active = false;

	private static CallState callState = CallState.INACTIVE;

	private static KeyMap keys = null;

	private static ChildManager window = null;

	/**
	 * Soft keys pressed, as a proxy on the application's router.
	 */
	private static FeatureListener2 relay = null;

	private CallUiController()
	{
	}

	/**
	 * The state of the call shown in front.
	 */
	static synchronized void setCallState(CallState state)
	{
		callState = state;
	}

	static synchronized void attachAgent(FeatureCallbacks callAgent)
	{
		agent = callAgent;
	}

	static synchronized void activate()
	{
		active = true;
	}

	static synchronized void pause()
	{
		active = false;
	}

	static synchronized void unbind()
	{
		agent = null;
	}

	/**
	 * Takes the keypad and the soft keys: the keys of the desktop, and the manager of the window
	 * whose soft keys they press.
	 */
	static void start(KeyMap desktopKeys, ChildManager manager)
	{
		FeatureListener2 pressed = (FeatureListener2) manager.createSink(FeatureListener2.FAMILY, new MessageSink2()
		{
			public void sinkMessage(SysMessage message)
			{
				if (message.getFamily().getID() == FeatureListener2.FAMILY.getID())
				{
					ExtendedMessage m = (ExtendedMessage) message;
					pressInFront((Feature) m.getP1());
				}
			}
		});
		synchronized (INSTANCE)
		{
			keys = desktopKeys;
			window = manager;
			relay = pressed;
		}
		InputManager input = inputManager();
		input.addListener(INSTANCE, KeyPadListener.class);
		input.addListener(INSTANCE, SoftKeyListener.class);
	}

	static void stop()
	{
		InputManager input = inputManager();
		input.clearKeyListener(INSTANCE);
		input.clearSoftKeyListener(INSTANCE);
		ChildManager manager;
		FeatureListener2 pressed;
		synchronized (INSTANCE)
		{
			manager = window;
			pressed = relay;
			keys = null;
			window = null;
			relay = null;
		}
		if (manager != null && pressed != null)
		{
			manager.releaseSink((Proxy) pressed);
		}
	}

	/**
	 * The attached call while it takes the keypad: activated and not idle.
	 */
	private static synchronized FeatureCallbacks current()
	{
		return active && callState != CallState.INACTIVE ? agent : null;
	}

	/**
	 * A key is keyed once, on its press.
	 */
	public void onKeyPressed(KeyAction action, KeyPadKey key)
	{
		if (action != KeyAction.PRESS)
		{
			return;
		}
		FeatureCallbacks call = current();
		if (call != null)
		{
			call.onStart(key.keyCode);
			call.onStop(key.keyCode);
		}
		else
		{
			KeyMap desktop;
			synchronized (INSTANCE)
			{
				desktop = keys;
			}
			if (HostRegistry.getHost() != null && CallAgent.getInstance().getCalls().length == 0)
			{
				// A number keyed at the idle phone opens the dialer with its first digit.
				HostRegistry.getHost().present(new DelegatingWidget("", String.valueOf(key.keyCode.symbol),
					DialerFactory.class, "Dialer", R2dFactory.INSTANCE));
			}
			else if (desktop != null)
			{
				desktop.get(key.keyCode).onPress();
			}
		}
	}

	public void onFirstSoftKey(KeyAction action)
	{
		press(0, action);
	}

	public void onSecondSoftKey(KeyAction action)
	{
		press(1, action);
	}

	public void onThirdSoftKey(KeyAction action)
	{
		press(2, action);
	}

	public void onFourthSoftKey(KeyAction action)
	{
		press(3, action);
	}

	public void onFifthSoftKey(KeyAction action)
	{
		press(4, action);
	}

	private void press(int index, KeyAction action)
	{
		if (action != KeyAction.PRESS)
		{
			return;
		}
		ChildManager manager;
		FeatureListener2 pressed;
		synchronized (INSTANCE)
		{
			manager = window;
			pressed = relay;
		}
		Feature feature = manager != null ? manager.findFeature(new FeatureRef(index)) : null;
		if (feature == null || !feature.isEnabled())
		{
			return;
		}
		if (SystemManager.getHelpManager() != null && SystemManager.getHelpManager().isHelpMode())
		{
			// In help mode the feature's press shows its help instead of its action.
			feature.onPress();
			return;
		}
		FeatureCallbacks call = current();
		if (call != null)
		{
			call.featureInvoked(feature, 0);
		}
		else if (pressed != null)
		{
			pressed.featureInvoked(feature, index);
		}
	}

	/**
	 * The screen in front passes the feature on to its call; with no screen in front it is the
	 * current call's.
	 */
	private static void pressInFront(Feature feature)
	{
		BaseScreen screen = BaseScreen.getFront();
		if (screen != null)
		{
			screen.handle(new ViewEvent(3145762, INSTANCE, feature));
		}
		else
		{
			CallAgent.getInstance().featureInvoked(feature, 0);
		}
	}

	private static InputManager inputManager()
	{
		return (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
	}
}
