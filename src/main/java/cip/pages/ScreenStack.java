package cip.pages;

import app.comp.ComponentBase2;
import app.comp.ComponentProxy;
import app.comp.ComponentView;
import app.comp.Drawable;
import app.comp.Presenter;
import app.comp.Renderable;
import app.comp.ScreenComponent;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.input.userio.KeyPadKey;
import com.bravavex.hmvc.Event;
import com.bravavex.hmvc.EventForwarder;

import java.util.Vector;

/**
 * The screens an application shows, the first at the bottom, as they stack up when entries are
 * opened and close back down; each an Entry. A menu's view asks, through the application's keys,
 * to close its screen on 2097177 and to open the screen of an entry on 2097203.
 */
public final class ScreenStack
{
	private final Vector screens = new Vector();

	private final KeyRelay keys;

	public ScreenStack(KeyRelay keys)
	{
		this.keys = keys;
	}

	/**
	 * The screen on top, null when none is shown.
	 */
	public Entry top()
	{
		return screens.isEmpty() ? null : (Entry) screens.lastElement();
	}

	public boolean isEmpty()
	{
		return screens.isEmpty();
	}

	public int size()
	{
		return screens.size();
	}

	/**
	 * Is the view that of the screen on top?
	 */
	public boolean isTop(ComponentView view)
	{
		return top() != null && top().view == view;
	}

	/**
	 * The screen joins the stack; a routed one asks to close and to open others through the keys.
	 */
	public void add(Entry entry, boolean routed)
	{
		screens.addElement(entry);
		if (routed)
		{
			final ComponentView view = entry.view;
			view.addRoute(2097177, new EventForwarder()
			{
				public void handleEvent(Event e)
				{
					keys.post(KeyRelay.CLOSE, view, null);
				}
			});
			view.addRoute(2097203, new EventForwarder()
			{
				public void handleEvent(Event e)
				{
					keys.post(KeyRelay.OPEN, view, e.getData());
				}
			});
		}
	}

	/**
	 * The screen on top closes and leaves the stack.
	 */
	public Entry pop()
	{
		Entry entry = top();
		entry.hide();
		screens.removeElementAt(screens.size() - 1);
		return entry;
	}

	/**
	 * Does the presenter show the screen?
	 */
	public static boolean shows(Presenter presenter, ScreenComponent screen)
	{
		return presenter.getSource() instanceof ComponentProxy && ((ComponentProxy) presenter.getSource()).getAction() == screen;
	}

	/**
	 * A screen shown, the page and view it belongs to, and the row that has the focus: all the rows
	 * of the page, of which the screen shows those from first on that fit. Rows are numbered as the
	 * screen draws them, from 0 at the top.
	 */
	public static final class Entry
	{
		public final ComponentBase2 page;
		public final ComponentView view;
		public final ComponentProxy proxy;
		public final Presenter presenter;
		/** An item's screen, opened for editing, rather than a menu. */
		public final boolean editor;
		public int focus = -1;
		/** The page has built its rows. */
		public boolean built = false;
		public Renderable[] rows = new Renderable[0];
		public int first = 0;

		public Entry(ComponentBase2 page, ComponentView view, Presenter presenter, boolean editor)
		{
			this.page = page;
			this.view = view;
			this.proxy = (ComponentProxy) view.getHandler();
			this.presenter = presenter;
			this.editor = editor;
		}

		/**
		 * The rows of a screen whose page the application does not keep.
		 */
		public Entry(ComponentProxy proxy)
		{
			this.page = null;
			this.view = null;
			this.proxy = proxy;
			this.presenter = null;
			this.editor = false;
		}

		/**
		 * Closes the screen. The row the screen was opened from is drawn as closed too; a screen
		 * not opened from a row drawn in a menu has no row to draw.
		 */
		public void hide()
		{
			if (proxy.getData().copyDrawInfo() == null)
				proxy.setData(null);
			proxy.setEnabled(false, null);
		}

		/**
		 * Are these the rows the screen shows, from the first one on?
		 */
		public boolean shows(Renderable[] items)
		{
			boolean same = items.length == rows.length - first;
			for (int i = 0; same && i < items.length; i++)
				same = items[i] == rows[first + i];
			return same;
		}

		/**
		 * The page put a new list of rows on its screen (as a page does when its list arrives):
		 * the rows are taken again from the top, and the focus goes to the first one.
		 */
		public void sync()
		{
			if (editor)
				return;
			Renderable[] shown = proxy.getItems();
			if (!shows(shown))
			{
				rows = shown;
				first = 0;
				focus = -1;
				if (shown.length > 0)
					focus(0);
			}
		}

		public void up()
		{
			if (rows.length > 0)
				focus(focus > 0 ? focus - 1 : rows.length - 1);
		}

		public void down()
		{
			if (rows.length > 0)
				focus(focus < rows.length - 1 ? focus + 1 : 0);
		}

		/**
		 * A digit picks the row of that number, which takes the focus; false for a key that picks
		 * none.
		 */
		public boolean pick(KeyPadKey key)
		{
			int row = key.keyCode.symbol - '0';
			if (row < 0 || row >= rows.length || key.keyCode.symbol > '9')
				return false;
			focus(row);
			return true;
		}

		/**
		 * The row that has the focus, when it is an entry.
		 */
		public DelegatingWidget focusedRow()
		{
			if (focus >= 0 && focus < rows.length && rows[focus] instanceof DelegatingWidget)
				return (DelegatingWidget) rows[focus];
			return null;
		}

		/**
		 * The focus leaves the row it was on and goes to the row given, which the screen scrolls
		 * to.
		 */
		public void focus(int index)
		{
			if (focus >= 0 && focus < rows.length && focus != index)
			{
				Drawable left = drawableOf(rows[focus]);
				rows[focus].onDraw();
				// Numbered as the screen numbers the rows it shows.
				if (left != null && left.copyDrawInfo() != null && focus >= first)
					rows[focus].wrapAt(focus - first, left.copyDrawInfo());
			}
			focus = index;
			if (index < first)
			{
				first = index;
				scroll();
			}
			while (first < index && !fits(index))
			{
				first++;
				scroll();
			}
			Drawable reached = drawableOf(rows[index]);
			if (reached != null && reached.copyDrawInfo() != null)
				rows[index].insertAt(index - first, reached.copyDrawInfo());
		}

		/**
		 * The screen shows the rows from the first one on.
		 */
		public void scroll()
		{
			Object[] shown = new Object[rows.length - first];
			System.arraycopy(rows, first, shown, 0, shown.length);
			proxy.getAction().setValues(shown);
		}

		/**
		 * Does the row end within the screen? A row is as high as the space up to the next one;
		 * the last one as high as the one before it.
		 */
		private boolean fits(int index)
		{
			Rect row = boundsOf(rows[index]);
			if (row == null)
				return true;
			int height;
			if (index + 1 < rows.length && boundsOf(rows[index + 1]) != null)
				height = boundsOf(rows[index + 1]).getTop() - row.getTop();
			else if (index > first && boundsOf(rows[index - 1]) != null)
				height = row.getTop() - boundsOf(rows[index - 1]).getTop();
			else
				height = 0;
			return row.getTop() + height <= SkinManager.modeWindow.getLocalBounds().getHeight();
		}

		private static Rect boundsOf(Renderable row)
		{
			Drawable drawable = drawableOf(row);
			if (drawable == null || drawable.copyDrawInfo() == null || !(drawable.copyDrawInfo().drawable instanceof Rect))
				return null;
			return (Rect) drawable.copyDrawInfo().drawable;
		}

		private static Drawable drawableOf(Renderable row)
		{
			return row instanceof DelegatingWidget ? ((DelegatingWidget) row).getDrawable() : null;
		}
	}
}
