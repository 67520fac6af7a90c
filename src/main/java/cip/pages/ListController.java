/*
 * ItemController that forwards key presses and applied keys to the current item only when that
 * item is a DelegatingWidget wrapping a TextInputField, and does not wrap selection past either
 * end.
 */
package cip.pages;

import app.KeyPressEvent;
import app.comp.ComponentListener;
import cip.setg.ItemController;

public class ListController extends ItemController {
    public ListController(final ComponentListener widget) {
        super(widget);
    }

    public void applyKey(final KeyPressEvent keyPressEvent) {
        // Other drawables ignore the key; a current item that is not a DelegatingWidget fails the
        // cast.
        if (((DelegatingWidget) items[current]).getDrawable() instanceof TextInputField) {
            ((TextInputField) ((DelegatingWidget) items[current]).getDrawable()).applyKey(keyPressEvent);
        }
    }

    public void pressKey(final KeyPressEvent keyPressEvent) {
        if (((DelegatingWidget) items[current]).getDrawable() instanceof TextInputField) {
            ((TextInputField) ((DelegatingWidget) items[current]).getDrawable()).pressKey(keyPressEvent);
        }
    }

    protected boolean wrapsSelection() {
        return false;
    }
}
