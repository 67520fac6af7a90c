package cip.display.r2d;

/**
 * An action created for an {@link Owner}.
 */
public abstract class Action
{
    private Action() {}

    public abstract void run();

    /**
     * Subclasses must pass an Owner, but it is not stored.
     */
    public Action(Owner own) {
        this();
    }
}
