package ui.dir;

import app.Feature;
import app.comp.ComponentProxy;
import app.comp.ComponentView;
import app.comp.IndexedSource;
import app.comp.Presenter;
import app.comp.ScreenListener2;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SystemManager;
import cip.callagent.CallFeaturesProperty;
import cip.l10n.Phrases;
import cip.pages.MenuAction;
import cip.pages.MenuData;
import cip.pages.MenuItemComponent;
import cip.pages.MenuItemInfo;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;

/**
 * One entry of a directory, its number shown in an edit field of the screen, ready to be called.
 * The number can be changed before the call: edit moves the cursor on through it, exchange takes
 * out the digit before the cursor, and the keypad puts digits in at the cursor. Call dials what the
 * field holds, and is enabled as the call features are. The page is the field's MenuItemInfo: its
 * caption is the number.
 */
public abstract class DirectoryListScreen extends MenuItemComponent implements DirectoryView, MenuItemInfo
    {
    protected DirectoryController progressHandler;
    protected CallFeaturesProperty featuresProperty;

    private final String number;
    private boolean enabled = true;

    /**
     * Call follows the call features while the screen is up.
     */
    private final IPropertyListener featuresListener = new IPropertyListener()
	{
	public void propertyChanged(Property property)
	    {
	    setFeatures(buildFeatureItems());
	    }

	public void propertyAdded(Property property) {}
	public void propertyRemoved(Property property) {}
	};

    /**
     * The source gives the field its window and style; the controller is the screen's view.
     */
    public DirectoryListScreen(String title, String menuTitle, String number,
			       ScreenListener2 controller, IndexedSource source,
			       Feature parent, boolean mirror)
	{
	super(title, new MenuData(title), menuTitle, controller, parent, 0, 0, mirror);
	this.number = number;
	}

    protected abstract Feature[] buildFeatureItems();

    /**
     * The call features are read and followed, the controller takes the number, and the field
     * is given the page to show.
     */
    protected void initState()
	{
	try
	    {
	    featuresProperty = (CallFeaturesProperty)SystemManager.getPropertyServices().getProperty("device.callagent.callfeaturesenabled");
	    featuresProperty.addListener(featuresListener);
	    }
	catch (PropertyException pe)
	    {
	    System.out.println(pe.getMessage());
	    }

	progressHandler = new DirectoryController(this, getManager());
	progressHandler.start();
	progressHandler.setNumber(number);

	applyValue(this);
	super.initState();
	}

    protected void cleanup()
	{
	if (progressHandler != null)
	    {
	    progressHandler.dispose();
	    progressHandler = null;
	    }
	if (featuresProperty != null)
	    featuresProperty.removeListener(featuresListener);
	}

    /**
     * Call dials the number as the field holds it; back closes the screen.
     */
    protected void featureInvoked(Feature feature, int offset)
	{
	if (feature.getData().equals(MenuAction.CALL))
	    {
	    if (progressHandler != null)
		progressHandler.dial(getField().name());
	    }
	else
	    {
	    super.featureInvoked(feature, offset);
	    }
	}

    /**
     * A key of the keypad goes into the number at the cursor.
     */
    protected void onMessage(app.KeyPressEvent key)
	{
	getField().insertText(String.valueOf(key.symbol));
	}

    /**
     * The cursor moves one digit on through the number.
     */
    protected void edit()
	{
	getField().moveCursorRight();
	}

    /**
     * The digit before the cursor is taken out of the number.
     */
    protected void exchange()
	{
	getField().deleteBackward();
	}

    private EditField getField()
	{
	return (EditField)((ComponentProxy)((ComponentView)pageModel).getHandler()).getAction();
	}

    public void setEnabled(boolean enabled)
	{
	this.enabled = enabled;
	}

    // MenuItemInfo: what the field shows

    public String getCaption()
	{
	return number;
	}

    public String getKey()
	{
	return number;
	}

    public boolean isEnabled()
	{
	return enabled;
	}

    public String getText()
	{
	return getStatusText();
	}

    // DirectoryView: the call's progress on the screen

    public Proxy createView(MessageFamily family, MessageSink2 sink)
	{
	return getManager().createSink(family, sink);
	}

    public void showView(Proxy view)
	{
	getManager().releaseSink(view);
	}

    public void selectAction(Presenter presenter)
	{
	addChild(presenter);
	postEvent(((ComponentProxy)presenter.getSource()).getAction());
	}

    public void showProgress()
	{
	getManager().addKeyCommand(Phrases.getPhrase(READY_FOR_CALL), 3000, 0);
	}

    /**
     * The call is on its way: the screen is done, and its application leaves the screen to the
     * call.
     */
    public void hideProgress()
	{
	getManager().removeKeyCommand(0);
	requestClose();
	getManager().setRunning(false);
	}

    static private final int READY_FOR_CALL = 532;
    }
