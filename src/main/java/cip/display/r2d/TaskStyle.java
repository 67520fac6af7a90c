package cip.display.r2d;

/**
 * An application's task bar images, as SkinManager.getStyle gives them for a style index: its
 * icon, bubble and tab. Running it releases them.
 */
public final class TaskStyle extends Action
{
	public final Painter icon;
	public final Painter bubble;
	public final Painter tab;

	TaskStyle(Painter icon, Painter bubble, Painter tab)
	{
		super(null);
		this.icon = icon;
		this.bubble = bubble;
		this.tab = tab;
	}

	public void run()
	{
		if (icon != null) {
			icon.release();
		}
		if (bubble != null) {
			bubble.release();
		}
		if (tab != null) {
			tab.release();
		}
	}
}
