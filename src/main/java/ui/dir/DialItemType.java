/*
 * Factory registered under DIALITEM. create builds a DirectoryScreen for one entry. linkInfo must
 * be an ItemDescriptor: its xsi flag configures the EditField and its key becomes the screen's
 * property name. createDrawable builds the row as a DialItemAction attached to the draw params.
 * Invoking that row notifies its feature.
 */
package ui.dir;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.ag;
import cip.pages.SizedPanel;
import cip.setg.ItemController;

public final class DialItemType extends ag
    {
    protected String getFactoryName()
	{
	return "DIALITEM";
	}
    
    public Presenter create(Object linkInfo, String name, ChildManager stack, DrawParams params) 
	{
	IndexedSource source = stack.getSource();

	EditField desc = new EditField(source,params,0,((ItemDescriptor)linkInfo).xsi);

	ItemController panel = new ItemController(new ComponentProxy(desc)); 

	DirectoryScreen screen =
	    new DirectoryScreen(factoryId,name,
				panel,
				((ItemDescriptor)linkInfo).key,
				params);

	return new Presenter(screen,panel,new SizedPanel(factoryId),stack) {};
	}

    public Drawable createDrawable(IndexedSource source, DrawParams params)
	{
	ItemDescriptor desc = (ItemDescriptor)params.getData();
	// A descriptor made with the two-argument constructor has index -1, so its row is built with
	// the flag false.
	boolean found = (desc.index != -1);

	DialItemAction fb = new DialItemAction(factoryId,source,params, found);
	fb.attachTo(params);
	return fb;
	}
    };
