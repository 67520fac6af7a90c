package cip.callui;

import cip.callagent.Call;
import cip.callagent.FeatureEvents;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Presenter;
import cip.collections.util.MarkerInterface;

/**
 * Presenter named from the call id, with the call data as its model and an idle call screen
 * wrapping the given status panel.
 */
class an extends Presenter implements MarkerInterface {
    FeatureGroup view;
    public an(ChildManager parent, FeatureEvents handler, DrawParams pi, Call call, CallStatusPanel status) {
        super(null, null, new FeatureGroup(nameFor(call.getId())), parent);
        attach(new CallData(handler, call, pi));
        
        attach(new IdleCallScreen(new ComponentProxy(status, new NullView(R2dFactory.INSTANCE, pi))));
        view = (FeatureGroup) getView();
    }
    protected static String nameFor(int id) {
        return CallData.makeName(id);
    }
    protected final int getCallOrder() {
        return ((CallData) getModel()).getOrder();
    }
    /**
     * Compares only against this exact class, so subclasses and other types give false. It returns
     * true when the other call's order is greater than this one's.
     */
    public boolean comesBefore(MarkerInterface o) {
        if (o.getClass() == ((viewClass==null)?(viewClass=classForName("cip.callui.an")):viewClass)) {
            an i = ((an) o);
            return ((CallData) i.getModel()).getOrder() > getCallOrder();
        }
        return false;
    }
    
    static Class viewClass;
    
    static Class classForName(String x) {
        try {
            return Class.forName(x);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    
}
