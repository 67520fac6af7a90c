/*
 * Shows an XML icon-file menu by downloading each icon in turn and then building a menu from the
 * XML's menu items. showNext requests the icon at iconIndex, and advance takes each response. Once
 * the icon loads, advance stores its image in the soft-key map under the item's drawable, moves
 * the index on and calls showNext again. When every icon is in, the menu, soft keys and view are
 * published. Other input goes to the menu controller. deactivate releases the icon map and resets
 * the index, so the downloads start over.
 */
package app.service;

import app.Feature;
import app.comp.BaseComponent;
import cip.pages.MenuAction;
import app.http.HttpResponse;
import cip.push.UriRegistry;
import cip.xml.MenuItem;
import cip.xml.XmlDisplayObject;
import cip.xml.XmlIconFileMenuObject;

public final class IconBrowser extends AbstractXmlItem implements ServiceActions {
    /**
     * Parallel to icons: iconItems[i] names the icon that icons[i] loads, and both have iconCount
     * entries.
     */
    private final IconItem[] iconItems;
    private final SoftKeyMap history = new SoftKeyMap();
    private IconSlot[] icons = new IconSlot[0];
    /**
     * Starts as the NONE placeholder, which showNext uses to tell that no menu has been built yet.
     */
    private ServiceActions menu = MenuController.NONE;
    private int iconIndex = 0;
    private int iconCount = 0;

    IconBrowser(ServiceContext context, HttpResponse response, XmlDisplayObject displayObject) {
        super(context, response, displayObject);
        XmlIconFileMenuObject iconMenu = (XmlIconFileMenuObject) displayObject;
        this.iconItems = new IconItem[iconMenu.getIconItemCount()];
        this.icons = new IconSlot[iconMenu.getIconItemCount()];
        this.iconCount = iconMenu.getIconItemCount();

        for (int i = 0; i < this.iconCount; ++i) {
            this.iconItems[i] = iconMenu.getIconItem(i);
            this.icons[i] = new IconSlot();
        }

    }

    public int getKind() {
        return 11;
    }

    public void advance(HttpResponse response) {
        if (this.iconIndex < this.iconCount) {
            // When load returns false the index stays the same and nothing else is requested.
            if (this.icons[this.iconIndex].load(response)) {
                this.history.setKeyValue(this.iconItems[this.iconIndex].drawable, this.icons[this.iconIndex].getFrame(0, 0).image);
                ++this.iconIndex;
                this.setStatus(5);
                this.showNext();
                this.publish((Object) this);
            }
        } else {
            // Responses after all icons have loaded are handled as ordinary page responses.
            super.advance(response);
        }

    }

    // Requests the icons one at a time; once all are loaded the menu is built and shown.
    void showNext() {
        if (this.iconIndex == 0) {
            // Makes this browser's icon map current before the first icon request, so the stored
            // images go into it.
            SoftKeyMap.setCurrent(this.history);
        }

        if (this.iconIndex < this.iconCount) {
            this.fetch(this.iconItems[this.iconIndex].label);
        } else {
            this.clearView();
            XmlIconFileMenuObject iconMenu = (XmlIconFileMenuObject) super.xmlObject;
            // The menu is built only once; later passes show its rows again.
            if (this.menu == MenuController.NONE) {
                MenuItem[] items = new MenuItem[iconMenu.getMenuItemCount()];

                for (int i = 0; i < items.length; ++i) {
                    items[i] = iconMenu.getMenuItem(i);
                }

                this.menu = new MenuController(items, iconMenu.subtitle, this);
            }
            this.menu.activate();

            // Open sits in the first slot and Close in the third; the middle slot stays empty.
            Feature[] softKeys = new Feature[]{MenuAction.createItem(MenuAction.OPEN, 3015), null, MenuAction.createItem(MenuAction.CLOSE, 3018)};
            this.setSoftKeys(softKeys);
            super.showNext();
            this.publish((Object) this);
        }

    }

    /**
     * Every feature goes to the menu controller first, which is NONE until the menu is built.
     */
    public boolean dispatchFeature(Feature feature, int mode) {
        return this.menu.dispatchFeature(feature, mode);
    }

    public void activate() {
        this.menu.activate();
        this.history.acquire();
    }

    public void deactivate() {
        this.menu.deactivate();
        this.history.release();
        // The icons went with the release: showing the menu again loads them again.
        this.iconIndex = 0;
        super.deactivate();
    }

    public void onItemSelected(int index) {
        this.menu.onItemSelected(index);
    }

    public void onTextInput(String text) {
        // The icon map is made current again before the menu handles typed text.
        SoftKeyMap.setCurrent(this.history);
        this.menu.onTextInput(text);
    }

    public void onCommand(String command) {
        this.menu.onCommand(command);
    }

    public void onLabel(String label) {
        this.menu.onLabel(label);
    }

    void handleAction(Feature feature, int mode) {
        if (feature.getData() == MenuAction.OPEN) {
            BaseComponent component = this.getComponent(this.getSelectedIndex());
            if (component != null) {
                String target = (String) component.value;
                // A target that is not an http or https URL goes to the URI registry; a web URL is
                // fetched into this browser.
                if (!target.startsWith("http:") && !target.startsWith("https:")) {
                    UriRegistry.execute(target);
                } else {
                    this.fetch(target);
                }
            }
        } else {
            // Any feature other than Open falls back to the base item's handling.
            super.handleAction(feature, mode);
        }

    }
}
