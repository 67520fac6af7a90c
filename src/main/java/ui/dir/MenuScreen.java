/*
 * Top directories menu that shows its local link entries ahead of the rows a service URI delivers.
 * initState wires each local DelegatingWidget to this screen and sets the SELECT, CLEAR and BACK
 * soft keys. rebuild dispatches on a cursor: local indexes open that link's presenter, while
 * higher ones go to the service at cursor minus the local count and mark the screen busy.
 * showItems prepends local entries while not busy. childRemoved returns the screen to the
 * collapsed, idle state.
 */
package ui.dir;

import app.Feature;
import cip.callagent.CallHistoryProperty;
import app.comp.BaseComponent;
import app.comp.ComponentProxy;
import app.comp.Presenter;
import app.comp.ScreenListener2;
import cip.pages.DelegatingWidget;
import cip.pages.ag;
import cip.pages.MenuAction;
import cip.pages.MenuData;
import cip.l10n.Phrases;
import cip.props.PropertyException;
import app.service.ServiceHandler;
import app.service.ServiceScreen;
import app.service.ServiceUri2;
import app.sys.SystemManager;
import cip.collections.util.ElementCursor;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.Sequence;

public final class MenuScreen extends ServiceScreen
    {
    private MenuData feature;
    private boolean collapsed;
    /**
     * True while a service page opened from a row is shown; showItems then passes its rows through
     * without the local entries.
     */
    private boolean busy = false;
    private boolean resetRequired = false;
    private ServiceHandler menuPage;
    private Feature[] menuItems;

    public MenuScreen(String title, ServiceUri2 uri, MenuData links, ScreenListener2 controller, Feature action)
	{
	super(title, uri, controller, action);
	feature = links;
	}

    public boolean isEditable()
	{
	return false;
	}

    public boolean isRowVisible(int offset)
	{
	// while collapsed only rows 4 and 5 are shown
	if (collapsed)
	    return (offset == 5 || offset == 4);
	return true;
	}

    protected void featureInvoked(Feature action, int cursor)
	{
	if (action.getData() == MenuAction.SELECT)
	    { 
	    rebuild(indexOfItem(statusText));
	    }
	else if (action.getData() == MenuAction.CLEAR)
	    {
	    // The success message goes into slot 1 only when all three histories were cleared.
	    if (clearCallHistory())
		getManager().addKeyCommand (Phrases.getPhrase(POINT_USER), 3000, 1);
	    }
	else
	    super.featureInvoked(action, cursor);
	}

    public void childRemoved(com.bravavex.hmvc.Event o)
	{
	// Any child removal collapses the menu and clears busy before the id is looked up.
	collapsed = true;
	busy = false;

	String id = (String)o.getData();
	BaseComponent comp = (BaseComponent)findItem(id);

	// A local link's child is cleared, removed and the list refreshed; any other id goes to the
	// super class.
	if (comp != null)
	    {
	    comp.clearComponent();
	    removeChild(id);

	    refresh();
	    }
	else
	    {
	    super.childRemoved(o);
	    }
	}

    protected final void rebuild(int cursor)
	{
	Sequence links = itemList.getList();

	// With 3 local entries and 5 rows, cursor 4 sends offset 1 to the service, cursor 1 opens
	// local entry 1, and cursor 5 or -1 does nothing.
	if (cursor >= feature.entries.size() && cursor < links.size())
	    { 
	    collapsed = false;
	    busy = true;
	    resetRequired = true;

	    // These flags make showItems and canApplyItems treat the next service page as a sub-page,
	    // and isActive report true.
	    super.rebuild(cursor - feature.entries.size());
	    }
	else
	    { 
	    if (cursor >=0 && cursor < feature.entries.size())
		{ 
		DelegatingWidget item = (DelegatingWidget)links.get(cursor);

		// Matching link types reuse the child keyed by the item. Others, such as d whose accepts
		// is always false, get a new presenter each time.
		if (((ag)item.getModel()).accepts(item.value))
		    { 
		    // Posts the action of the existing child registered under the row's name instead of
		    // creating another one.
		    postEvent(((ComponentProxy)getChild(item.getName()).getSource()).getAction());
		    }
		else
		    {
		    Presenter pp = item.createPresenter(getManager());

		    addChild(pp);

		    postEvent(((ComponentProxy)pp.getSource()).getAction());
		    }
		}	  
	    }
	}

    protected void initState()
	{
	menuItems = new Feature[] {MenuAction.createItem(MenuAction.SELECT, 2057),
		  MenuAction.createItem(MenuAction.CLEAR, 2056),
		  MenuAction.createItem(MenuAction.BACK, 2058)};

	setFeatures(menuItems);

	ElementCursor c = feature.entries.iterator();

	Sequence menuItemComponents = new DoublyLinkedList();

	collapsed = true;
	busy = false;
	int index = 0;

	while (c.hasNext())
	    {
	    DelegatingWidget link = (DelegatingWidget)c.next();
	    // Each link gets this screen's manager, parent and listener, so presenters it creates
	    // attach here.
	    link.setChildManager(getManager());
	    link.setParentComponent(this);

	    link.setScreenListener(super.view);
	    menuItemComponents.addLast(link);

	    index++;
	    }

		setModel(menuItemComponents);

	super.initState();
	}

    /**
     * While the menu shows, the rows of the directories URL follow the local links; a page
     * opened from a row goes back to the menu.
     */
    protected void showItems(Sequence rows, boolean refresh)
	{
	// When the service returns to the page recorded as the menu, busy clears and the menu's soft
	// keys come back.
	if (busy && handler == menuPage)
	    {
	    busy = false;
	    setFeatures(menuItems);
	    }
	if (!busy)
	    {
	    // The current handler is remembered as the menu's page; with local entries A, B and
	    // service rows X, Y the list shown is A, B, X, Y.
	    menuPage = handler;
	    Sequence all = new DoublyLinkedList();
	    ElementCursor c = feature.entries.iterator();
	    while (c.hasNext())
		all.addLast(c.next());
	    c = rows.iterator();
	    while (c.hasNext())
		all.addLast(c.next());
	    rows = all;
	    }
	super.showItems(rows, refresh);
	}

    /**
     * Clears missed, placed and received, in that order. A PropertyException stops at the failing
     * property, leaves the later ones uncleared and answers false.
     */
    public static boolean clearCallHistory()
	{
	try
	    {
	    ((CallHistoryProperty)SystemManager.getPropertyServices().getProperty("device.calls.missed")).clear();
	    ((CallHistoryProperty)SystemManager.getPropertyServices().getProperty("device.calls.placed")).clear();
	    ((CallHistoryProperty)SystemManager.getPropertyServices().getProperty("device.calls.received")).clear();
	    return true;
	    }
	catch (PropertyException pe)
	    {
	    System.out.println(pe.getMessage());
	    return false;
	    }
	}

    public void pauseMe()
	{
	// Pausing removes the slot 1 message, where CLEAR's success message is shown.
	getManager().removeKeyCommand(1);
	}

    public void resumeMe()
	{
	}

    protected String getTitle()
	{
	return Phrases.getPhrase(ITEM_MENU); 
	}

    /**
     * resetRequired is set only in rebuild and never reset in this class.
     */
    protected boolean isActive()
	{
	return resetRequired; 
	}

    protected boolean canApplyItems()
	{
	return busy;
	}

    static private final int ITEM_MENU = 349;
    static private final int POINT_USER = 350;
    }
