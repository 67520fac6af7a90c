package ui.dir;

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
 * The child manager the Directories application hands to its screens: every call goes on to the
 * application's presenter, and the application hears of the soft keys set, the prompts shown and
 * the pages that close themselves.
 */
final class DirectoryManager implements ChildManager
    {
    private final BaseDirectories owner;
    private final ChildManager target;

    DirectoryManager(BaseDirectories owner, ChildManager target)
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
	    owner.pageClosed((String)event.getData());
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
	owner.prompted();
	}

    public void addKeyCommandSimple(String command, int key)
	{
	target.addKeyCommandSimple(command, key);
	owner.prompted();
	}

    public void addKeyCommandWithDelay(String command, int delay, int key)
	{
	target.addKeyCommandWithDelay(command, delay, key);
	owner.prompted();
	}

    public void removeKeyCommand(int key)
	{
	target.removeKeyCommand(key);
	owner.prompted();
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

    public Feature findFeature(FeatureRef ref)
	{
	return target.findFeature(ref);
	}

    public Feature findFeature(KeyPressEvent message)
	{
	return target.findFeature(message);
	}
    }
