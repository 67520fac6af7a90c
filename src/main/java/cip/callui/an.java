/*
 * A per-line presenter whose call order, read from its CallData model, ranks it against other
 * presenters of exactly the same class. comesBefore compares those orders, and getCallOrder reads
 * them from the page handler.
 */
package cip.callui;

import cip.callagent.LineFeature;
import cip.callagent.FeatureEvents;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Presenter;
import cip.collections.util.MarkerInterface;

/**
 * Presenter of one line, named from the line's instance, with the line's call data as its model
 * and an idle call screen wrapping the line's status panel.
 */
class an extends Presenter implements MarkerInterface {
    /**
     * The same object that getController returns, kept with its FeatureGroup type.
     */
    FeatureGroup view;
    public an(ChildManager parent, FeatureEvents handler, DrawParams pi, LineFeature line, CallStatusPanel status) {
        // Model and view start as null and are set below, once the arguments have been wrapped.
        super(null, null, new FeatureGroup(nameFor(line.getInstance())), parent);
        setPageHandler(new CallData(handler, line, pi));
        
        // The proxy pairs the line's status panel with a NullView that draws nothing.
        setViewHandler(new IdleCallScreen(new ComponentProxy(status, new NullView(R2dFactory.INSTANCE, pi))));
        view = (FeatureGroup) getController();
    }
    protected static String nameFor(int id) {
        return CallData.makeName(id);
    }
    protected final int getCallOrder() {
        return ((CallData) getPageHandler()).getOrder();
    }
    /**
     * Returns true only when o's class is exactly an and o's order is greater than this one's. For
     * example, this with order 2 against o with order 5 gives true. A subclass of an, or any other
     * type, gives false.
     */
    public boolean comesBefore(MarkerInterface o) {
        if (o.getClass() == ((viewClass==null)?(viewClass=classForName("cip.callui.an")):viewClass)) {
            an i = ((an) o);
            return ((CallData) i.getPageHandler()).getOrder() > getCallOrder();
        }
        return false;
    }
    
    /**
     * Loaded by name the first time comesBefore runs and reused after that. If the class is
     * missing, classForName throws NoClassDefFoundError.
     */
    static Class viewClass;
    
    static Class classForName(String x) {
        try {
            return Class.forName(x);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    
}
