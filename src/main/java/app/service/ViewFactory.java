package app.service;

import app.Feature;
import app.comp.IndexedSource;
import app.comp.ScreenComponent;
import cip.pages.ListScreen;
import cip.pages.MenuItemDrawable;
import cip.pages.StatusScreen;

/**
 * The screen that shows a handler's kind: a text on a list screen, a graphic and the rows of a
 * graphic menu on a status screen, the rows of a menu, a directory or a form on a menu screen. A
 * handler with nothing of its own yet gets an empty list screen.
 */
final class ViewFactory {

    private ViewFactory() {
    }

    static ScreenComponent createScreen(ServiceHandler handler, IndexedSource source, Feature feature) {
        int kind = handler != null ? handler.getKind() : 0;
        if (kind == 0 || kind == ServiceType.LIST) {
            return new ListScreen(source, feature);
        }
        if (kind == ServiceType.IMAGE || kind == ServiceType.GRID) {
            return new StatusScreen(source, feature);
        }
        return new MenuItemDrawable(source, feature);
    }
}
