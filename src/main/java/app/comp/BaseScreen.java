package app.comp;

import app.ButtonCode;
import app.Feature;
import app.FeatureListener;
import app.FeatureRef;
import app.Message;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;
import cip.callui.ChildManager;
import cip.display.r2d.Color;
import cip.display.r2d.LineStyle;
import cip.display.r2d.Point;
import cip.display.r2d.R2d;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import cip.display.r2d.TouchGroup;

import java.util.Vector;

/**
 * The screen of a presenter: a view that shows its items, the drawables its page fills, one under
 * the other in the line window, below those of the screens shown before it, and the soft keys of
 * its application's window in the soft-key row.
 * <p>
 * It listens to its items as their ScreenListener2, and to what they show: whenever the page
 * changes an item's feature, the soft keys are drawn again, since the page sets them along with
 * it. A screen with items takes its page along: shown, it activates the page (2097185), which
 * then hands its features to the window; taken down, it deactivates it (2097186).
 */
public abstract class BaseScreen extends ComponentView implements ScreenListener2, FeatureListener
{
	/**
	 * The drawables the screen shows, top to bottom.
	 */
	public final Vector items = new Vector();

	/**
	 * The labels of the soft-key row, one per soft key, shared by every screen: they show the
	 * window's soft keys, whichever page gave them.
	 */
	private static TextItem[] softKeyLabels = null;

	/**
	 * The screens that show items in the line window, in the order they came: their items are laid
	 * out one under the other in that order, and the window shows while there are any.
	 */
	private static final Vector windowScreens = new Vector();

	/**
	 * The screen in the line window whose page last gave the window its soft keys, null with none.
	 */
	private static BaseScreen front = null;

	/**
	 * The manager of the idle window, whose soft keys the row shows with no screen in front.
	 */
	private static ChildManager idle = null;

	private final RootFeature rootFeature = new RootFeature();

	private boolean shown = false;

	protected BaseScreen(ComponentListener listener)
	{
		super(listener);
	}

	/**
	 * The features of the screen's buttons.
	 */
	protected final RootFeature getRootFeature()
	{
		return rootFeature;
	}

	/**
	 * A screen with items comes in front: its page is told so, the items are laid out and the soft
	 * keys drawn. A screen with nothing to show leaves the window as it is.
	 */
	protected void onEnter()
	{
		shown = true;
		if (!items.isEmpty())
		{
			postEvent(2097185, "");
			showWindow(this, true);
			bringToFront();
			layoutAll();
		}
		updateSoftKeys(true, "");
	}

	/**
	 * Taken down after its page, which took its soft keys along: the row shows what is left.
	 */
	protected void onExit()
	{
		updateSoftKeys(true, "");
		shown = false;
		for (int i = 0; i < items.size(); i++)
		{
			((Drawable) items.elementAt(i)).onStop();
		}
		if (!items.isEmpty())
		{
			postEvent(2097186, "");
			BaseScreen next = showWindow(this, false);
			layoutAll();
			// The screen left in front gives the window its soft keys again.
			if (next != null)
			{
				next.postEvent(2097185, "");
				next.updateSoftKeys(true, "");
			}
		}
	}

	/**
	 * The screen's page gives the window its soft keys from now on.
	 */
	public final void bringToFront()
	{
		synchronized (windowScreens)
		{
			front = this;
		}
	}

	/**
	 * The screen whose soft keys the window shows, null with none.
	 */
	public static BaseScreen getFront()
	{
		synchronized (windowScreens)
		{
			return front;
		}
	}

	/**
	 * The idle window's soft keys show in the row whenever no screen is in front.
	 */
	public static void setIdle(ChildManager manager)
	{
		synchronized (windowScreens)
		{
			idle = manager;
		}
	}

	/**
	 * The row shows the soft keys of the screen in front, or with none those of the idle window.
	 */
	public static void showFrontSoftKeys()
	{
		BaseScreen screen;
		ChildManager manager;
		synchronized (windowScreens)
		{
			screen = front;
			manager = idle;
		}
		if (screen != null)
		{
			showSoftKeys(screen.getManager());
		}
		else if (manager != null)
		{
			showSoftKeys(manager);
		}
	}

	/**
	 * Adds the screen to the line window or takes it out; taking out the front screen puts the last
	 * one left in front, which is returned.
	 */
	private static BaseScreen showWindow(BaseScreen screen, boolean show)
	{
		synchronized (windowScreens)
		{
			if (show && !windowScreens.contains(screen))
			{
				windowScreens.addElement(screen);
				if (windowScreens.size() == 1)
				{
					SkinManager.lineWindow.show();
					SkinManager.lineWindow.setEnabled(true);
				}
			}
			else if (!show && windowScreens.removeElement(screen))
			{
				if (windowScreens.isEmpty())
				{
					SkinManager.lineWindow.hide();
				}
				if (front == screen)
				{
					front = windowScreens.isEmpty() ? null : (BaseScreen) windowScreens.lastElement();
					return front;
				}
			}
			return null;
		}
	}

	protected void onResume()
	{
		if (!shown)
		{
			onEnter();
		}
	}

	protected void onPause()
	{
	}

	/**
	 * The page asked for a refresh: the items are drawn again, and the soft keys.
	 */
	protected void refresh()
	{
		if (shown)
		{
			if (!items.isEmpty())
			{
				layoutAll();
			}
			updateSoftKeys(true, "");
		}
	}

	/**
	 * The line window gets its background again, then the items of each screen in it, each item
	 * at the top of what the one before it left.
	 */
	private static void layoutAll()
	{
		TouchGroup window = SkinManager.lineWindow;
		((LineStyle) SkinManager.getStyle(LineStyle.class, SkinManager.STYLE_INDEX_LINE)).lineView.paint(window
			.getSurface(), Point.ORIGIN);
		DrawInformation area = new DrawInformation(new Rect(0, 0, window.getBounds().getWidth(), window.getBounds()
			.getHeight()), window);
		Object[] screens;
		synchronized (windowScreens)
		{
			screens = new Object[windowScreens.size()];
			windowScreens.copyInto(screens);
		}
		for (int i = 0; i < screens.length; i++)
		{
			area = ((BaseScreen) screens[i]).layoutItems(area);
		}
		window.refresh();
	}

	/**
	 * Lays the items out from the top of the area; what they leave of it is returned.
	 */
	private DrawInformation layoutItems(DrawInformation area)
	{
		for (int i = 0; i < items.size(); i++)
		{
			Drawable item = (Drawable) items.elementAt(i);
			if (item.getSettings() instanceof DrawParams)
			{
				((DrawParams) item.getSettings()).setParent(this);
			}
			item.onStart();
			item.redraw();
			// Each item gets a place of its own, since an item may rewrite its place into what it
			// leaves.
			area = copy(item.wrapAt(i, copy(area)));
			item.show();
		}
		return area;
	}

	private static DrawInformation copy(DrawInformation info)
	{
		try
		{
			return (DrawInformation) info.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return info;
		}
	}

	/**
	 * Draws the labels of the window's soft keys, as the page set them, in the soft-key row; a
	 * screen not in front, or of an application behind another, leaves the row as it is.
	 */
	public void updateSoftKeys(boolean active, String label)
	{
		if (!active || getManager() == null || !getManager().isForeground())
		{
			return;
		}
		showSoftKeys(getManager());
	}

	/**
	 * Draws the labels of the soft keys of the manager's window in the soft-key row.
	 */
	public static void showSoftKeys(ChildManager manager)
	{
		TextItem[] labels = getSoftKeyLabels();
		for (int i = 0; i < labels.length; i++)
		{
			Feature feature = manager.findFeature(new FeatureRef(i));
			String text = feature != null && feature.getLabel() != null ? feature.getLabel() : "";
			// A label is drawn only when it changes, over what lies behind it.
			if (!text.equals(labels[i].getText()))
			{
				labels[i].setText(text);
				labels[i].update();
			}
		}
	}

	/**
	 * The row was painted over: its labels with a text are drawn again.
	 */
	public static void redrawSoftKeys()
	{
		TextItem[] labels = getSoftKeyLabels();
		for (int i = 0; i < labels.length; i++)
		{
			if (!"".equals(labels[i].getText()))
			{
				labels[i].update();
			}
		}
	}

	private static synchronized TextItem[] getSoftKeyLabels()
	{
		if (softKeyLabels == null)
		{
			HasGraphics none = new HasGraphics()
			{
				public MessageRouter getGraphics()
				{
					return null;
				}
			};
			softKeyLabels = new TextItem[SkinManager.softKeyRegions.length];
			for (int i = 0; i < softKeyLabels.length; i++)
			{
				softKeyLabels[i] = new TextItem(none, R2d.getRootWindow(), SkinManager.softKeyRegions[i], "", 2, 2,
					Color.BLACK, SkinManager.fontSoftKey);
				softKeyLabels[i].setPainter(SkinManager.screenBuffer);
			}
		}
		return softKeyLabels;
	}

	//
	// ScreenListener2: what the items tell their screen
	//

	public void onNotify(boolean isVisible, String label)
	{
	}

	public void onValue(Object value)
	{
	}

	public void onOpenChanged(boolean isOpen)
	{
	}

	public void onHiddenChanged(boolean isShown)
	{
	}

	public void onActiveChanged(boolean needsRefresh)
	{
	}

	public void onFinish()
	{
	}

	/**
	 * An item took another size: the ones under it move.
	 */
	public void onTitleChanged(String category)
	{
		if (shown)
		{
			layoutAll();
		}
	}

	public void onChanged()
	{
	}

	/**
	 * The page changed what an item shows.
	 */
	public void onFeatureChanged(Feature feature)
	{
		if (shown)
		{
			updateSoftKeys(true, "");
		}
	}

	public Proxy createSink(MessageFamily family, MessageSink2 sink)
	{
		return getManager().createSink(family, sink);
	}

	public void releaseSink(Proxy proxy)
	{
		getManager().releaseSink(proxy);
	}

	/**
	 * The router of the application the screen belongs to, which the items' animations run on.
	 */
	public MessageRouter getState()
	{
		return getManager() != null ? getManager().getRouter() : null;
	}

	/**
	 * The features of the screen's buttons: the soft keys are the window's first features, in
	 * order; a button with none gets a feature of its own that presses nothing.
	 */
	public final class RootFeature
	{
		private final Feature none = new Message("", false, Feature.STATE_NONE, null);

		public Feature featureFor(ButtonCode button)
		{
			Feature feature = null;
			if (getManager() != null)
			{
				if (button == ButtonCode.FIRST_SOFT_KEY)
				{
					feature = getManager().findFeature(new FeatureRef(0));
				}
				else if (button == ButtonCode.SECOND_SOFT_KEY)
				{
					feature = getManager().findFeature(new FeatureRef(1));
				}
			}
			return feature != null ? feature : none;
		}
	}
}
