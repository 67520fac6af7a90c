package cip.display.r2d;

/**
 * The images of the line view, as SkinManager.getStyle gives them: the view and its call bubbles.
 * They are the skin's own images, which running it releases.
 */
public final class LineStyle extends Action
{
	public final Painter lineView;
	public final Painter callBubble;
	public final Painter callBubbleSelected;
	public final Painter callBubbleDial;

	LineStyle(Painter lineView, Painter callBubble, Painter callBubbleSelected, Painter callBubbleDial)
	{
		super(null);
		this.lineView = lineView;
		this.callBubble = callBubble;
		this.callBubbleSelected = callBubbleSelected;
		this.callBubbleDial = callBubbleDial;
	}

	public void run()
	{
		if (lineView != null) {
			lineView.release();
		}
		if (callBubble != null) {
			callBubble.release();
		}
		if (callBubbleSelected != null) {
			callBubbleSelected.release();
		}
		if (callBubbleDial != null) {
			callBubbleDial.release();
		}
	}
}
