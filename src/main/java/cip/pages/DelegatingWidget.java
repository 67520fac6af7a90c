package cip.pages;

import app.CallRecord;
import app.Feature;
import cip.callui.ChildManager;
import app.comp.BaseComponent;
import app.comp.ComponentBase2;
import app.comp.ComponentView;
import app.comp.DrawInformation;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;
import app.comp.Renderable;
import app.comp.ScreenListener2;

/**
 * DelegatingWidget is a <code>Renderable</code> that obtains its
 * <code>Drawable</code> and <code>Presenter</code> from the factory of its
 * model and delegates its calls to the drawable.
 */ 
public final class DelegatingWidget extends BaseComponent 
    implements Renderable {
     

    /** the source for the widget.  */
    protected final IndexedSource source;

    
    private Drawable drawable;
    private ScreenListener2  screenListener;
    private ChildManager childManager;
    private ComponentBase2 parentComponent;



    public DelegatingWidget(String name, Object obj,
                               Class uiClass, String featureLabel, 
                               IndexedSource source) {
        // Constructors without a record default to id 0; lod and props default to 0.
        this(0, name, obj, uiClass, featureLabel,  source, 0);
    }

    public DelegatingWidget(String name,  Object obj,
                               Class uiClass, String featureLabel, 
                               IndexedSource sourceSim, int lod ) {
        this(0, name, obj, uiClass, featureLabel,  sourceSim, lod, 0);
    }

    public DelegatingWidget(String name, Object obj, Class uiClass,
                               String featureLabel, 
                               IndexedSource sourceSim, int lod , int props) {
        this(0, name, obj, uiClass, featureLabel,  sourceSim, lod, props);
    }

    public DelegatingWidget(CallRecord callRecord, String name, Object obj, 
                               Class clsFactory, String label, 
                               IndexedSource source) {
        this(callRecord.getId(), name, obj, clsFactory, label, source, 0);
    }

    public DelegatingWidget(int recId, String name,  Object obj, 
                               Class clsFactory, String  label, 
                               IndexedSource source, int lod) {
        this(recId, name, obj, clsFactory, label, source, lod, 0);
    }

    /**
     * Primary constructor.
     */
    public DelegatingWidget(int recId, String name, Object obj, 
                               Class clsFactory, String label, 
                               IndexedSource source, int lod , int props) {
        super(obj, clsFactory, label, 
            new DrawParams(name, true, recId, obj, lod, props));
        this.source = source;
    }



    /**
     * Creates the presenter on first use and attaches the drawable
     * to its state.
     */
    public Presenter createPresenter(ChildManager childManager) {
        if (component == null) {
            // Created only once. The parent gets the child only if setParentComponent was called
            // before this point; a later call does not add it.
            component = getModel().create(value, name, childManager, info);
            // A row whose page shows on its own screen, as a service menu's, has no presenter.
            if (component == null) {
                return null;
            }
            // complete the attachment chain.  
            if (this.parentComponent != null) {
                parentComponent.addChild(component);
            }
        } 
        // attach the drawable to the presenter.
        component.getSource().
            setData(getDrawable());
        return component;
    }

    /**
     * Creates the drawable on first use. If the factory accepts the value,
     * the presenter is created as well and its panel is made visible.
     *
     * @return the <code>Drawable</code> of this widget.
     */
    public Drawable getDrawable() {
        if (drawable == null) {
            // drawable is assigned before createPresenter runs below, so the getDrawable call
            // inside createPresenter returns it instead of recursing.
            drawable = ((ag)getModel()).
                createDrawable(source, info);
            // onStart runs once per drawable; releaseDrawable calls the matching onStop.
            drawable.onStart();
            if (((ag)getModel()).accepts(value)) {
                ComponentView mc;
                // create the presenter and make its panel visible immediately.
                createPresenter(childManager);
                // The presenter's view must be both a ScreenListener2 and a ComponentView, or
                // these casts fail.
                setScreenListener((ScreenListener2)(super.component.getViewHandler()));
                mc = (ComponentView)(super.component).getViewHandler();
                mc.setEnabled(true);
            }
            // Covers a listener set before the drawable existed.
            if (screenListener != null) {
                drawable.setGraphics(screenListener);
            }
        }
        return drawable;
    }        

    /*
     * The following methods delegate to getDrawable().
     */

    public DrawInformation wrapAt(int orderId, DrawInformation info) {
        // Each delegating call creates and starts the drawable if it is missing, even hide().
        return getDrawable().wrapAt(orderId, info);
    }

    public DrawInformation attach(DrawInformation drawInfo) {
        return getDrawable().attach(drawInfo);
    }

    public void onDraw() {
        getDrawable().onDraw();
    }
    
    public void redraw() {
        getDrawable().redraw();
    }

    public DrawInformation insertAt(int orderId, 
                                       DrawInformation drawInfo) {
        return getDrawable().insertAt(orderId, drawInfo);
    }

    public DrawInformation detach(DrawInformation drawInfo) {
        return getDrawable().detach(drawInfo);
    }
    
    public void layout() {
        getDrawable().layout();
    }

    public void show() {
        getDrawable().show();
    }
    
    public void hide() {
        getDrawable().hide();
    }

    public DrawInformation setDrawInfo(DrawInformation drawInfo) {
        return getDrawable().setDrawInfo(drawInfo);
    }

    public String getName() {
        // Returns the factory id, not the name given to the constructor.
        return ((ag)getModel()).factoryId;
    }

    public void setId(int callRecord) {
        info.setGroup(callRecord);
    }

    public void setId(CallRecord callRecord) {
        info.setGroup(callRecord.getId());
    }

    public final void setScreenListener(ScreenListener2 screenListener) {
        if (drawable != null) {
            drawable.setGraphics(screenListener);
        }
        // Kept so a drawable created later also receives it.
        this.screenListener = screenListener;
    }

    public final void disposeComponent() {
        // The component is disposed first, then the drawable is stopped.
        super.disposeComponent();
        releaseDrawable();
    }

    public final void releaseDrawable() {
        if (drawable != null) {
            // release drawable.
            drawable.onStop();
            // Cleared so the next getDrawable builds and starts a fresh drawable.
            drawable = null;
        }
    }

    public final Feature getSettings() {
        return info;
    }

    /**
     * Delegates hit testing to the drawable.
     */
    public boolean matches(Object pt) {
        return getDrawable().matches(pt);
    }

    public void setChildManager(ChildManager cmgr) {
        this.childManager = cmgr;
    }

    public void setParentComponent(ComponentBase2 cb) {
        this.parentComponent = cb;
    }

    public boolean isActive() {
        // Does not create a drawable; a widget with none is inactive.
        if (drawable != null) {
            return getDrawable().isActive();
        }
        return false;
    }
}
