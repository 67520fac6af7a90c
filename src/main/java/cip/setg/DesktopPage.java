/*
 * Lets the user browse and pick a desktop image over TFTP, then keep or discard the choice.
 * Suspending the page downloads the list file, and loadDesktopList turns it into a default entry
 * plus one widget per listed image. The shared listener then fetches each entry's thumbnail in
 * turn by stepping desktopIndex. Opening an entry downloads its full image, or uses the local
 * default, and loadDesktop records it provisionally under NetworkPropertyValidator suppression,
 * which QUIT commits and COPY reverts. The downloading and loadFailed flags tell the one listener
 * which of the three kinds of transfer just finished.
 */
package cip.setg;

import app.ContentEntry;
import app.Feature;
import app.comp.ScreenListener2;
import cip.pages.ActionItem;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.pages.ValueHolder;
import cip.io.StoragePaths;
import cip.io.TempFiles;
import cip.l10n.Phrases;
import cip.mmgr.IMediaRingerRequestListener;
import app.sys.SystemManager;
import cip.tftp.TftpListener;
import cip.collections.util.ElementCursor;
import cip.xml.MenuItem;
import cip.xml.XmlBaseObject;
import cip.xml.XmlImageListObject;
import cip.xml.XmlMenuObject;
import cip.xml.XmlParseException;

import java.io.File;
import java.io.FileInputStream;

class DesktopPage extends BaseEditItem {
    /**
     * Shared completion callback passed to every download and cancel; it works out which transfer
     * finished from the file name and the loadFailed flag.
     */
    private TftpListener tftpListener;
    private cip.tftp.k tftpClient;

    private final String desktopName;
    private final String desktopListPath;
    /**
     * Destination of the list download, and the file loadDesktopList parses and then deletes.
     */
    private String desktopXmlPath = TempFiles.tempDirName();

    private final int DEFAULT_LEVEL = 1;
    private static final int MAX_LEVEL = 1;
    private static final int TIMEOUT_MS = 3000;		// 3 seconds

    private FileInputStream desktopStream = null;
    private IMediaRingerRequestListener mediaRingerListener = null;
    private ScreenListener2 pageContext;
    private DelegatingWidget currentDesktop;
    /**
     * True from startDownload until a completion or stopDownload; the listener ignores callbacks
     * while it is false.
     */
    private boolean downloading = false;
    /**
     * Kept so stopDownload can cancel the same transfer that startDownload began.
     */
    private String pendingName, pendingPath;
    /**
     * Set only when OPEN starts the full-image download of a listed entry; in the listener it
     * separates that download from the thumbnail walk.
     */
    private boolean loadFailed = false;
    private boolean paused = false;
    private DelegatingWidget selectedDesktop;
    /**
     * Position of the entry whose thumbnail is being fetched; it starts at 1 because index 0 holds
     * the local default entry added by resetDesktopIndex.
     */
    private int desktopIndex = 1;

    /**
     * Set by RESET, which leaves only CLOSE; the next CLOSE then runs dispose instead of reloading
     * the page.
     */
    private boolean resetPending = false;

    DesktopPage(String text, String key, String name, ScreenListener2 p, String description, Feature parent) 
    {
        super(text, key, "", description, parent);
        pageContext = p;

        tftpListener = new TftpListener()
        {
            public void tftpRequest(String name, String file2, int result)
            {
                // Callbacks that arrive with no transfer running are dropped here. Clearing the
                // flag first lets a nested startDownload set it again for the next thumbnail.
                if (downloading) {
                    downloading = false;
                    // The list path is used only for the list download, so a match means the list
                    // finished; result 0 is success, and any other result shows the failure
                    // phrase.
                    if (name.equals(desktopListPath)) {
                        // desktop list download complete
                        setupFeatures();
                        getManager().removeKeyCommand(1);
                        if (result == 0) {
                            loadDesktopList();
                        } else {
                            ContentEntry entry = findResource(Phrases.getPhrase(692));
                            setResource(entry);
                        }
                    } else if (!loadFailed) {
                        // image download for the current desktop entry
                        ((ValueHolder) ((DelegatingWidget) getItemAt(desktopIndex)).getSettings().getData()).setValue(file2);
                        ((DelegatingWidget) getItemAt(desktopIndex)).getSettings().notifyChanged();

                        // Thumbnail result codes are not checked: the entry's value becomes the
                        // local path file2 and the walk moves on. Example: with the default plus
                        // three listed entries (size 4), indexes 1, 2 and 3 are fetched in order,
                        // and reaching 4 ends the walk.
                        desktopIndex++;
                        if (desktopIndex < getModel().getList().size()) {
                            startDownload(((ValueHolder) ((DelegatingWidget) getItemAt(desktopIndex)).getSettings().getData()).label, 
                                          TempFiles.tempDirName(), Phrases.getPhrase(688));
                        } else {
                            getManager().removeKeyCommand(1);
                            setupFeatures();
                            ContentEntry entry = findResource(Phrases.getPhrase(693));
                            setResource(entry);
                        }
                    } else {
                        // download of the selected desktop
                        getManager().removeKeyCommand(1);
                        // Clearing loadFailed returns the listener to thumbnail mode for any later
                        // download.
                        loadFailed = false;
                        if (result == 0) {
                            ContentEntry entry = findResource(Phrases.getPhrase(693));
                            setResource(entry);
                            // file2 is the local copy of the full image, which loadDesktop records
                            // provisionally.
                            loadDesktop(file2);
                        } else {
                            ContentEntry entry = findResource(Phrases.getPhrase(467));
                            setResource(entry);
                            setupFeatures();
                        }
                    }
                }
            }
        };
        // Looks up the service for class cip.tftp.k through SystemManager, resolving the Class
        // once and caching it in tftpClientClass.
        tftpClient = (cip.tftp.k) (SystemManager.getService(tftpClientClass == null ? (tftpClientClass = loadClass("cip.tftp.k")) : tftpClientClass)
                .getInterface(tftpClientClass == null ? (tftpClientClass = loadClass("cip.tftp.k")) : tftpClientClass));
        desktopName = name;
        // Remote path of the list file that the listener compares names against. Example: with
        // separator "/" and name "Blue" it is "Desktops/Blue/List.xml".
        desktopListPath = new StringBuffer(20).append("Desktops").append(StoragePaths.getSeparator()).append(desktopName).
                append(StoragePaths.getSeparator()).append("List.xml").toString(); 
    }

    protected void updateDisplay() {
        setValue((Object) getText());
    }

    protected Feature[] getFeatureItems() {
        return MenuItemTable.minimalItems;
    }
    
    /**
     * Soft keys depend on whether a choice is uncommitted. With suppression off, only OPEN and
     * CLOSE show; with it on, OPEN is joined by QUIT, COPY and RESET, which commit, revert or
     * start the reset step.
     */
    private void setupFeatures() {
    	Feature[] items = new Feature[4];
    	items[0] = MenuAction.createItem(MenuAction.OPEN, 1015);
    	if (!NetworkPropertyValidator.isSuppressed()) {
    		items[1] = null;
    		items[2] = MenuAction.createItem(MenuAction.CLOSE, 1016);
    	} else {
    		items[1] = MenuAction.createItem(MenuAction.QUIT, 1046);
    		items[2] = MenuAction.createItem(MenuAction.COPY, 1047);
    		items[3] = MenuAction.createItem(MenuAction.RESET, 1141);
    	}
    	setFeatures(items);
    }

    /**
     * The row shows its label alone, so the label BaseEditItem.initState sets keeps the caption.
     */
    public String getText() {
    	return getStatusText();
    }

    protected void featureInvoked(Feature f, int index) {
    	// Branch order matters: COPY cancels a running download before it can revert, and CLOSE
    	// finishes a pending reset before it can reload the page.
    	if (f.getData().equals(MenuAction.OPEN) && suspended) {
    		selectedDesktop = (DelegatingWidget) findItem(statusText);
    		// The default entry at index 0 is loaded from its key with no download; listed entries
    		// must first be fetched to a temp file.
    		if (indexOfItem(statusText) >= 1) {
    			loadFailed = true;
    			startDownload(((ValueHolder) selectedDesktop.getSettings().getData()).key, 
    			              TempFiles.tempFileName(), Phrases.getPhrase(689));
    		} else {
    			loadDesktop(((ValueHolder) selectedDesktop.getSettings().getData()).key);
    		}
    	} else if (f.getData().equals(MenuAction.OPEN)) {
    		// Outside the suspended state, OPEN rebuilds the list with only the default entry and
    		// saves.
    		detachView();
    	} else if (f.getData().equals(MenuAction.QUIT)) {
    		NetworkPropertyValidator.setSuppressed(false);
    		// Commit and revert act on the property that loadDesktop changed; reloadPage then
    		// republishes the page name.
    		getProperty().commit();
    		reloadPage();
    	} else if (f.getData().equals(MenuAction.COPY) && downloading) {
    		stopDownload();
    	} else if (f.getData().equals(MenuAction.COPY) && suspended) {
    		getProperty().revert();
    		NetworkPropertyValidator.setSuppressed(false);
    		reloadPage();
    	} else if (f.getData().equals(MenuAction.CLOSE) && resetPending) {
    		dispose();
    		setResource(findResource(Phrases.getPhrase(693)));
    		setupFeatures();
    		resetPending = false;
    	} else if (f.getData().equals(MenuAction.CLOSE) && suspended) {
    		reloadPage();
    	} else if (f.getData().equals(MenuAction.RESET)) {
    		// RESET replaces the soft keys with a lone CLOSE in slot 2 and arms resetPending for
    		// that CLOSE.
    		relayout();
    		setResource(findResource(Phrases.getPhrase(697)));
    		Feature[] items = new Feature[3];
    		items[2] = MenuAction.createItem(MenuAction.CLOSE, 1016);
    		setFeatures(items);
    		resetPending = true;
    	} else 
    		super.featureInvoked(f, index);
    }
    
    private void loadDesktop(String resource) {
    	indexOfDesktop(statusText);
    	
    	// unselect old desktop, if any
    	if (currentDesktop != null) {
    		currentDesktop.setId(ActionItem.SELECTED_STYLE);
    	}
    	// select new desktop
    	currentDesktop = (DelegatingWidget) findItem(statusText);

    	((DesktopProperty) getProperty()).setFilename(((ValueHolder) currentDesktop.getSettings().getData()).key, resource);

        // NORMAL_STYLE marks the active desktop, as in addDesktopEntry. Suppression then stands
        // for an uncommitted choice, so setupFeatures shows QUIT, COPY and RESET until the choice
        // is committed or reverted.
        currentDesktop.setId(ActionItem.NORMAL_STYLE);
        NetworkPropertyValidator.setSuppressed(true);
        setupFeatures();
    }
    
    private void loadDesktopList() {
    	int count;
    	XmlMenuObject menu;
    	
    	// XmlParser service lookup, caching its Class in xmlClass on first use.
    	cip.xml.XmlParser xmlParser = (cip.xml.XmlParser) (SystemManager.getService(xmlClass == null ? (xmlClass = loadClass("cip.xml.XmlParser")) : xmlClass).
    			getInterface(xmlClass == null ? (xmlClass = loadClass("cip.xml.XmlParser")) : xmlClass));
    	XmlBaseObject xmlObject = null;
    	try {
    		xmlObject = xmlParser.parse(desktopXmlPath);
    	} catch (XmlParseException e) {
    		System.out.println(e.getMessage());
    	}
    	// This is an exact class test, so a subclass of XmlImageListObject is treated as
    	// unrecognised.
    	if (xmlObject != null && xmlObject.getClass().equals(xmlImageListClass == null ? (xmlImageListClass = loadClass("cip.xml.XmlImageListObject")) : xmlImageListClass)) {
    		setResource(findResource(Phrases.getPhrase(693)));
    		menu = (XmlImageListObject) xmlObject;
    		count = menu.getMenuItemCount();
    		
    		refreshDesktops();
    		resetDesktopIndex();
    		
    		// Entries land at positions 1..count after the default at 0. Example: a list of two
    		// items puts menu items 0 and 1 at positions 1 and 2.
    		for (int i = 1; i < count + 1; i++) {
    			addDesktopEntry(menu.getMenuItem(i - 1).label, menu.getMenuItem(i - 1).action);
    		}
    		
    		// Starts the thumbnail walk at desktopIndex, which must already be 1 (its initial
    		// value, restored by clearSuspended); the listener carries it on.
    		if (count > 0)
    			startDownload(((ValueHolder) ((DelegatingWidget) getItemAt(desktopIndex)).getSettings().getData()).label, 
    			              TempFiles.tempDirName(), Phrases.getPhrase(688));
    	}
    	else {
    		refreshDesktops();
    		resetDesktopIndex();
    		setResource(findResource(Phrases.getPhrase(692)));
    	}
    	
    	// The list file is deleted on both branches. A parse error is handled like an
    	// unrecognised list.
    	File f = new File(StoragePaths.toPhysicalPath(desktopXmlPath));
    	f.delete();
    	setModel(itemList.getList());
    }

	/**
	 * Adds the built-in default desktop, whose thumbnail and image are local paths. Every caller
	 * clears the list just before, so it always lands at index 0, and its value is set to the
	 * thumbnail path at once because it needs no download.
	 */
	private void resetDesktopIndex() {
		addDesktopEntry("/images/TN-Desktop.png", "/images/Desktop.png");
		((ValueHolder) ((DelegatingWidget) getItemAt(0)).getSettings().getData()).setValueOrDefault("/images/TN-Desktop.png", true); 
		((DelegatingWidget) getItemAt(0)).getSettings().notifyChanged();
	}
    
    /**
     * Cancels any transfer and reverts an uncommitted choice before clearing the widgets, so an
     * unconfirmed desktop is not kept once the page is released.
     */
    protected void releaseResources() {
    	super.releaseResources();
    	if (downloading)
    		stopDownload();
    	if (NetworkPropertyValidator.isSuppressed()) {
    		getProperty().revert();
    		NetworkPropertyValidator.setSuppressed(false);
    	}
    	refreshDesktops();
    }
    
    /**
     * Disposes each widget before clearing the backing list, then hands the empty list to the
     * model.
     */
    private void refreshDesktops() {
    	for (ElementCursor i = itemList.getList().iterator(); i.hasNext();) {
    		((DelegatingWidget) i.next()).disposeComponent();
    	}
    	itemList.takeList().clear();
    	setModel(itemList.takeList());
    }
    
    private void addDesktopEntry(String name, String resource) {
    	DelegatingWidget dw;
    	int i;
    	
    	// Both strings lose everything up to and including the first colon; with no colon, indexOf
    	// gives -1 and the string stays whole. Example: "x:a.png" becomes "a.png".
    	name = name.substring(name.indexOf(":") + 1);
    	resource = resource.substring(resource.indexOf(":") + 1);
		dw = new DelegatingWidget(name, new ValueHolder(name, resource),
							   (desktopPageClass == null) ? (desktopPageClass = loadClass("cip.setg.DesktopItemDef")) : desktopPageClass, 
							   "", getManager().getSource(), 1140);
		
		// The entry whose resource equals the stored filename becomes currentDesktop and gets
		// NORMAL_STYLE; every other entry gets SELECTED_STYLE.
		if (resource.equals(((DesktopProperty) getProperty()).getFilename())) {
			currentDesktop = dw;
			i = ActionItem.NORMAL_STYLE.getId();
		} else {
			i = ActionItem.SELECTED_STYLE.getId();
		}
		dw.setId(i);
		dw.getDrawable().onStart();
        dw.setScreenListener(pageContext);
        
        itemList.push(dw);
    }

    protected void detachView() {
    	// Marks the page active and shows only the default entry before saving.
    	active = true;
    	refreshDesktops();
    	resetDesktopIndex();
    	setModel(itemList.takeList());
    	save();
    }

    protected void suspend(int i) {
    	super.suspend(i);
    	// Entering the suspended state starts the list download; progress then continues in the
    	// listener.
    	startDownload(desktopListPath, desktopXmlPath, Phrases.getPhrase(688));
    }

    protected void clearSuspended() {
    	super.clearSuspended();
    	// Puts the thumbnail walk back on the first listed entry for the next list load.
    	desktopIndex = 1;
    }
    
    /**
     * Linear search by widget name; it returns -1 when no entry matches.
     */
    private int indexOfDesktop(String s) {
    	ElementCursor i = itemList.getList().iterator();
    	int index = 0;
    	while (i.hasNext()) {
    		if (((DelegatingWidget) i.next()).getName().equals(s))
    			return index;
    		index++;
    	}
    	return -1;
    }
    
	protected Feature createChildItem() {
		return null;
	}
    
    protected void deactivate(String s) {
    }
    
    public void activate(String s) {
        // While suspended, activation only records the focused entry in statusText, which OPEN
        // later looks up.
        if (!suspended) {
            super.activate(s);
        } else {
            active = true;
            statusText = s;
        }
    }
    
    private void stopDownload()
    {
    	downloading = false;
    	loadFailed = false;
    	// downloading is cleared before the cancel, so any callback from the cancelled transfer is
    	// ignored by the listener.
    	tftpClient.cancel(pendingName, pendingPath, tftpListener);
    	getManager().removeKeyCommand(1);
    	setResource(findResource(Phrases.getPhrase(693)));
    	setupFeatures();
    }
    
    private void startDownload(String name2, String name3, String text) {
      pendingName = name2;
      pendingPath = name3;
      downloading = true;
      // The progress text is registered under 1, the number every completion path passes to
      // removeKeyCommand. The soft keys drop to the minimal set until setupFeatures runs again.
      getManager().addKeyCommand(text, 1, 1);
      setFeatures(getFeatureItems());
      tftpClient.download(pendingName, pendingPath, tftpListener);
    }
    
    private void reloadPage()
    {
    	publishName();
    }

    public void pauseMe() {
      // Pausing cancels any running transfer; resumeMe restores the soft keys.
      paused = true;
      if (downloading)
          stopDownload();
      setResource(findResource(Phrases.getPhrase(693)));
    }

    public void resumeMe() {
      paused = false;
      setupFeatures();
    }
    
    static Class desktopPageClass,
                 tftpClientClass,
                 xmlClass,
                 xmlImageListClass;
    /**
     * Resolves a class by name for the static caches; ClassNotFoundException is turned into
     * NoClassDefFoundError, so a missing class fails like a link error.
     */
    static Class loadClass(String s) {
        try {
      	  return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
      	  throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
