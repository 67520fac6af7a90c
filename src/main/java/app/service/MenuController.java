package app.service;

import app.Feature;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.Sequence;
import cip.pages.DelegatingWidget;
import cip.pages.ListFactory;
import cip.pages.MenuAction;
import cip.xml.MenuItem;
import cip.xml.NumberedMenuItem;

/**
 * The menu of a service object: a row per item, in the order of the object, each carrying the URL
 * it opens. The row that takes the focus is the one the first soft key opens; a row may also be
 * opened by its position.
 */
class MenuController implements ServiceActions {

    /**
     * No menu: it shows no rows and takes no feature.
     */
    static final ServiceActions NONE = new ServiceActions() {
        public void onItemSelected(int index) {
        }

        public void onTextInput(String text) {
        }

        public void activate() {
        }

        public void deactivate() {
        }

        public void onCommand(String command) {
        }

        public void onLabel(String label) {
        }

        public boolean dispatchFeature(Feature feature, int mode) {
            return false;
        }
    };

    static Class rowClass;

    private final MenuItem[] items;
    private final ServiceHandler owner;
    private DelegatingWidget[] rows = new DelegatingWidget[0];

    /**
     * The subtitle is the object's prompt, which its handler shows.
     */
    MenuController(MenuItem[] items, String subtitle, ServiceHandler owner) {
        this.items = items;
        this.owner = owner;
    }

    /**
     * The screen shows a row per item, the first one focused.
     */
    public void activate() {
        ServiceContext context = owner.context;
        rows = new DelegatingWidget[items.length];
        Sequence shown = new DoublyLinkedList();
        for (int i = 0; i < items.length; i++) {
            rows[i] = new DelegatingWidget(items[i].label, items[i].action,
                rowClass == null ? (rowClass = ServiceFactory.classForName("cip.pages.ListFactory")) : rowClass,
                items[i].label, context.getContext().getSource());
            rows[i].setScreenListener(context.getView());
            // An item of an icon menu shows the icon its index names, which the menu's SoftKeyMap
            // holds.
            if (items[i] instanceof NumberedMenuItem && SoftKeyMap.keyAt(((NumberedMenuItem) items[i]).index) != null) {
                rows[i].setId(SoftKeyMap.keyAt(((NumberedMenuItem) items[i]).index));
            }
            shown.addLast(rows[i]);
        }
        context.handleItem(shown, true);
        // The first row of the screen takes the focus, where the screen drew it; the screen may
        // show rows of its own before these, as the Directories menu does.
        Sequence drawn = context.getRegistry().getList();
        DelegatingWidget first = drawn.size() > 0 ? (DelegatingWidget) drawn.getFirst() : null;
        if (first != null && first.getDrawable().copyDrawInfo() != null) {
            first.insertAt(0, first.getDrawable().copyDrawInfo());
        }
        if (rows.length > 0) {
            owner.selectedName = rows[0].getName();
        }
    }

    /**
     * The rows go.
     */
    public void deactivate() {
        for (int i = 0; i < rows.length; i++) {
            rows[i].disposeComponent();
        }
        rows = new DelegatingWidget[0];
        owner.selectedName = null;
    }

    /**
     * Opens the item at the position.
     */
    public void onItemSelected(int index) {
        if (index >= 0 && index < items.length) {
            owner.openTarget(items[index].action);
        }
    }

    public void onTextInput(String text) {
    }

    /**
     * The row of that name took the focus.
     */
    public void onCommand(String name) {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].getName().equals(name)) {
                owner.selectedName = name;
            }
        }
    }

    public void onLabel(String label) {
    }

    /**
     * The open feature opens the focused row's item.
     */
    public boolean dispatchFeature(Feature feature, int mode) {
        if (feature.getData() == MenuAction.OPEN) {
            for (int i = 0; i < rows.length; i++) {
                if (rows[i].getName().equals(owner.selectedName)) {
                    onItemSelected(i);
                    return true;
                }
            }
        }
        return false;
    }
}
