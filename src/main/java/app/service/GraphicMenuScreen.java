/*
 * A graphic screen with a menu: the XML object's image supplies the status, and its menu items
 * feed a MenuController that receives the selection, text, command, label and feature calls this
 * class forwards.
 */
package app.service;

import app.Feature;
import cip.appstatus.AppStatusInfo;
import cip.pages.MenuAction;
import cip.pages.StatusProvider;
import app.http.HttpResponse;
import cip.xml.MenuItem;
import cip.xml.XmlDisplayObject;
import cip.xml.XmlGraphicMenuObject;

final class GraphicMenuScreen extends AbstractXmlItem implements StatusProvider, ServiceActions {

    /**
     * Starts as MenuController.NONE so forwarded calls made before build reach that object; each
     * build replaces it.
     */
    private ServiceActions actions = MenuController.NONE;
    private StatusProvider status;

    GraphicMenuScreen(ServiceContext context, HttpResponse response, XmlDisplayObject xmlObject) {
        super(context, response, xmlObject);
    }

    public int getKind() {
        return 3;
    }

    void build() {
        XmlGraphicMenuObject xmlObject = (XmlGraphicMenuObject) super.xmlObject;

        // getStatus reads this, so it must not be called before build.
        status =
            new GraphicStatus(
                xmlObject.width,
                xmlObject.height,
                xmlObject.getGraphicItem());

        MenuItem[] items = new MenuItem[xmlObject.getMenuItemCount()];

        for (int i = 0; i < items.length; i++) {
            items[i] = xmlObject.getMenuItem(i);
        }

        actions = new MenuController(items, ((XmlDisplayObject) xmlObject).subtitle, this);
        // Activated before the feature slots are set and before super.build; the slots are Open,
        // an empty slot, then Close.
        actions.activate();
        // Select opens the focused item, as a digit does, which picks it first.
        setFeatures(new Feature[] { MenuAction.createItem(MenuAction.OPEN, 3015), null, MenuAction.createItem(MenuAction.CLOSE, 3018) });
        super.build();
        addResource((Object) this);
    }

    public AppStatusInfo getStatus() {
        return status.getStatus();
    }

    public void activate() {
        actions.activate();
        super.activate();
    }

    /**
     * Deactivates the controller before the base reset; the controller object itself is kept until
     * the next build.
     */
    public void reset() {
        actions.deactivate();
        super.reset();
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
