/*
 * An abstract view that keeps the items of a call source and a desktop panel in step by reacting
 * to event codes. For lines, speed dials and dynamic items, handleEvent first updates the owner
 * and then the panel that screen.getAction() returns. Dismiss, timer and press events go only to
 * the owner. Whenever the view is resumed or refreshed, it sets the help ids of its keys again in
 * the owner's key map. Each key press goes to handleButton, which subclasses must provide.
 */
package cip.callui;

import app.Feature;
import app.ButtonCode;
import app.KeyPressEvent;
import app.comp.AbstractComponent;
import app.comp.ComponentListener;
import app.comp.ComponentProxy;
import com.bravavex.hmvc.Event;

abstract class BaseCallView extends AbstractComponent {
    /**
     * The source of call items and of the key map, as given to the constructor. Each add or remove
     * case in handleEvent updates it before it touches the desktop panel.
     */
    private final CallItemSource owner;

    /**
     * The desktop and its panel, as the listener the view was given.
     */
    private final ComponentProxy screen;
    
    
    /**
     * The listener must be a ComponentProxy, because the constructor casts it to one at the end,
     * and a different type throws ClassCastException. The same object serves as the superclass
     * listener and as screen.
     */
    public BaseCallView(ComponentListener listener, CallItemSource m) {
        super(listener);
        addHandledEvent(3145728);        
        addHandledEvent(3145729);        
        addHandledEvent(3145733);        
        addHandledEvent(3145734);            
        addHandledEvent(3145735);
        addHandledEvent(3145736);
        addHandledEvent(3145748);
        addHandledEvent(3145747);
        addHandledEvent(3145749);
        addHandledEvent(3145750);
        addHandledEvent(3145751);
        addHandledEvent(3145762);
        owner = m;
        screen = (ComponentProxy) listener;
    }
    
    /**
     * The desktop activates its page, the call agent's view, whose soft keys the window shows
     * whenever no call has given it others.
     */
    public final void onInitialize() {
        postEvent(2097185, "");
    }
    
    public final void onShow() {
        
    }
    
    /**
     * Sets the key help ids again before the superclass refresh runs. Case 3145728 comes here
     * after it resets the screen.
     */
    protected final void refresh() {
        configureFeatures();
        super.refresh();
    }
    
    /**
     * A public way to run the resume steps again: the screen is enabled, the help ids are set
     * again, and the superclass resume runs.
     */
    public final void reactivate() {
        onResume();
    }
    
    protected final void onResume() {
        // The screen is enabled before the help ids are set and before the superclass resume.
        screen.setEnabled(true);
        
        configureFeatures();
        
        super.onResume();
    }
    
    protected final void onPause() {
        
    }
    
    /**
     * Every key press is passed on, unchanged, to the subclass's handleButton.
     */
    protected final void dispatchKey(ButtonCode e) {
        handleButton(e);
    }
    
    /**
     * Keys 1 to 12 get help ids 8000 to 8011 in order, so KEY_5 gets 8004. Both extra keys get the
     * same id, 8087. Each lookup goes through the owner's key map.
     */
    protected final void configureFeatures() {
        getKeyMap().get(KeyPressEvent.KEY_1).setHelpId(8000);
        getKeyMap().get(KeyPressEvent.KEY_2).setHelpId(8001);
        getKeyMap().get(KeyPressEvent.KEY_3).setHelpId(8002);
        getKeyMap().get(KeyPressEvent.KEY_4).setHelpId(8003);
        getKeyMap().get(KeyPressEvent.KEY_5).setHelpId(8004);
        getKeyMap().get(KeyPressEvent.KEY_6).setHelpId(8005);
        getKeyMap().get(KeyPressEvent.KEY_7).setHelpId(8006);
        getKeyMap().get(KeyPressEvent.KEY_8).setHelpId(8007);
        getKeyMap().get(KeyPressEvent.KEY_9).setHelpId(8008);
        getKeyMap().get(KeyPressEvent.KEY_10).setHelpId(8009);
        getKeyMap().get(KeyPressEvent.KEY_11).setHelpId(8010);
        getKeyMap().get(KeyPressEvent.KEY_12).setHelpId(8011);
        
        getKeyMap().get(ButtonCode.EXTRA_KEY_1).setHelpId(8087);
        getKeyMap().get(ButtonCode.EXTRA_KEY_2).setHelpId(8087);
    }
    


    protected final void handleEvent(Event e) {
        switch (e.getType()) {
        // The screen is reset first. Then refresh sets the help ids again and runs the superclass
        // refresh.
        case 3145728:
            screen.reset();
            refresh();
            break;
        case 3145729:
        {
            // Every item is cleared from the owner before the screen is hidden. The second
            // argument to setVisible is null.
            owner.removeAll();
            screen.setVisible(false, null);
            break;
        }
        case 3145733:
        {
            // The event data must be a CallStatusPanel. It goes into the owner, and then into the
            // desktop slot that matches its own index.
            CallStatusPanel panel = (CallStatusPanel) e.getData();
            owner.addLine(panel);
            ((DesktopPanel) screen.getAction()).addSlot(panel.getIndex(), panel);
            
            System.out.println("CallUI - add() Line");
            break;
        }
        case 3145734:
        {
            // The same steps as for a line panel, but the data is a SpeedDialog and the owner
            // records it as a speed dial.
            SpeedDialog dlg = (SpeedDialog) e.getData();
            owner.addSpeedDial(dlg);
            ((DesktopPanel) screen.getAction()).addSlot(dlg.getIndex(), dlg);
            System.out.println("CallUI - add() Speed");
            break;
        }
        case 3145735:
        {
            // Each removal takes a Feature, removes it from the owner, and then has the desktop
            // panel reload around it. The removal cases for lines, speed dials and dynamic items
            // differ only in which owner method they call.
            Feature f = (Feature) e.getData();
            owner.removeLine(f);
            ((DesktopPanel) screen.getAction()).reloadDesktop(f);
            break;
        }
        case 3145736:
        {
            Feature f = (Feature) e.getData();
            owner.removeSpeedDial(f);
            ((DesktopPanel) screen.getAction()).reloadDesktop(f);
            break;
        }
        case 3145747:
        {
            // The data must be an InputDrawingBase, which is added as a dynamic item and then
            // placed in its indexed slot.
            InputDrawingBase dlg = (InputDrawingBase) e.getData();
            owner.addDynamic(dlg);
            ((DesktopPanel) screen.getAction()).addSlot(dlg.getIndex(), dlg);
            System.out.println("CallUI - add() Dynamic");
            break;
        }
        case 3145748:
        {
            Feature f = (Feature) e.getData();
            owner.removeDynamic(f);
            ((DesktopPanel) screen.getAction()).reloadDesktop(f);
            break;
        }
        case 3145749:
            // This case and the next two hand the feature to the owner and leave the desktop panel
            // alone.
            owner.dismissFeature((Feature) e.getData());
            break;
        case 3145750:
            owner.startTimer((Feature) e.getData());
            break;
        case 3145751:
            owner.pressFeature((Feature) e.getData());
            break;
        case 3145762:
            // Sends the same data on under code 3145763, which LineFeatureGroup and
            // AgentFeatureGroup handle.
            postEvent(3145763, e.getData());
            break;
        // Codes that have no case are ignored.
        default:
            break;
        }
    }
    
    /**
     * The features of the desktop's keys.
     */
    private KeyMap getKeyMap() {
        return owner.getKeyMap();
    }

    /**
     * dispatchKey passes every key press to this method, so the subclass decides what each button
     * does.
     */
    protected abstract void handleButton(ButtonCode e);
}
