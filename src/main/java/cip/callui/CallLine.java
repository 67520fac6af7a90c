/*
 * A presenter for one call line. Its model is a dial-pad feature, its view is a call options
 * screen, and its controller is a LineFeatureGroup. The constructor adds a call item display to
 * the options screen's items and draws it through that screen.
 */
package cip.callui;

import cip.callagent.FeatureCallbacks;
import app.comp.ComponentProxy;
import app.comp.DrawableItem;
import app.comp.Presenter;
import app.comp.ScreenListener2;

final class CallLine extends Presenter {
    /**
     * Field initialisers run after the super constructor, so the dial-pad feature given to super
     * is already the page handler here.
     */
    private DialPadFeature dialPad = (DialPadFeature) getPageHandler();
    private LineFeatureGroup feature;
    
    public CallLine(String help, ChildManager parent, FeatureCallbacks w2) {
        super(new DialPadFeature(help, w2, new CallInfoHolder(help)),
                new CallOptionsScreen(new ComponentProxy()),
                new LineFeatureGroup(help), parent);
        DrawableItem view = new CallItemDisplay(help, R2dFactoryTwo.INSTANCE, dialPad.getHost());
        view.setGraphics((ScreenListener2)getViewHandler());
        ((CallOptionsScreen) getViewHandler()).items.add(view);
        feature = (LineFeatureGroup) getController();
    }
    public static String callName(int num) {
        // Builds a name from the number, so 3 gives "Call-3".
        return "Call-"+String.valueOf(num);
    }
}
