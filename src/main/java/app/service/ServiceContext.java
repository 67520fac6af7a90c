package app.service;

import app.Feature;
import app.comp.Presenter;
import app.comp.ScreenListener2;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import cip.callui.ChildManager;
import cip.collections.util.ListHolder;
import cip.collections.util.Sequence;
import cip.pages.FormItem;

/**
 * What a ServiceHandler reaches of the screen that hosts it: the screen hands one to its handler
 * when it starts, and to each handler that replaces it.
 */
abstract class ServiceContext {

    /**
     * The child manager of the screen's presenter.
     */
    abstract ChildManager getContext();

    /**
     * The object the screen's view shows, a text for instance.
     */
    abstract void bindData(Object data);

    /**
     * A sink of the family on the application's thread.
     */
    abstract Proxy createView(MessageFamily family, MessageSink2 sink);

    /**
     * Releases a sink createView made.
     */
    abstract void showView(Proxy proxy);

    /**
     * A prompt, for a time, in a slot of the prompts.
     */
    abstract void printText(String text, int delay, int slot);

    abstract void showText(String text, int delay, int slot);

    /**
     * Takes the prompt of the slot down.
     */
    abstract void setLevel(int slot);

    /**
     * The soft keys the screen shows.
     */
    abstract void addItems(Feature[] items);

    /**
     * Soft keys shown instead of the current ones, which reloadItems brings back.
     */
    abstract void setItems(Feature[] items);

    abstract void reloadItems();

    abstract void addCommand(String command);

    /**
     * The title the screen shows.
     */
    abstract void handleCommand(String command);

    /**
     * A presenter the screen hosts besides its own view.
     */
    abstract void attachController(Presenter presenter);

    /**
     * The screen leaves its parent.
     */
    abstract void detachController();

    abstract String getTitleText();

    abstract String getTagText();

    /**
     * The rows the screen shows.
     */
    abstract void handleItem(Sequence sequence, boolean flag);

    abstract ListHolder getRegistry();

    abstract void resetView();

    abstract Object lookupValue(String name);

    abstract FormItem findItemByName(String name);

    abstract ServiceHandler getHandler();

    /**
     * The handler that takes over the screen; one of another kind gets a view of its own.
     */
    abstract void replaceHandler(ServiceHandler newHandler);

    abstract ScreenListener2 getView();

    abstract boolean isEnabled();

    abstract boolean canHandleFeature(int feature);

    abstract void setText(String text);

    /**
     * The feature comes back to the screen as if it were pressed.
     */
    abstract void handleFeature(Feature feature, int mode);

    abstract void resetItems();

    /**
     * The screen is saved and comes to the front.
     */
    abstract void refreshScreen();

    /**
     * Whether the screen takes the front at its next refresh, as it does for a page it loads.
     */
    abstract void setBusy(boolean busy);

    abstract Feature getCurrentItem();
}
