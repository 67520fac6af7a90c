/*
 * A menu screen whose icons are bound to numbered soft keys through its own SoftKeyMap, with menu
 * rows driven by a MenuController. build makes that map current, loads the icons once per reset
 * and creates the controller once; activate and reset acquire and release the map.
 */
package app.service;

import app.Feature;
import app.comp.BaseComponent;
import cip.pages.MenuAction;
import app.http.HttpResponse;
import cip.push.UriRegistry;
import cip.xml.IconItem;
import cip.xml.MenuItem;
import cip.xml.XmlDisplayObject;
import cip.xml.XmlIconMenuObject;

final class IconMenuScreen extends AbstractXmlItem implements ServiceActions {

    private ServiceActions actions = MenuController.NONE;
    private boolean iconsLoaded;
    private final SoftKeyMap softKeys;

    IconMenuScreen(ServiceContext context, HttpResponse response, XmlDisplayObject xmlObject) {
        super(context, response, xmlObject);
        softKeys = new SoftKeyMap();
        iconsLoaded = false;
    }

    public int getKind() {
        return 4;
    }

    void build() {
        XmlIconMenuObject xmlObject = (XmlIconMenuObject) super.xmlObject;
        // On a rebuild with icons already loaded, this resends the stored bindings, since the
        // loading loop below is skipped.
        SoftKeyMap.setCurrent(softKeys);

        if (!iconsLoaded) {
            int iconItems = xmlObject.getIconItemCount();

            for (int i = 0; i < iconItems; i++) {
                IconItem item = xmlObject.getIconItem(i);
                // The icon's index picks soft key 0 to 9; setKeyValue ignores any other index.
                int key = item.index;
                int width = 0;
                int height = 0;
                GraphicStatus status = new GraphicStatus(width, height, item.graphic);
                softKeys.setKeyValue(key, status.getStatus().image);
            }

            iconsLoaded = true;
        }

        // Unlike GraphicMenuScreen, the controller is made once and kept across resets, since
        // reset leaves actions as it is.
        if (actions == MenuController.NONE) {
            MenuItem[] items = new MenuItem[xmlObject.getMenuItemCount()];

            for (int i = 0; i < items.length; i++) {
                items[i] = xmlObject.getMenuItem(i);
            }

            actions = new MenuController(items, xmlObject.subtitle, this);
        }
        // The rows are shown again each time the menu is.
        actions.activate();

        assignFeatures(
            new Feature[] {
                MenuAction.createItem(MenuAction.OPEN, 3015),
                null,
                MenuAction.createItem(MenuAction.CLOSE, 3018)
            });
        super.build();
    }

    public void activate() {
        softKeys.acquire();
        actions.activate();
        super.activate();
    }

    public void reset() {
        softKeys.release();
        actions.deactivate();
        // Cleared so the next build loads the icons again into the released map.
        iconsLoaded = false;
        super.reset();
    }

    public void onItemSelected(int index) {
        actions.onItemSelected(index);
    }

    public void onTextInput(String data) {
        // This screen's map is made current again before the text reaches the controller.
        SoftKeyMap.setCurrent(softKeys);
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

    void handleFeature(Feature f, int item) {
        if (f.getData() == MenuAction.OPEN) {
            BaseComponent component = findItem(selectedKey());

            if (component != null) {
                String url = (String) component.value;

                // Only http: and https: values are opened by openUri; any other, such as one
                // starting with "midlet:", goes to UriRegistry, and no selected item does nothing.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    UriRegistry.execute(url);
                } else {
                    openUri(url);
                }
            }
        } else {
            super.handleFeature(f, item);
        }
    }

}
