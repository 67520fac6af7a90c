/*
 * Factory registered under XSI, the row type CallHistoryScreen uses for calls. create builds a
 * DirectoryScreen over an EditField for the ItemDescriptor in linkInfo, using its key as the
 * property name. createDrawable makes a plain EnableableFeature row whose flag is true only when
 * the descriptor has an index. Unlike DialItemType's rows, these do nothing when invoked.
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

public final class d extends ag
    {
    protected String getFactoryName()
	{
	return "XSI";
	}

	/**
	 * Always false, so MenuScreen.rebuild never reuses an existing child for this type and always
	 * builds a new presenter.
	 */
	public boolean accepts(Object obj){return false;}
    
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

		return new Presenter(screen, panel, new SizedPanel(factoryId), stack) {};
	}

    public Drawable createDrawable(IndexedSource source, DrawParams params)
	{
	ItemDescriptor desc = (ItemDescriptor)params.getData();
	// Call-history rows always carry their position, so for them the flag is true.
	boolean found = (desc.index != -1);

	EnableableFeature fb = new EnableableFeature(factoryId,source,params, found);
	fb.attachTo(params);
	return fb;
	}
    };
