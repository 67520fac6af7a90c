package app.service;

import app.FeatureRef;
import app.FireboxApplicationManager;
import app.MessageQueueService;
import app.comp.ComponentBase2;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Presenter;
import app.comp.Renderable;
import app.http.HttpClientTask;
import app.http.HttpTask;
import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.l10n.LocalizationManager;
import cip.pages.DelegatingWidget;
import cip.pages.Go4Application;
import cip.pages.NamedItem;
import cip.pages.OverviewPanel;
import cip.pages.TextInputField;
import cip.props.IntegerProperty;
import cip.props.ManifestParser;
import cip.props.StringProperty;
import cip.push.PushService;
import cip.tftp.TftpService;
import cip.push.UriRegistry;
import cip.xml.XmlFramerParserService;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What the Services tests share: a web server on 127.0.0.1 serving XML service objects, the
 * modules Services needs in the order of the boot data, the Services application with its
 * services URL on that server, its key pressed through Key:Services and its soft keys through its
 * window; what its screen shows, read from the screen's rows and from the object its view shows.
 */
final class ServicesPhone
{
	final Services services;

	private final PageServer server = new PageServer();

	/** The pages served, by path; any other path answers 404. */
	final Hashtable pages = server.pages;

	/** The paths and queries asked for, in order. */
	final Vector requests = server.requests;

	ServicesPhone() throws Exception
	{
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		String[] manifests = { "system.xml", "http.xml", "display.xml", "l10n.xml", "device.xml", "network.xml" };
		for (int i = 0; i < manifests.length; i++)
			new ManifestParser(manifests[i], false);
		((StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.servicesurl"))
			.setValue(url("/menu.xml"));
		// The user locale's keypad letter lists.
		SystemManager.start(new TftpService(), "tftp", "system");
		SystemManager.start(new LocalizationManager(), "l10n", "system");
		SystemManager.start(new HttpTask(), "httptask", "system");
		SystemManager.start(new HttpClientTask(), "httpclient", "system");
		SystemManager.start(new PushService(), "push", "system");
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		services = new Services();
		SystemManager.start(services, "services", "application");
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(3);
	}

	void stop()
	{
		server.stop();
		SystemManager.shutdown();
	}

	/** The URL of a path on the web server. */
	String url(String path)
	{
		return server.url(path);
	}

	/** Presses the services key, as a pushed Key:Services does. */
	void pressServicesKey() throws Exception
	{
		UriRegistry.execute("Key:Services");
		TestPhone.settle();
	}

	/** Presses the soft key, from 1, as the window shows it. */
	void softKey(int number) throws Exception
	{
		services.findFeature(new FeatureRef(number - 1)).onPress();
		TestPhone.settle();
	}

	/** The action of the soft key, from 1; null for an empty key. */
	Object softKeyAction(int number)
	{
		app.Feature key = services.findFeature(new FeatureRef(number - 1));
		return key != null ? key.getData() : null;
	}

	/** The presenter of the screen Services shows, null when it shows none. */
	Presenter frame() throws Exception
	{
		java.lang.reflect.Field field = Go4Application.class.getDeclaredField("overviewPanel");
		field.setAccessible(true);
		return ((OverviewPanel) field.get(services)).overviewFrame;
	}

	/** The labels of the rows the screen shows. */
	String[] rows() throws Exception
	{
		Presenter frame = frame();
		Renderable[] items = frame != null ? ((ComponentProxy) frame.getSource()).getItems() : new Renderable[0];
		Vector labels = new Vector();
		for (int i = 0; items != null && i < items.length; i++)
		{
			if (items[i] instanceof DelegatingWidget)
				labels.addElement(items[i].getSettings().getLabel());
		}
		String[] result = new String[labels.size()];
		labels.copyInto(result);
		return result;
	}

	/** The field drawn on a row of a form. */
	TextInputField field(int row) throws Exception
	{
		Renderable[] items = ((ComponentProxy) frame().getSource()).getItems();
		return (TextInputField) ((DelegatingWidget) items[row]).getDrawable();
	}

	/** The text the screen shows, "" when it shows rows. */
	String text() throws Exception
	{
		return text(frame());
	}

	/** The text a screen shows, "" when it shows rows or there is none. */
	static String text(Presenter frame)
	{
		Object value = frame != null ? ((DrawParams) ((ComponentBase2) frame.getPageHandler()).getHost()).getValue() : null;
		return value instanceof NamedItem ? ((NamedItem) value).getLabel() : "";
	}

	/** Pushes an XML object to the phone, as a post to /CGI/Execute does. */
	static void push(String xml) throws Exception
	{
		java.io.FileOutputStream out = new java.io.FileOutputStream(cip.io.StoragePaths.toPhysicalPath("pushed.xml"));
		out.write(xml.getBytes("UTF-8"));
		out.close();
		cip.xml.XmlParser parser = (cip.xml.XmlParser) SystemManager.getService(cip.xml.XmlParser.class)
			.getInterface(cip.xml.XmlParser.class);
		cip.push.XmlPushRegistry.dispatch(parser.parse("pushed.xml", false));
	}

	/**
	 * Waits until the condition holds, up to ten seconds, then until the phone has handled what
	 * it was doing when it came to hold.
	 */
	static void await(java.util.concurrent.Callable condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (!Boolean.TRUE.equals(condition.call()) && System.currentTimeMillis() < end)
			Thread.sleep(50);
		TestPhone.settle();
	}
}
