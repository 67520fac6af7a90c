/*
 * Detail screen for one directory entry, built on DirectoryListScreen with ViewProvider.INSTANCE
 * as its view source. It handles EDIT and EXCHANGE itself and passes other actions up. It offers
 * five soft keys, of which CALL follows the features property. After initialization it sets a
 * fixed header phrase, and its pause and resume toggle enablement alongside the progress handler.
 */
package ui.dir;

import app.Feature;
import app.comp.ScreenListener2;
import cip.pages.MenuAction;
import cip.l10n.Phrases;

public class DirectoryScreen extends DirectoryListScreen
    {
    public DirectoryScreen(String title, String menuTitle, 
					      ScreenListener2 controller,
					      String propertyName,
					      Feature parent)
	{
	super(title, menuTitle, propertyName, controller,
				     ViewProvider.INSTANCE, parent, false);
	}

    public void featureInvoked(Feature action, int offset)
	{
	if (action.getData().equals(MenuAction.EDIT))
	    {
	    edit();
	    }
	else if (action.getData().equals(MenuAction.EXCHANGE))
	    {
	    exchange();
	    }
	else super.featureInvoked(action,offset);
	}

    protected Feature[] buildFeatureItems()
	{
	Feature[] actions = {MenuAction.createItem (MenuAction.CALL, 2059),
		MenuAction.createItem (MenuAction.MESSAGE, 2061),
		MenuAction.createItem (MenuAction.EDIT, 2062),
		MenuAction.createItem (MenuAction.EXCHANGE, 2064),
		MenuAction.createItem (MenuAction.OPTIONS, 2063)};
	// Only CALL, at index 0, depends on the features property; the other four stay as created.
	actions[0].setEnabled(featuresProperty.getValue());
	return actions;
	}

    protected void initState()
	{
	// The super initialization runs first, so this header text is set after it.
	super.initState();

	setText(Phrases.getPhrase(PRIMARY_PINS));
	}

    public void pauseMe()
	{
	// The screen is disabled before the handler pauses, and resumeMe re-enables it before the
	// handler resumes.
	setEnabled (false);
	if (progressHandler != null)
	    progressHandler.pause();
	}

    public void resumeMe()
	{
	setEnabled (true);
	if (progressHandler != null)
	    progressHandler.resume();
	}

    static private final int PRIMARY_PINS = 580;
    }
