package cip.pages;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SystemManager;
import cip.input.userio.FunctionKeyListener;
import cip.input.userio.InputManager;
import cip.input.userio.KeyAction;
import cip.input.userio.KeyPadKey;
import cip.input.userio.KeyPadListener;
import cip.input.userio.KeyPatternService;
import cip.input.userio.NavigationListener;
import cip.input.userio.PatternListener;
import cip.input.userio.SoftKeyListener;
import cip.push.PendingUriRequest;
import cip.push.p;

/**
 * The keys of an application as the input manager hands them to it, the URIs of its key, and the
 * requests of its screens, as messages to the application's thread, in order. The function keys
 * come to it from its load on; the navigation keys, the soft keys, the keypad and its key sequence
 * while it takes them, as its screens are shown.
 */
public final class KeyRelay extends Proxy
	implements FunctionKeyListener, NavigationListener, SoftKeyListener, KeyPadListener, PatternListener, p
{
	/**
	 * The messages: a key pressed (its code, the soft key's or the navigation key's number from 1,
	 * the keypad key), the key sequence matched, a URI fired (the URI and its request); a screen
	 * asks to close (its view), to open another (its view and the screen), a page left its parent
	 * (its name).
	 */
	public static final short FUNCTION_KEY = 1;
	public static final short NAVIGATION_KEY = 2;
	public static final short SOFT_KEY = 3;
	public static final short KEYPAD_KEY = 4;
	public static final short PATTERN = 5;
	public static final short URI = 6;
	public static final short CLOSE = 7;
	public static final short OPEN = 8;
	public static final short PAGE_CLOSED = 9;

	private final MessageFamily family;

	/**
	 * The key sequence taken along with the keys, null for none.
	 */
	private final String pattern;

	private boolean taken = false;

	private KeyRelay(MessageFamily family, MessageSink2 sink, String pattern)
	{
		super(sink);
		this.family = family;
		this.pattern = pattern;
	}

	/**
	 * The family of an application's keys, by its id, with the key sequence they take (null for
	 * none).
	 */
	public static MessageFamily family(final int id, final String pattern)
	{
		return new MessageFamily()
		{
			public short getID()
			{
				return (short) id;
			}

			public Proxy createProxy(MessageSink2 sink)
			{
				return new KeyRelay(this, sink, pattern);
			}
		};
	}

	/**
	 * The keys of the application's router, which hands their messages to the sink on the
	 * application's thread; the function keys come from now on.
	 */
	public static KeyRelay subscribe(MessageRouter router, MessageFamily family, MessageSink2 sink)
	{
		KeyRelay keys = (KeyRelay) router.subscribe(sink, family);
		input().addListener(keys, FunctionKeyListener.class);
		return keys;
	}

	/**
	 * The keys go back, and leave the router.
	 */
	public void unsubscribe(MessageRouter router)
	{
		releaseKeys();
		input().removeListener(this, FunctionKeyListener.class);
		router.unsubscribe(this);
	}

	private static InputManager input()
	{
		return (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
	}

	private static KeyPatternService patterns()
	{
		return (KeyPatternService) SystemManager.getService(KeyPatternService.class).getInterface(KeyPatternService.class);
	}

	/**
	 * The navigation keys, soft keys, keypad and key sequence come to the application.
	 */
	public void takeKeys()
	{
		if (!taken)
		{
			InputManager input = input();
			input.addListener(this, NavigationListener.class);
			input.addListener(this, SoftKeyListener.class);
			input.addListener(this, KeyPadListener.class);
			if (pattern != null)
				patterns().addPattern(pattern, this);
			taken = true;
		}
	}

	public void releaseKeys()
	{
		if (taken)
		{
			InputManager input = input();
			input.removeListener(this, NavigationListener.class);
			input.removeListener(this, SoftKeyListener.class);
			input.removeListener(this, KeyPadListener.class);
			if (pattern != null)
				patterns().removePattern(pattern, this);
			taken = false;
		}
	}

	public boolean isTaken()
	{
		return taken;
	}

	public void post(short id, Object p1, Object p2)
	{
		getSink().sinkMessage(new ExtendedMessage(family, this, id, p1, p2));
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

	public void patternMatched(String pattern)
	{
		post(PATTERN, pattern, null);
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
