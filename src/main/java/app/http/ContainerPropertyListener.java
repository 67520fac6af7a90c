/*
 * Forwards changes of five device properties to the shared HttpService held by
 * MicroServletContainer; additions and removals of properties are ignored.
 */
package app.http;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;

class ContainerPropertyListener implements IPropertyListener {
    public void propertyAdded(final Property property) {
    }

    public void propertyRemoved(final Property property) {
    }

    public void propertyChanged(final Property property) {
        final String name = property.getName();
        // Every name other than the unicode flag is cast to StringProperty before it is matched,
        // so only string properties may reach that branch.
        if (name.equals("device.callagent.unicodesupported")) {
            MicroServletContainer.getHttpService().setAcceptUtf8(((BooleanProperty) property).getValue());
        } else {
            final StringProperty stringProperty = (StringProperty) property;
            if (name.equals("device.settings.config.authenticationurl")) {
                MicroServletContainer.getHttpService().setAuthUrl(stringProperty.getValue());
            } else if (name.equals("device.settings.config.proxyserverurl")) {
                MicroServletContainer.getHttpService().setProxyUrl(stringProperty.getValue());
            } else if (name.equals("device.settings.config.localization.userlocale.charset")) {
                // The charset and the unicode flag both feed one combined Accept-Charset value in
                // HttpService instead of being sent on their own.
                MicroServletContainer.getHttpService().setCharset(stringProperty.getValue());
            } else if (name.equals("device.settings.config.localization.userlocale.languagecode")) {
                MicroServletContainer.getHttpService().setLangCode(stringProperty.getValue());
            }
        }
    }
}
