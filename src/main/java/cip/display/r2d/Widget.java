package cip.display.r2d;

import app.Feature;
import app.comp.DrawInformation;
import app.comp.DrawParams;
import app.comp.HasGraphics;
import app.comp.IndexedSource;
import app.comp.Renderable;
import app.comp.ScreenComponent;
import app.sys.MessageRouter;
import cip.collections.util.Condition;
import cip.collections.util.Sequence;

/**
 * A screen in the window its source gives. It draws the back buffer and background of its style,
 * then the renderables of its model's list one under the other, each taking the rows it measures,
 * then its own content.
 */
public abstract class Widget extends ScreenComponent
{
	/**
	 * The source of the window and the style.
	 */
	protected final IndexedSource producer;

	/**
	 * The window the screen is drawn in, and its surface.
	 */
	protected TouchGroup canvas;
	protected TouchGroup frame;
	protected Surface surface;

	/**
	 * The style's full display and view images.
	 */
	protected Painter backBuffer;
	protected Painter background;

	private final DrawParams model;

	/**
	 * The title drawn, null until the model has one.
	 */
	private TextItem title;

	public Widget(IndexedSource producer, Feature model, int layer)
	{
		super(producer, model, layer);
		this.producer = producer;
		this.model = (DrawParams) model;
		SettingsStyle style = (SettingsStyle) producer.produce();
		// A style with no full display, as the line window's, draws over its view.
		backBuffer = style.fullDisplay != null ? style.fullDisplay : style.view;
		background = style.view;
	}

	public Widget(IndexedSource producer, Feature model)
	{
		this(producer, model, DEFAULT_LAYER);
	}

	/**
	 * Draws what the screen shows besides its renderables.
	 */
	public abstract void drawContent();

	/**
	 * Draws what lies behind the renderables.
	 */
	protected void onSetup()
	{
	}

	/**
	 * Called once the screen has its window.
	 */
	protected void initContents()
	{
	}

	/**
	 * Called when the screen is released instead of shown.
	 */
	protected void onTeardown()
	{
	}

	/**
	 * Attaching takes the window from the source.
	 */
	protected void onCreateView()
	{
		canvas = (TouchGroup) getView().target;
		frame = canvas;
		surface = canvas.getSurface();
		initContents();
	}

	/**
	 * Draws only while open: the background, the renderables laid out in the window once there
	 * are any, the content.
	 */
	public void onShown()
	{
		if (opened)
		{
			onSetup();
			if (isLoaded())
				presenter.bindDraw(new DrawInformation(rowsArea(), canvas));
			drawContent();
			onNameChanged(getName());
		}
	}

	/**
	 * The renderables start under the title, when the model has one.
	 */
	private Rect rowsArea()
	{
		Rect rows = new Rect(canvas.getLocalBounds());
		if (getName() != null && getName().length() > 0)
		{
			int below = SkinManager.REGION_TITLE_TEXT.getHeight();
			rows = new Rect(rows.getLeft(), rows.getTop() + below, rows.getWidth(), rows.getHeight() - below);
		}
		return rows;
	}

	/**
	 * The model's list changed: its elements become the renderables.
	 */
	protected void onSelected(int count)
	{
		Sequence list = model.getStyle().getList();
		setValues(list != null ? list.toArray() : new Object[0]);
	}

	/**
	 * Each renderable starts where the one before it ends, as its setDrawInfo measures it.
	 */
	public DrawInformation[] split(DrawInformation view, int count)
	{
		Renderable[] items = getHistoryArray();
		DrawInformation[] infos = new DrawInformation[count];
		Rect rows = new Rect((Rect) view.drawable);
		for (int i = 0; i < count && i < items.length; i++)
		{
			infos[i] = new DrawInformation(new Rect(rows), view.target);
			items[i].setDrawInfo(new DrawInformation(rows, view.target));
		}
		return infos;
	}

	public boolean canDraw(DrawInformation view)
	{
		return canvas != null;
	}

	public boolean isReady(DrawInformation view)
	{
		return true;
	}

	/**
	 * The window shows what was drawn.
	 */
	public void listDrawComplete(DrawInformation view)
	{
		canvas.refresh();
	}

	protected void onReset()
	{
	}

	protected void onRelease()
	{
		onTeardown();
	}

	protected void onVisibilityChanged(boolean useTransition)
	{
	}

	protected boolean onBackPressed(Condition flags)
	{
		return false;
	}

	protected void onEnter()
	{
	}

	protected void onExit()
	{
	}

	protected void onResumeScreen()
	{
	}

	protected void onSuspend()
	{
	}

	protected void onOpened()
	{
	}

	protected void onClosed()
	{
	}

	protected void onBackUnhandled()
	{
	}

	/**
	 * The model's text is the screen's title, drawn at the top of its window.
	 */
	protected void onNameChanged(String text)
	{
		if (canvas == null || text == null || (title == null && text.length() == 0))
			return;
		if (title == null)
		{
			title = new TextItem(new HasGraphics()
			{
				public MessageRouter getGraphics()
				{
					return null;
				}
			}, canvas, new Rect(SkinManager.REGION_TITLE_TEXT), "", 1, 2, Color.BLACK, SkinManager.fontTitle);
			title.setVisible(true);
			title.setTouchGroup(frame);
		}
		title.setText(text);
		title.render(false);
		title.update();
	}

	public boolean supportsTouch()
	{
		return false;
	}
}
