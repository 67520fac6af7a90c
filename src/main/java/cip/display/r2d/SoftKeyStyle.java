package cip.display.r2d;

/**
 * The soft key images of an application, as SkinManager.getStyle gives them for a style index:
 * the key, the key held down, the disabled key and the "more" key. Running it releases them.
 */
public final class SoftKeyStyle extends Action
{
	public final Painter softKey;
	public final Painter keyDown;
	public final Painter disabled;
	public final Painter more;

	SoftKeyStyle(Painter softKey, Painter keyDown, Painter disabled, Painter more)
	{
		super(null);
		this.softKey = softKey;
		this.keyDown = keyDown;
		this.disabled = disabled;
		this.more = more;
	}

	public void run()
	{
		if (softKey != null) {
			softKey.release();
		}
		if (keyDown != null) {
			keyDown.release();
		}
		if (disabled != null) {
			disabled.release();
		}
		if (more != null) {
			more.release();
		}
	}
}
