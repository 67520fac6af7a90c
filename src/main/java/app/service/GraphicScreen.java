/*
 * A still graphic screen of kind 6 whose status comes from the XML object's image, with Close as
 * its only soft key.
 */
package app.service;

import app.Feature;
import cip.appstatus.AppStatusInfo;
import cip.pages.MenuAction;
import cip.pages.StatusProvider;
import app.http.HttpResponse;
import cip.xml.XmlDisplayObject;
import cip.xml.XmlGraphicObject;

final class GraphicScreen extends AbstractXmlItem implements StatusProvider {

    private StatusProvider status;

    GraphicScreen(ServiceContext context, HttpResponse response, XmlDisplayObject xmlObject) {
        super(context, response, xmlObject);
    }

    public int getKind() {
        return 6;
    }

    void build() {
        XmlGraphicObject xmlObject = (XmlGraphicObject) super.xmlObject;

        // Made only in build, so getStatus before build finds status null.
        status =
            new GraphicStatus(
                xmlObject.width,
                xmlObject.height,
                xmlObject.getGraphicItem());

        // Only the third feature slot is filled; the first two stay empty.
        setFeatures(new Feature[] { null, null, MenuAction.createItem(MenuAction.CLOSE, 3018) });
        super.build();
        addResource((Object) this);
    }

    public AppStatusInfo getStatus() {
        return status.getStatus();
    }

}
