package app.service;

import app.Feature;
import app.http.HttpResponse;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.Sequence;
import cip.l10n.Phrases;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.pages.TextInputField;
import cip.xml.XmlDisplayObject;
import cip.xml.XmlInputObject;
import cip.xml.XmlQuadItem;
import ui.dir.InputFieldSpec;

/**
 * An Input object: a row per input item, each a text field that takes the keypad and the text
 * typed while it has the focus. Submit sends the fields to the object's URL as its query, each
 * under the name of its item's query string parameter; "<<" deletes the last character of the
 * focused field.
 */
final class InputScreen extends AbstractXmlItem implements ServiceActions {

    /**
     * The longest text a field takes.
     */
    private static final int MAX_LENGTH = 32;

    static Class rowClass;

    private DelegatingWidget[] rows = new DelegatingWidget[0];

    InputScreen(ServiceContext context, HttpResponse response, XmlDisplayObject xmlObject) {
        super(context, response, xmlObject);
    }

    /**
     * A form of fields.
     */
    public int getKind() {
        return BUTTON;
    }

    void build() {
        XmlInputObject input = (XmlInputObject) super.xmlObject;
        rows = new DelegatingWidget[input.getInputItemCount()];
        Sequence shown = new DoublyLinkedList();
        for (int i = 0; i < rows.length; i++) {
            // An input item holds its display name, its query string parameter, its input flags
            // and its default value, in that order.
            XmlQuadItem item = input.getInputItem(i);
            rows[i] = new DelegatingWidget(item.displayName, new InputFieldSpec(item.displayName, item.defaultValue, item.inputFlags, false, MAX_LENGTH),
                rowClass == null ? (rowClass = ServiceFactory.classForName("cip.pages.InputMenuItem")) : rowClass,
                item.displayName, context.getContext().getSource());
            rows[i].setScreenListener(context.getView());
            shown.addLast(rows[i]);
        }
        context.handleItem(shown, true);
        // The first row takes the focus, where the screen drew it.
        if (rows.length > 0 && rows[0].getDrawable().copyDrawInfo() != null) {
            rows[0].insertAt(0, rows[0].getDrawable().copyDrawInfo());
        }
        if (rows.length > 0) {
            selectedName = rows[0].getName();
        }
        setFeatures(new Feature[] {
            MenuAction.createItem(MenuAction.SAVE, 3016),
            MenuAction.createItem(MenuAction.PREV_PAGE_MARK, 3017),
            MenuAction.createItem(MenuAction.CLOSE, 3018) });
        super.build();
    }

    /**
     * Submit and delete act on the fields; the rest as on any object.
     */
    void handleFeature(Feature f, int item) {
        if (f.getData() == MenuAction.SAVE) {
            submit();
        } else if (f.getData() == MenuAction.PREV_PAGE_MARK) {
            TextInputField field = focusedField();
            if (field != null) {
                field.deleteLastChar();
            }
        } else {
            super.handleFeature(f, item);
        }
    }

    /**
     * The fields, as typed, go to the object's URL as its query.
     */
    void submit() {
        XmlInputObject input = (XmlInputObject) super.xmlObject;
        // The Input object's URL is kept as its default value.
        ServiceUri target = ServiceUri.parse(input.defaultValue);
        if (!(target instanceof ServiceUri2)) {
            showError(Phrases.getPhrase(341));
            return;
        }
        for (int i = 0; i < rows.length; i++) {
            TextInputField field = (TextInputField) rows[i].getDrawable();
            ((ServiceUri2) target).putParam(input.getInputItem(i).queryStringParam, field.name(), true);
        }
        fetch(((ServiceUri2) target).build());
    }

    private TextInputField focusedField() {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].getName().equals(selectedName)) {
                return (TextInputField) rows[i].getDrawable();
            }
        }
        return null;
    }

    public void deactivate() {
        for (int i = 0; i < rows.length; i++) {
            rows[i].disposeComponent();
        }
        rows = new DelegatingWidget[0];
        super.deactivate();
    }

    public void activate() {
        super.activate();
    }

    public void onItemSelected(int index) {
    }

    public void onTextInput(String data) {
    }

    /**
     * The field of that name took the focus.
     */
    public void onCommand(String name) {
        selectedName = name;
    }

    public void onLabel(String data) {
    }

    public boolean dispatchFeature(Feature f, int arg) {
        return false;
    }

}
