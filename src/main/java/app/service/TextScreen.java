package app.service;

import app.Feature;
import app.http.HttpResponse;
import cip.pages.MenuAction;
import cip.pages.NamedItem;
import cip.xml.XmlDisplayObject;
import cip.xml.XmlTextObject;

/**
 * A Text object: its text, wrapped to the lines of a list screen.
 */
final class TextScreen extends AbstractXmlItem implements NamedItem {

    TextScreen(ServiceContext context, HttpResponse response, XmlDisplayObject xmlObject) {
        super(context, response, xmlObject);
    }

    /**
     * Shown on a list screen.
     */
    public int getKind() {
        return LIST;
    }

    void build() {
        setFeatures(new Feature[] { null, null, MenuAction.createItem(MenuAction.CLOSE, 3018) });
        super.build();
        publish((Object) this);
    }

    /**
     * The text the screen shows.
     */
    public String getLabel() {
        return ((XmlTextObject) super.xmlObject).text;
    }

}
