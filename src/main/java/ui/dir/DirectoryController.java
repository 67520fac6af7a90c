package ui.dir;

import app.sys.SystemManager;
import cip.callagent.DialFeature;
import cip.callagent.FeatureSink;

/**
 * Places the call of a directory entry through the call agent. Started, it shows its view ready to
 * call and keeps the number of the entry chosen; dialling hands the number to the call agent's
 * feature sink, which takes the first line off hook and dials it key by key, and the view hears
 * that the call is on its way. Paused or disposed, it dials nothing.
 */
public class DirectoryController
    {
    private final DirectoryView view;
    private FeatureSink calls;
    private String number = "";
    private boolean started = false;
    private boolean paused = false;

    /**
     * The host is the screen the call is placed from; the view hears of the call's progress.
     */
    public DirectoryController(DirectoryView view, Object host)
	{
	this.view = view;
	}

    /**
     * The call agent's feature sink is taken once; the view shows that a call can be made.
     */
    public void start()
	{
	if (!started)
	    {
	    calls = (FeatureSink)SystemManager.getService(FeatureSink.class).getInterface(FeatureSink.class);
	    started = true;
	    paused = false;
	    view.showProgress();
	    }
	}

    /**
     * The number dial() would call; null counts as none.
     */
    public void setNumber(String number)
	{
	this.number = (number != null) ? number : "";
	}

    /**
     * Dials the number. An empty number, or one dialled while paused or not started, is dropped.
     */
    public void dial(String number)
	{
	if (place(number))
	    view.hideProgress();
	}

    /**
     * Dials the number, then sends the extension's digits on the call it placed.
     */
    public void dial(String number, String extension)
	{
	if (place(number))
	    {
	    place(extension);
	    view.hideProgress();
	    }
	}

    private boolean place(String digits)
	{
	if (!started || paused || digits == null || digits.trim().length() == 0)
	    return false;

	calls.featureInvoked(new DialFeature(digits, 0, digits), 0);
	return true;
	}

    public void pause()
	{
	paused = true;
	}

    public void resume()
	{
	paused = false;
	}

    /**
     * The view shows again that a call can be made, while the controller can dial.
     */
    public void refresh()
	{
	if (started && !paused)
	    view.showProgress();
	}

    /**
     * As refresh: the number set last is offered again.
     */
    public void update()
	{
	refresh();
	}

    /**
     * Stops for good: nothing more is dialled and the number is dropped.
     */
    public void dispose()
	{
	started = false;
	number = "";
	calls = null;
	}
    }
