package ui.dir;

import app.Feature;
import app.KeyPressEvent;
import app.comp.ComponentBase2;
import app.comp.ComponentProxy;
import app.comp.ComponentView;
import app.comp.IndexedSource;
import app.comp.Presenter;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SystemManager;
import cip.callagent.CallHistoryProperty;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.Sequence;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.pages.TextInputField;
import cip.props.PropertyException;

/**
 * A screen to type a number on. It shows one entry row, which the screen's edit field fills: each
 * key of the keypad goes into the row and the delete key takes the last one out. The number typed
 * is dialled with the first soft key, which is enabled once something is typed; the last soft key
 * leaves. The numbers of the call histories that begin with what is typed are its matches.
 */
public abstract class EntryScreen extends ComponentBase2 implements DirectoryView
    {
    /**
     * The text typed so far.
     */
    protected String inputText;

    private final String title;
    private final ComponentView view;
    private final int id;
    private final IndexedSource style;
    private DelegatingWidget entry;
    private DirectoryController controller;

    /**
     * The help text is what the entry starts with; the view holds the screen's edit field.
     */
    public EntryScreen(String name, String title, String help, ComponentView view, int id,
		       IndexedSource style, Feature out)
	{
	super(name, out);
	this.title = title;
	this.inputText = (help != null) ? help : "";
	this.view = view;
	this.id = id;
	this.style = style;
	setText(title);
	}

    /**
     * Leaves the screen.
     */
    public abstract void dismiss();

    /**
     * Leaves the screen once the number is dialled.
     */
    public abstract void dismissWithNotice();

    /**
     * Dial, delete and exit; the third key is left free.
     */
    protected Feature[] createSoftKeys()
	{
	Feature[] keys = {MenuAction.createItem(MenuAction.CALL, 2059),
			  MenuAction.createItem(MenuAction.EXCHANGE, 2064),
			  null,
			  MenuAction.createItem(MenuAction.CLOSE, 2058)};
	keys[0].setEnabled(inputText.length() > 0);
	return keys;
	}

    /**
     * The entry row joins the screen, the soft keys are set and the controller is made ready.
     */
    protected void initState()
	{
	entry = new DelegatingWidget(id, title,
				     new InputFieldSpec(title, inputText, "T", false, MAX_DIGITS),
				     DialInputType.class, title, style, 0);
	entry.setChildManager(getManager());
	entry.setParentComponent(this);

	Sequence rows = new DoublyLinkedList();
	rows.addLast(entry);
	setModel(rows);

	setFeatures(createSoftKeys());

	controller = new DirectoryController(this, getManager());
	controller.start();
	controller.setNumber(inputText);
	}

    protected void releaseResources()
	{
	if (controller != null)
	    controller.dispose();
	if (entry != null)
	    entry.disposeComponent();
	}

    protected void pauseMe()
	{
	controller.pause();
	}

    protected void resumeMe()
	{
	controller.resume();
	}

    /**
     * Dial calls what is typed, delete takes the last key out, exit leaves.
     */
    protected void featureInvoked(Feature feature, int command)
	{
	if (feature.getData() == MenuAction.CALL)
	    {
	    controller.dial(inputText);
	    }
	else if (feature.getData() == MenuAction.EXCHANGE)
	    {
	    getField().deleteBackward();
	    inputChanged();
	    }
	else if (feature.getData() == MenuAction.CLOSE)
	    {
	    dismiss();
	    }
	}

    /**
     * A key of the keypad went into the entry.
     */
    protected void onMessage(KeyPressEvent key)
	{
	inputChanged();
	}

    private void inputChanged()
	{
	inputText = ((TextInputField)entry.getDrawable()).name();
	controller.setNumber(inputText);
	onInputChanged(inputText);
	}

    /**
     * Dial is enabled while something is typed.
     */
    protected void onInputChanged(String term)
	{
	Feature[] features = getFeatures();
	if (features.length > 0 && features[0] != null)
	    features[0].setEnabled(term.length() > 0);
	setFeatures(features);
	}

    /**
     * How many numbers of the call histories begin with the term.
     */
    protected int getMatchCount(String term)
	{
	String[] histories = {CallHistoryProperty.MISSED, CallHistoryProperty.RECEIVED, CallHistoryProperty.PLACED};
	int count = 0;
	for (int i = 0; i < histories.length; i++)
	    {
	    try
		{
		CallHistoryProperty.CallEntry[] calls =
		    ((CallHistoryProperty)SystemManager.getPropertyServices().getProperty(histories[i])).getCalls();
		for (int j = 0; j < calls.length; j++)
		    {
		    String number = histories[i].equals(CallHistoryProperty.PLACED) ?
			calls[j].getCalledNumber() : calls[j].getCallerNumber();
		    if (term.length() > 0 && number.startsWith(term))
			count++;
		    }
		}
	    catch (PropertyException pe)
		{
		}
	    }
	return count;
	}

    /**
     * The edit field the screen's view shows.
     */
    protected final EditField getField()
	{
	return (EditField)((ComponentProxy)view.getHandler()).getAction();
	}

    // DirectoryView: the call's progress

    public Proxy createView(MessageFamily family, MessageSink2 sink)
	{
	return getManager().createSink(family, sink);
	}

    public void showView(Proxy proxy)
	{
	getManager().releaseSink(proxy);
	}

    public void selectAction(Presenter presenter)
	{
	addChild(presenter);
	postEvent(((ComponentProxy)presenter.getSource()).getAction());
	}

    /**
     * Ready to call: the soft keys follow what is typed.
     */
    public void showProgress()
	{
	onInputChanged(inputText);
	}

    public void hideProgress()
	{
	dismissWithNotice();
	}

    private static final int MAX_DIGITS = 32;
    }
