/*
 * Base for the XML-driven screens here: activate calls notifyActivated, and reset and
 * handleFeature pass straight to ServiceHandler so subclasses can extend them.
 */
package app.service;

import app.Feature;
import app.http.HttpResponse;
import cip.xml.XmlDisplayObject;

abstract class AbstractXmlItem extends ServiceHandler {

    AbstractXmlItem(ServiceContext context, HttpResponse response, XmlDisplayObject xmlObject) {
        super(context, response, xmlObject);
    }

    void activate() {
        notifyActivated();
    }

    void reset() {
        super.reset();
    }

    void handleFeature(Feature f, int item) {
        super.handleFeature(f, item);
    }

}
