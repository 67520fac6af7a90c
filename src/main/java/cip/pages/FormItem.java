package cip.pages;

import app.comp.BaseComponent;
import app.comp.DrawParams;
import app.comp.Presenter;
import app.comp.Renderable;

/**
 * An item of a form that a screen keeps among its items: a row drawn in the screen that builds
 * its own presenter. The screen releases the presenter and disposes the item when it lets its
 * items go.
 */
public abstract class FormItem extends BaseComponent implements Renderable
{
    public FormItem(Object value, Class factory, String label, DrawParams info)
    {
        super(value, factory, label, info);
    }

    /**
     * The presenter the item built, null before it built one.
     */
    public final Presenter getComponent()
    {
        return component;
    }

    /**
     * Forgets the presenter; the next one is built anew.
     */
    public void dispose()
    {
        clearComponent();
    }
}
