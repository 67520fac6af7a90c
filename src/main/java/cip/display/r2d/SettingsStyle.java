package cip.display.r2d;

/**
 * The images of an application's screens, as SkinManager.getStyle gives them for a style index:
 * its view, its bubbles, its full display and its icon. Running it releases them.
 */
public final class SettingsStyle extends Action
{
	public final Painter view;
	public final Painter bubble;
	public final Painter bubbleSelected;
	public final Painter fullDisplay;
	public final Painter icon;

	SettingsStyle(Painter view, Painter bubble, Painter bubbleSelected, Painter fullDisplay, Painter icon)
	{
		super(null);
		this.view = view;
		this.bubble = bubble;
		this.bubbleSelected = bubbleSelected;
		this.fullDisplay = fullDisplay;
		this.icon = icon;
	}

	public void run()
	{
		if (view != null) {
			view.release();
		}
		if (bubble != null) {
			bubble.release();
		}
		if (bubbleSelected != null) {
			bubbleSelected.release();
		}
		if (fullDisplay != null) {
			fullDisplay.release();
		}
		if (icon != null) {
			icon.release();
		}
	}
}
