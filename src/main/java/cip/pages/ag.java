package cip.pages;

import cip.callui.ChildManager;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import app.comp.Presenter;

/**
 * Base class of the factories that create either a <code>Presenter</code>
 * or a <code>Drawable</code> for a model value.
 */
public abstract class ag extends 
    app.comp.ComponentFactory {

    /**
     * Shared by all subclasses, so numbering runs across every factory type: a first "A" factory
     * gets "A-1", a following "B" factory gets "B-2".
     */
    private static int instanceCounter;
    /**
     * the factory name followed by the number of this instance.
     */
    protected final String factoryId;
    
    /**
     * returns the name of the factory, used to build the id.
     */
    protected abstract String getFactoryName();

    /**
     * Creates a component factory.
     */
    protected ag() {
        // Incremented only under this lock so concurrent constructors never reuse a number.
        synchronized (factoryClass == null ? (factoryClass = loadClass("cip.pages.ag")) : factoryClass) {
            // Runs before subclass fields are initialised; getFactoryName must not rely on them.
            this.factoryId = getFactoryName() + "-" + (++instanceCounter);
        }
    }

    /**
     * Tells whether this factory accepts the given object. The default
     * implementation always returns <code>false</code>.
     * 
     * @param o The object to be tested.
     * @return <code>true</code> if this factory accepts the object;
     *         <code>false</code> otherwise.
     */
    public boolean accepts(Object o) {
        // With false, DelegatingWidget creates the presenter only on demand, not when the drawable
        // is built.
        return false;
    }
  
    /**
     * Creates a presenter for the given object.
     * 
     * @return the new presenter.
     */
    public  abstract Presenter create(Object o, 
                                      String string,
                                      ChildManager childManager, 
                                      DrawParams params);

    
    /**
     * Creates a <code>Drawable</code> for the given source.
     * 
     * @param sourceSim The source of the drawable.
     * @param drawInfo The draw parameters of the drawable.
     * @return Returns a newly created Drawable.
     */
    public abstract Drawable createDrawable(IndexedSource sourceSim,
                                            DrawParams drawInfo);
    static Class factoryClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
