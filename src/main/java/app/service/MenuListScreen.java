/*
 * Shows a Menu object as rows: build copies the object's items into an array, hands them to a
 * MenuController and activates it, then sets the soft keys. Every ServiceActions call is then
 * forwarded to that controller, which opens items through this handler's openTarget.
 */
package app.service;

import app.Feature;
import app.http.HttpResponse;
import cip.pages.MenuAction;
import cip.xml.MenuItem;
import cip.xml.XmlDisplayObject;
import cip.xml.XmlMenuObject;

/**
 * A Menu object: its items as the rows of a menu, Select opening the focused one.
 */
final class MenuListScreen extends AbstractXmlItem implements ServiceActions {

    /**
     * Until build runs, calls reach NONE, which ignores them and takes no feature.
     */
    private ServiceActions actions = MenuController.NONE;

    MenuListScreen(ServiceContext context, HttpResponse response, XmlDisplayObject xmlObject) {
        super(context, response, xmlObject);
    }

    public int getKind() {
        return MENU;
    }

    void build() {
        XmlMenuObject xmlObject = (XmlMenuObject) super.xmlObject;
        MenuItem[] items = new MenuItem[xmlObject.getMenuItemCount()];

        for (int i = 0; i < items.length; i++) {
            items[i] = xmlObject.getMenuItem(i);
        }

        actions = new MenuController(items, xmlObject.subtitle, this);
        // The rows are created here, since handing over to this handler calls build but not
        // activate.
        actions.activate();
        // The middle soft key slot stays empty.
        setFeatures(new Feature[] { MenuAction.createItem(MenuAction.OPEN, 3015), null, MenuAction.createItem(MenuAction.CLOSE, 3018) });
        super.build();
    }

    public void activate() {
        actions.activate();
        super.activate();
    }

    public void deactivate() {
        actions.deactivate();
        super.deactivate();
    }

    public void onItemSelected(int index) {
        actions.onItemSelected(index);
    }

    public void onTextInput(String data) {
        actions.onTextInput(data);
    }

    public void onCommand(String name) {
        actions.onCommand(name);
    }

    public void onLabel(String data) {
        actions.onLabel(data);
    }

    public boolean dispatchFeature(Feature f, int arg) {
        return actions.dispatchFeature(f, arg);
    }

}
