package ui.dir;

import cip.callui.ChildManager;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import cip.pages.LinkType;
import cip.pages.SizedPanel;
import cip.setg.ItemController;

public final class d extends LinkType
    {
    protected String getTypeName()
	{
	return "XSI";
	}

	/**
	 * Always false, so MenuScreen.openItem never reuses an existing child for this type and always
	 * builds a new presenter.
	 */
	public boolean matches(Object obj){return false;}
    
    public Presenter createPresenter(Object linkInfo, String name, ChildManager stack, DrawParams params) 
	{
	IndexedSource source = stack.getSource();

	DetailPanel desc = new DetailPanel(source,params,0,((ItemDescriptor)linkInfo).xsi);

	ItemController panel = new ItemController(new ComponentProxy(desc)); 

	DirectoryScreen screen =
	    new DirectoryScreen(owner,name,
				panel,
				((ItemDescriptor)linkInfo).key,
				params);

		return new Presenter(screen, panel, new SizedPanel(owner), stack) {};
	}

    public Drawable createDrawable(IndexedSource source, DrawParams params)
	{
	ItemDescriptor desc = (ItemDescriptor)params.getData();
	// Index -1 means the item has no position, so the drawable reports isPositioned() as false.
	// Unlike DialItemAction, invoking it does nothing.
	boolean found = (desc.index != -1);

	EnableableFeature fb = new EnableableFeature(owner,source,params, found);
	fb.attach(params);
	return fb;
	}
    };
