package cip.setg;

import app.Feature;
import app.comp.ComponentView;
import app.comp.ScreenListener2;
import cip.io.StoragePaths;
import cip.io.TempFiles;
import cip.l10n.Phrases;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.pages.MenuData;
import cip.pages.MenuItemComponent;
import cip.props.PropertyException;
import app.sys.SystemManager;
import cip.tftp.TftpListener;
import cip.tftp.k;
import cip.xml.RingItem;
import cip.xml.XmlBaseObject;
import cip.xml.XmlParseException;
import cip.xml.XmlParser;
import cip.xml.XmlRingListObject;

/**
 * The ring of one line (instance 0 is the phone's default ring). Its row shows the ring in use;
 * opened, it fetches its ring list over TFTP and lists the rings, and the ring chosen is fetched
 * into the scratchpad, joins the rings the phone can play (device.settings.rings.info) and becomes
 * the line's ring (device.settings.rings.lines).
 */
class RingPage extends MenuItemComponent
{
	private final int instance;
	private final String xmlFileName;
	private final String listPath = TempFiles.tempDirName();
	private final ScreenListener2 pageContext;
	private int value;
	private final int savedValue;
	private boolean downloading = false;
	private boolean shown = false;
	private XmlRingListObject ringList;
	private RingItem chosen;
	private k tftpClient;
	private String downloadName;
	private String downloadFile;

	private final TftpListener tftpListener = new TftpListener()
	{
		public void tftpRequest(String name, String file, int result)
		{
			if (!downloading)
				return;
			downloading = false;
			getManager().removeKeyCommand(1);
			if (name.equals(xmlFileName))
			{
				listDownloaded(result);
			}
			else if (chosen != null && name.equals(chosen.path))
			{
				ringDownloaded(result);
			}
		}
	};

	RingPage(int instance, int value, String name, String xmlFileName, ScreenListener2 pageContext,
		String id, Feature parent)
	{
		super(name, new MenuData(xmlFileName), id, pageContext, parent, 1015, 1016);
		this.instance = instance;
		this.value = value;
		this.savedValue = value;
		this.xmlFileName = xmlFileName;
		this.pageContext = pageContext;
		tftpClient = (k) SystemManager.getService(k.class).getInterface(k.class);
		// apply and revert events
		sendToSelf(6291457);
		sendToSelf(6291458);
	}

	protected void initState()
	{
		super.initState();
		setValue(getRingName());
	}

	/**
	 * The ring in use: the name of its tone file, without the directory.
	 */
	String getRingName()
	{
		RingListProperty.RingInfo info = getRings().getValue(value);
		if (info == null)
			return "";
		String tone = info.getToneFile();
		return tone.substring(tone.lastIndexOf('/') + 1);
	}

	private RingListProperty getRings()
	{
		return (RingListProperty) SystemManager.getPropertyServices().getProperty("device.settings.rings.info");
	}

	private LineRingProperty getLines()
	{
		return (LineRingProperty) SystemManager.getPropertyServices().getProperty("device.settings.rings.lines");
	}

	/**
	 * Select on the row fetches the ring list; Select in the list takes the focused ring.
	 */
	protected void featureInvoked(Feature feature, int position)
	{
		if (MenuAction.OPEN.equals(feature.getData()))
		{
			if (!shown)
			{
				startDownload(xmlFileName, listPath);
			}
			else
			{
				int index = indexOfItem(statusText);
				if (ringList != null && index >= 0 && ringList.getRingItem(index) != null)
				{
					chosen = ringList.getRingItem(index);
					startDownload(chosen.path, StoragePaths.SCRATCHPAD_PREFIX + chosen.path);
				}
			}
		}
		else if (MenuAction.CLOSE.equals(feature.getData()) && shown)
		{
			shown = false;
			requestClose();
		}
		else if (MenuAction.CLOSE.equals(feature.getData()))
		{
			// On its row the page's close is the ring menu's.
			invokeFeature(feature, position);
		}
		else
		{
			super.featureInvoked(feature, position);
		}
	}

	/**
	 * The row is not opened by its menu: the page opens its own screen.
	 */
	protected void rebuild(int index)
	{
	}

	private void startDownload(String name, String file)
	{
		downloading = true;
		downloadName = name;
		downloadFile = file;
		getManager().addKeyCommand(Phrases.getPhrase(688), 0, 1);
		tftpClient.download(name, file, tftpListener);
	}

	/**
	 * The list arrived: its rings become the rows of the page, which comes up.
	 */
	private void listDownloaded(int result)
	{
		ringList = null;
		if (result == 0)
		{
			XmlParser parser = (XmlParser) SystemManager.getService(XmlParser.class).getInterface(XmlParser.class);
			try
			{
				XmlBaseObject object = parser.parse(listPath, true);
				if (object instanceof XmlRingListObject)
					ringList = (XmlRingListObject) object;
			}
			catch (XmlParseException e)
			{
				System.out.println(e.getMessage());
			}
		}
		if (ringList == null || ringList.getRingListSize() == 0)
		{
			getManager().addKeyCommand(Phrases.getPhrase(467), 3000, 0);
			return;
		}
		menuData.entries.clear();
		for (int i = 0; i < ringList.getRingListSize(); i++)
		{
			RingItem ring = ringList.getRingItem(i);
			menuData.entries.addLast(new DelegatingWidget(ring.name, ring,
				ringItemClass == null ? (ringItemClass = loadClass("cip.setg.RingItemDef")) : ringItemClass,
				ring.name, ApplicationProvider.INSTANCE));
		}
		shown = true;
		if (getManager() instanceof SettingsManager)
			((SettingsManager) getManager()).present(this, (ComponentView) pageContext);
	}

	/**
	 * The ring chosen arrived: it is one of the rings the phone plays, and the line's ring.
	 */
	private void ringDownloaded(int result)
	{
		if (result != 0)
		{
			getManager().addKeyCommand(Phrases.getPhrase(467), 3000, 0);
			return;
		}
		// The default ring (instance 0) is ring 0; a line's ring takes the line's instance as its id.
		choose(instance, chosen.path);
		getManager().addKeyCommand(Phrases.getPhrase(380), 3000, 0);
	}

	/**
	 * The ring with the id plays the tone file for the line, from now on.
	 */
	void choose(int ringId, String toneFile)
	{
		getRings().setRing(ringId, toneFile);
		getRings().commit();
		value = ringId;
		getLines().set(instance, ringId);
		getLines().commit();
		setValue(getRingName());
	}

	protected void onUnhandled(com.bravavex.hmvc.Event event)
	{
		switch (event.getType())
		{
			case 6291457:
				getLines().commit();
				break;
			case 6291458:
				getLines().set(instance, savedValue);
				value = savedValue;
				setValue(getRingName());
				break;
			default:
				break;
		}
	}

	protected void releaseResources()
	{
		if (downloading)
		{
			downloading = false;
			tftpClient.cancel(downloadName, downloadFile, tftpListener);
		}
		super.releaseResources();
	}

	/**
	 * The features the page shows, for the application that routes the soft keys.
	 */
	static Feature[] featuresOf(RingPage page)
	{
		return page.features;
	}

	static Class ringItemClass;

	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
