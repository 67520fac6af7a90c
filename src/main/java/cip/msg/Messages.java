package cip.msg;

import app.AppWindowItem;
import app.Feature;
import app.Message;
import app.comp.ComponentBase2;
import app.comp.ComponentProxy;
import app.comp.Drawable;
import app.comp.Presenter;
import app.comp.Renderable;
import app.service.LocalizedUri;
import app.service.ServiceController;
import app.service.ServiceUri2;
import app.sys.SystemManager;
import cip.l10n.Phrases;
import cip.pages.DelegatingWidget;
import cip.pages.Go4Application;
import cip.pages.MenuData;
import cip.pages.OverviewPanel;
import cip.pages.SessionController;
import cip.props.StringProperty;
import ui.dir.DirectoryContext;

/**
 * The Messages application. Its key is function key 5, the index of its style, or the URI
 * Key:Messages; pressed again it leaves. It shows the Messages menu, whose row is the phone's voice
 * mail: Select presses the message feature, which the call agent passes to the call-control link
 * as the voice-mail stimulus. When device.settings.config.messagesurl is a web address the menu's
 * service is that page, loaded through the Services handler.
 */
public final class Messages extends Go4Application
{
	private static final String MESSAGES_URL = "device.settings.config.messagesurl";

	private final Message mainMenu;

	public Messages()
	{
		mainMenu = new Message(Phrases.getPhrase(685), 2, true, 0, null);
	}

	protected boolean onInit()
	{
		controller = new ServiceController(this, MessageComponentFactory.INSTANCE, null);
		session = (SessionController) controller.getSession();
		overviewPanel = (OverviewPanel) controller.getOverview();
		controller.init();
		return true;
	}

	protected void onDestroy()
	{
	}

	protected Message getMainMenu()
	{
		return mainMenu;
	}

	protected String getInitName()
	{
		return "Init:Messages";
	}

	/**
	 * The key shows the menu, built anew each time so that it takes the messages URL as it is now.
	 */
	protected void onFeature(Feature f)
	{
		if (isForeground())
		{
			enable();
		}
		else if (!isHandleActive())
		{
			String title = Phrases.getPhrase(685);
			MenuData menu = new MenuData(title);
			menu.entries.addLast(new DelegatingWidget(title, null, menuClass(), title, MessageComponentFactory.INSTANCE));
			overviewPanel.setBusy(true);
			overviewPanel.setContent(new DelegatingWidget(title, new DirectoryContext(menu, messagesService()), menuClass(),
				"", MessageComponentFactory.INSTANCE, 0));
			focus();
		}
		else
		{
			focus();
		}
	}

	/**
	 * In front, the menu's screen takes the rows of its page and the first row the focus, which
	 * gives the window the page's soft keys, as the screens of the Directories do when they open.
	 */
	protected void restoreState(AppWindowItem item)
	{
		super.restoreState(item);
		Presenter frame = overviewPanel.overviewFrame;
		if (frame != null)
		{
			ComponentProxy proxy = (ComponentProxy) frame.getSource();
			proxy.getAction().onFeatureChanged(((ComponentBase2) frame.getPageHandler()).getHost());
			Renderable[] rows = proxy.getItems();
			proxy.getAction().setValues(rows);
			if (rows.length > 0 && rows[0] instanceof DelegatingWidget)
			{
				Drawable first = ((DelegatingWidget) rows[0]).getDrawable();
				if (first.copyDrawInfo() != null)
					rows[0].insertAt(0, first.copyDrawInfo());
			}
		}
	}

	/**
	 * The messages URL, when it is a web address; with the user's locale and the phone's name, as
	 * the services URL is asked.
	 */
	private static ServiceUri2 messagesService()
	{
		String url = ((StringProperty) SystemManager.getPropertyServices().getProperty(MESSAGES_URL)).getValue();
		return url != null && (url.startsWith("http:") || url.startsWith("https:")) ? new LocalizedUri(MESSAGES_URL) : null;
	}

	protected void applyStateFlag(AppWindowItem item, boolean state)
	{
		controller.pause();
		if (state)
		{
			activate();
			overviewPanel.clearSuspended();
			session.finishSession();
			setSuspended(false);
			controller.restore();
		}
		else
		{
			controller.resume();
		}
	}

	protected boolean isReadyToStart()
	{
		return false;
	}

	protected void prepare()
	{
	}

	protected Object createMessageHandler()
	{
		return MessageComponentFactory.INSTANCE.fetchThird();
	}

	public int getBundleId()
	{
		return MessageComponentFactory.INSTANCE.getIndex();
	}

	static Class menuClass;

	private static Class menuClass()
	{
		return menuClass != null ? menuClass : (menuClass = MessageComponentFactory.loadClass("cip.msg.MenuComponentFactory"));
	}
}
