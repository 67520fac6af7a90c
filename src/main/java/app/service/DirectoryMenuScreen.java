package app.service;

import app.Feature;
import app.http.HttpResponse;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.Sequence;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.xml.XmlAttribute;
import cip.xml.XmlDirectoryObject;
import cip.xml.XmlDisplayObject;
import ui.dir.DirectoryRecord;

/**
 * A Directory object: a row per entry, named by the entry, in the order of the object. The number
 * of the focused entry is the one Dial calls, through a DirectoryCallback; a digit calls the entry
 * of that number, counted from 0 as the rows are drawn. Once the call is placed the screen goes.
 */
final class DirectoryMenuScreen extends AbstractXmlItem implements ServiceActions {

    static Class rowClass;

    private final DirectoryCallback callback = new DirectoryCallback(this);

    private DelegatingWidget[] rows = new DelegatingWidget[0];

    DirectoryMenuScreen(ServiceContext context, HttpResponse response, XmlDisplayObject xmlObject) {
        super(context, response, xmlObject);
    }

    /**
     * A list of numbers to call.
     */
    public int getKind() {
        return LINK;
    }

    void build() {
        XmlDirectoryObject directory = (XmlDirectoryObject) super.xmlObject;
        rows = new DelegatingWidget[directory.getDirectoryCount()];
        Sequence shown = new DoublyLinkedList();
        for (int i = 0; i < rows.length; i++) {
            // An entry holds its name and its telephone number.
            XmlAttribute entry = directory.getDirectory(i);
            rows[i] = new DelegatingWidget(entry.name, new DirectoryRecord(entry.name, entry.value, ""),
                rowClass == null ? (rowClass = ServiceFactory.classForName("app.service.BusyLineFactory")) : rowClass,
                entry.name, context.getContext().getSource());
            rows[i].setScreenListener(context.getView());
            shown.addLast(rows[i]);
        }
        context.handleItem(shown, true);
        // The first row takes the focus, where the screen drew it.
        if (rows.length > 0 && rows[0].getDrawable().copyDrawInfo() != null) {
            rows[0].insertAt(0, rows[0].getDrawable().copyDrawInfo());
        }
        setFeatures(new Feature[] { MenuAction.createItem(MenuAction.CALL, 2059), null, MenuAction.createItem(MenuAction.CLOSE, 3018) });
        super.build();
        if (rows.length > 0) {
            onCommand(rows[0].getName());
        }
    }

    /**
     * Dial calls the focused entry; the rest as on any object.
     */
    void handleFeature(Feature f, int item) {
        if (f.getData() == MenuAction.CALL) {
            callback.dialCurrent();
        } else {
            super.handleFeature(f, item);
        }
    }

    /**
     * The entry at the position is called.
     */
    public void onItemSelected(int index) {
        if (index >= 0 && index < rows.length) {
            onCommand(rows[index].getName());
            callback.dialCurrent();
        }
    }

    /**
     * The row of that name took the focus: its number is the one to call.
     */
    public void onCommand(String name) {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].getName().equals(name)) {
                selectedName = name;
                callback.setPhoneNumber(((DirectoryRecord) rows[i].value).secondary);
            }
        }
    }

    /**
     * The rows go, and with them the number to call.
     */
    public void deactivate() {
        for (int i = 0; i < rows.length; i++) {
            rows[i].disposeComponent();
        }
        rows = new DelegatingWidget[0];
        callback.clearView();
        super.deactivate();
    }

    public void activate() {
        super.activate();
    }

    public void onTextInput(String data) {
    }

    public void onLabel(String data) {
    }

    public boolean dispatchFeature(Feature f, int arg) {
        return false;
    }
}
