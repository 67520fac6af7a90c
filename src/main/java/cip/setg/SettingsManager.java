package cip.setg;

import app.ContentEntry;
import app.Feature;
import app.FeatureRef;
import app.KeyPressEvent;
import app.comp.ComponentView;
import app.comp.CompositeComponent;
import app.comp.IndexedSource;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;
import cip.callui.ChildManager;
import com.bravavex.hmvc.Event;

/**
 * The child manager the Settings application hands to its menus: every call goes on to the
 * application's presenter, and the Settings application hears of the features shown, the texts
 * prompted, the pages that close themselves and the screens its items present.
 */
final class SettingsManager implements ChildManager
{
	private final Settings owner;
	private final ChildManager target;

	SettingsManager(Settings owner, ChildManager target)
	{
		this.owner = owner;
		this.target = target;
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
		owner.featuresShown(items);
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
		{
			owner.pageClosed((String) event.getData());
		}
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
	 * A prompt for the delay (0: until removed) in the key's slot.
	 */
	public void addKeyCommand(String command, int delay, int key)
	{
		target.addKeyCommand(command, delay, key);
		owner.prompted(command);
	}

	public void addKeyCommandSimple(String command, int key)
	{
		target.addKeyCommandSimple(command, key);
		owner.prompted(command);
	}

	public void addKeyCommandWithDelay(String command, int delay, int key)
	{
		target.addKeyCommandWithDelay(command, delay, key);
		owner.prompted(command);
	}

	public void removeKeyCommand(int key)
	{
		target.removeKeyCommand(key);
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
	 * The menus are taken down before the application is.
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

	public Feature findFeature(FeatureRef ref)
	{
		return target.findFeature(ref);
	}

	/**
	 * The window's feature for the key, or else the application's own for it.
	 */
	public Feature findFeature(KeyPressEvent message)
	{
		Feature feature = target.findFeature(message);
		return feature != null ? feature : owner.getKeyFeature(message);
	}

	/**
	 * An item presents its screen.
	 */
	void present(EditPanel view)
	{
		owner.present(view);
	}

	/**
	 * A page presents its own screen.
	 */
	void present(app.comp.ComponentBase2 page, ComponentView view)
	{
		owner.present(page, view);
	}

	/**
	 * An item takes its screen down.
	 */
	void dismiss(EditPanel view)
	{
		owner.dismiss(view);
	}

	/**
	 * A navigation key moves through the rows of the screen shown.
	 */
	void navigate(int code)
	{
		owner.navigate(code);
	}
}
