package cip.pages;

import app.ContentEntry;
import app.Feature;
import app.FeatureRef;
import app.KeyPressEvent;
import app.MessageQueue;
import app.comp.BaseScreen;
import app.comp.ComponentView;
import app.comp.CompositeComponent;
import app.comp.HasGraphics;
import app.comp.IndexedSource;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysMessage;
import app.sys.SystemManager;
import app.sys.Timer;
import app.sys.TimerProvider;
import cip.callui.ChildManager;
import cip.display.r2d.Color;
import cip.display.r2d.R2d;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import com.bravavex.hmvc.Event;

import java.util.Hashtable;

/**
 * The child manager an application hands to its screens: every call goes on to the application's
 * presenter. While the application takes its keys, its screens are shown: the soft keys of its
 * window are drawn in the soft-key row as they are set, and the prompt its window has on top on
 * the prompt line above them. A page that publishes its name leaves its parent, and its screen
 * closes; the screens are taken down before the application is.
 */
public class ScreenManager implements ChildManager, HasGraphics
{
	/**
	 * The application, which takes its screens down.
	 */
	public interface Owner
	{
		void closeAll();
	}

	private final Owner owner;
	private final ChildManager target;
	private final KeyRelay keys;

	/**
	 * The application's own features of the keypad keys, by key, for their help.
	 */
	public final Hashtable keyFeatures = new Hashtable();

	private final MessageQueue prompts;

	/**
	 * The prompt line above the soft keys.
	 */
	private TextItem prompt;

	/**
	 * The timers of the prompts shown for a while.
	 */
	private TimerProvider.TimerHandle promptTimers;

	/**
	 * The time, in ms, past a prompt's own by which the message queue, on its own thread, has
	 * taken it down.
	 */
	private static final int PROMPT_EXPIRY_MARGIN = 250;

	public ScreenManager(Owner owner, ChildManager target, KeyRelay keys)
	{
		this.owner = owner;
		this.target = target;
		this.keys = keys;
		prompts = (MessageQueue) SystemManager.getService(MessageQueue.class).getInterface(MessageQueue.class);
	}

	public void addContent(ContentEntry c)
	{
		target.addContent(c);
	}

	public ContentEntry findContent(String name)
	{
		return target.findContent(name);
	}

	/**
	 * The soft keys show the features.
	 */
	public void setActiveItems(Feature[] items)
	{
		target.setActiveItems(items);
		if (keys.isTaken())
			BaseScreen.showSoftKeys(this);
	}

	public void attachListener(ComponentView listener)
	{
		target.attachListener(listener);
	}

	public void detachListener(ComponentView listener)
	{
		target.detachListener(listener);
	}

	public void routeEvent(Event event, String key, CompositeComponent sender)
	{
		target.routeEvent(event, key, sender);
	}

	/**
	 * A page that publishes its name (2097173 on its way) leaves its parent: its screen closes.
	 */
	public void routeEvent(Event event, CompositeComponent sender)
	{
		target.routeEvent(event, sender);
		if (event.getType() == 2097173)
			keys.post(KeyRelay.PAGE_CLOSED, event.getData(), null);
	}

	public IndexedSource getSource()
	{
		return target.getSource();
	}

	public int getAppId()
	{
		return target.getAppId();
	}

	public Proxy createSink(MessageFamily family, MessageSink2 sink)
	{
		return target.createSink(family, sink);
	}

	public void releaseSink(Proxy proxy)
	{
		target.releaseSink(proxy);
	}

	/**
	 * A prompt for the delay (0: until removed) in the key's slot; the prompt line shows it.
	 */
	public void addKeyCommand(String command, int delay, int key)
	{
		target.addKeyCommand(command, delay, key);
		prompted();
		promptedAfter(delay);
	}

	public void addKeyCommandSimple(String command, int key)
	{
		target.addKeyCommandSimple(command, key);
		prompted();
	}

	public void addKeyCommandWithDelay(String command, int delay, int key)
	{
		target.addKeyCommandWithDelay(command, delay, key);
		prompted();
		promptedAfter(delay);
	}

	public void removeKeyCommand(int key)
	{
		target.removeKeyCommand(key);
		prompted();
	}

	public boolean isForeground()
	{
		return target.isForeground();
	}

	public void focus()
	{
		target.focus();
	}

	public void requestFocus(int cmdType)
	{
		target.requestFocus(cmdType);
	}

	public void setRunning(boolean active)
	{
		target.setRunning(active);
	}

	public void enable()
	{
		target.enable();
	}

	public void setVisible(boolean isVisible)
	{
		target.setVisible(isVisible);
	}

	public void setKeyOverride(boolean override)
	{
		target.setKeyOverride(override);
	}

	public boolean isPartialShift()
	{
		return target.isPartialShift();
	}

	public void shutdown()
	{
		target.shutdown();
	}

	/**
	 * The screens are taken down before the application is.
	 */
	public void deactivate()
	{
		owner.closeAll();
		target.deactivate();
	}

	public MessageRouter getRouter()
	{
		return target.getRouter();
	}

	/**
	 * The prompt line draws on the application's router.
	 */
	public MessageRouter getGraphics()
	{
		return target.getRouter();
	}

	/**
	 * The window's feature at the reference while the screens are shown; none while they are not,
	 * so that the soft-key row they leave is blank.
	 */
	public Feature findFeature(FeatureRef ref)
	{
		return keys.isTaken() ? target.findFeature(ref) : null;
	}

	/**
	 * The window's feature for the key, or else the application's own for it.
	 */
	public Feature findFeature(KeyPressEvent message)
	{
		Feature feature = target.findFeature(message);
		return feature != null ? feature : (Feature) keyFeatures.get(message);
	}

	// ---- the keys

	/**
	 * Presses the feature at the soft key's position, from 1.
	 */
	public void pressSoftKey(int number)
	{
		Feature feature = findFeature(new FeatureRef(number - 1));
		if (feature != null)
			feature.onPress();
	}

	/**
	 * Presses the soft key that carries the action, if one does.
	 */
	public void press(MenuAction action)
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

	// ---- the bottom of the screen: soft keys and prompt

	/**
	 * The screens come up: the keys come to the application, and the soft-key row and the prompt
	 * line show its window's.
	 */
	public void show()
	{
		keys.takeKeys();
		BaseScreen.showSoftKeys(this);
		prompted();
	}

	/**
	 * The screens are down: the keys go back, the prompt and the soft keys go, and the soft keys
	 * are those of the screen in front again, or at idle the idle window's.
	 */
	public void hide()
	{
		if (!keys.isTaken())
			return;
		keys.releaseKeys();
		if (prompt != null)
			showPrompt("");
		BaseScreen.showSoftKeys(this);
		BaseScreen.showFrontSoftKeys();
	}

	/**
	 * The prompt line shows the prompt the window has on top, while the application is in front;
	 * behind, a prompt it left on the line (a timed one gone) is cleared.
	 */
	private void prompted()
	{
		if (keys.isTaken() || target.isForeground())
			showPrompt(prompts.getPrompt());
		else if (prompt != null)
			showPrompt("");
	}

	/**
	 * A prompt shown for a while: once the queue has taken it down the prompt line shows the one
	 * under it.
	 */
	private void promptedAfter(int delay)
	{
		if (delay <= 0)
			return;
		if (promptTimers == null)
			promptTimers = (TimerProvider.TimerHandle) target.getRouter().subscribe(new MessageSink2()
			{
				public void sinkMessage(SysMessage message)
				{
					if (message.getMessageId() == 1)
						prompted();
					message.release();
				}
			}, TimerProvider.FAMILY);
		new Timer(promptTimers, delay + PROMPT_EXPIRY_MARGIN, 1, "ScreenManager.prompt");
	}

	private void showPrompt(String text)
	{
		if (prompt == null)
		{
			prompt = new TextItem(this, R2d.getRootWindow(), new Rect(SkinManager.REGION_SOFTKEY_CENTER), "", 1, 2,
				Color.BLACK, SkinManager.fontPrompt);
			prompt.setPainter(SkinManager.screenBuffer);
		}
		if (!text.equals(prompt.getText()))
		{
			prompt.setText(text);
			prompt.update();
		}
	}
}
