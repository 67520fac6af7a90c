package cip.display.r2d;

import app.KeyPressEvent;
import app.comp.HasGraphics;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import app.sys.SystemManager;
import app.sys.Timer;
import app.sys.TimerMessage;
import app.sys.TimerProvider;
import cip.l10n.KateProperty;
import cip.props.PropertyManagerServices;

/**
 * A line of text being entered, drawn over a painter for the text editor that is its host. The
 * keys given to it go to the editor: a key pressed becomes the editor's pending character, which
 * the editor adds when it clears it; a key applied adds its character at once.
 * <p>
 * Where the editor's mode names a keypad list of the user locale (Alpha, Upper, Lower), a key
 * pressed gives the first of its letters, and each press of the same key within its time the
 * next one; another key, or the time running out, adds the pending letter first. In other modes
 * a key pressed adds its character at once.
 */
public class InputLine extends TextItem implements MessageSink2
{
	/**
	 * The time, in ms, within which a key pressed again steps to its next letter.
	 */
	static final int KEY_TIME = 1000;

	/**
	 * The key whose letter is pending, null with none.
	 */
	private KeyPressEvent key = null;

	private int presses = 0;

	private long pressed = 0;

	private MessageRouter router;

	private TimerProvider.TimerHandle timerHandle;

	private Timer timer;

	public InputLine(HasGraphics editor, TouchGroup parent, Rect bounds, String text, int hAlign, int vAlign, Color fillColor, Font font, Painter painter)
	{
		super(editor, parent, bounds, text, hAlign, vAlign, fillColor, font);
		this.painter = painter;
	}

	/**
	 * Becomes one of the group's children; the line is built before it knows its group.
	 */
	public void attach(TouchGroup group)
	{
		element = group;
		attach();
	}

	public void pressKey(KeyPressEvent pressedKey)
	{
		TextEditor editor = (TextEditor) host;
		PropertyManagerServices properties = SystemManager.getPropertyServices();
		KateProperty kate = properties.propertyExists(KateProperty.KATE_PROPERTY_NAME)
			? (KateProperty) properties.getProperty(KateProperty.KATE_PROPERTY_NAME) : null;
		String list = editor.getText();
		if (kate == null || list == null || kate.getLists(list) == null)
		{
			editor.append2(pressedKey.symbol);
			return;
		}
		long now = System.currentTimeMillis();
		if (pressedKey == key && now - pressed < KEY_TIME)
		{
			presses++;
		}
		else
		{
			commit();
			presses = 1;
		}
		key = pressedKey;
		pressed = now;
		editor.insert(kate.getKey(list, KateProperty.getKeyId(pressedKey), presses));
		startTimer(editor.getGraphics());
	}

	public void applyKey(KeyPressEvent key)
	{
		commit();
		((TextEditor) host).append2(key.symbol);
	}

	/**
	 * The pending letter is added to the text now, before other text goes in or out.
	 */
	public void commit()
	{
		if (key != null)
		{
			key = null;
			if (timer != null)
				timer.cancel();
			((TextEditor) host).clear();
		}
	}

	/**
	 * When the key's time runs out, on the editor's thread, the pending letter is added.
	 */
	private void startTimer(MessageRouter editorRouter)
	{
		if (editorRouter == null)
			return;
		if (timer == null)
		{
			router = editorRouter;
			timerHandle = (TimerProvider.TimerHandle) router.subscribe(this, TimerProvider.FAMILY);
			timer = new Timer(timerHandle, KEY_TIME, 1, "InputLine.key");
		}
		else
		{
			timer.restart(KEY_TIME, 1);
		}
	}

	public void sinkMessage(SysMessage message)
	{
		if (message.getMessageId() == 1 && timer == TimerMessage.getTimer((TimerMessage) message))
			commit();
		message.release();
	}

	/**
	 * The time of a letter still pending stops with the line; the editor keeps the letter.
	 */
	public void destroy()
	{
		if (timer != null)
		{
			timer.suppressCallback();
			timer.cancel();
			router.unsubscribe(timerHandle);
			timer = null;
		}
		super.destroy();
	}
}
