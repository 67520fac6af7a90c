/*
 * Edits a short text inside a menu item, in one of two modes fixed at construction. With
 * delegateToBase, drawing and lifecycle calls go to the base class, and key edits go to a
 * TextInputField taken from the first history entry. Otherwise the field keeps its own caption
 * text and cursor index: setFullData loads them, the edit methods change them and then call
 * renderer.onValue and onShown, and drawContent renders them through textView, which initContents
 * must create first.
 */
package ui.dir;

import app.Feature;
import app.MessageBox;
import app.MessageQueue;
import app.comp.HasGraphics;
import app.comp.IndexedSource;
import app.sys.MessageRouter;
import app.sys.SystemManager;
import cip.display.r2d.Color;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import cip.l10n.Phrases;
import cip.pages.DelegatingWidget;
import cip.pages.MenuItemDrawable;
import cip.pages.MenuItemInfo;
import cip.pages.Named;
import cip.pages.TextInputField;

public class EditField extends MenuItemDrawable implements Named, HasGraphics
{
	public static final int CURSOR_START = 0;
	public static final int CURSOR_END = -1;

	/**
	 * insertText accepts input only while the current text is shorter than this; otherwise it
	 * shows a message.
	 */
	private static final int MAX_LENGTH = 32;

	private String text = "";

	private TextItem textView;
	private boolean detached = false;
	private int cursorMode;
	private boolean delegateToBase = false;
	private final MessageQueue mq;
	private MessageBox message;
	/**
	 * Number of characters before the cursor, kept between 0 and text.length() by the editing
	 * methods below.
	 */
	int cursorIndex = 0;

	/**
	 * Caches the Class of app.MessageQueue, so classForName runs only the first time it is needed.
	 */
	static Class class$cip$app$bk;

	public EditField(IndexedSource source, Feature feature, int cursorMode, boolean delegateToBase)
	{
		super(source, feature);

		this.cursorMode = cursorMode;
		this.delegateToBase = delegateToBase;

		// The service registered under MessageQueue is asked for its MessageQueue interface;
		// showMessage posts through this queue.
		mq = (MessageQueue) SystemManager.getService(class$cip$app$bk != null ? class$cip$app$bk
			: (class$cip$app$bk = classForName("app.MessageQueue"))).getInterface(
			class$cip$app$bk != null ? class$cip$app$bk : (class$cip$app$bk = classForName("app.MessageQueue")));
	}

	public EditField(IndexedSource source, Feature feature)
	{
		// The cursor starts after the last character of the caption.
		this(source, feature, CURSOR_END, false);
	}

	public EditField(IndexedSource source, Feature feature, boolean delegateToBase)
	{
		this(source, feature, CURSOR_END, delegateToBase);
	}

	protected boolean isEditable()
	{
		// detached is set only when initContents found no frame and fell back to the canvas.
		if (detached)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	protected boolean isFocusable()
	{
		if (detached)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	protected void layoutChildren()
	{
		if (frame != null)
		{
			frame.moveTo(canvas.getLocalBounds(), Point.ORIGIN);

			canvas.refresh();
		}
	}

	public void drawContent()
	{
		if (delegateToBase)
		{
			super.drawContent();
		}
		else
		{
			// Builds the shown string with an underscore at the cursor: text "abc" with
			// cursorIndex 1 becomes "a_bc", and empty text gives just "_".
			String textBeforeCursor = "";
			String textAfterCursor = "";

			if (cursorIndex > 0)
			{
				textBeforeCursor = text.substring(0, cursorIndex);
			}
			if (text.length() > 0)
			{
				textAfterCursor = text.substring(cursorIndex, text.length());
			}

			textView.setText(textBeforeCursor + "_" + textAfterCursor);

			textView.render(false);
			textView.update();
		}
	}

	public void setFullData(Object fullData)
	{
		if (delegateToBase)
		{
			super.setFullData(fullData);
		}
		else
		{
			MenuItemInfo info = (MenuItemInfo) fullData;

			text = info.getCaption();

			// CURSOR_START puts the cursor before the first character and CURSOR_END after the
			// last; any other cursorMode leaves cursorIndex as it was.
			if (cursorMode == CURSOR_START)
			{
				cursorIndex = 0;
			}
			else
			{
				if (cursorMode == CURSOR_END)
				{
					cursorIndex = text.length();
				}
			}
			attach();
		}
	}

	protected void initContents()
	{
		// Without a frame the field falls back to the canvas and is marked detached, which
		// makes it neither editable nor focusable.
		if (frame == null)
		{
			frame = canvas;
			detached = true;
		}

		if (delegateToBase)
		{
			super.initContents();
		}
		else if (textView == null)
		{
			// Built only once, so calling initContents again keeps the same TextItem; drawContent,
			// onReset, onClosed and onOpened use it without a null check.
			textView =
				new TextItem(this, canvas, new Rect(SkinManager.REGION_TITLE_TEXT_WIDE), "", 1,
					2, Color.BLACK, SkinManager.fontMenuItem);

			textView
				.setPosition(new Point(0, SkinManager.REGION_MODE_WINDOW.getHeight() / 2));

			textView.setVisible(true);

			textView.setTouchGroup(frame);
		}
	}

	protected void onReset()
	{
		if (delegateToBase)
		{
			super.onReset();
		}
		else
		{
			textView.setText("");
		}
	}

	protected void fullOpen()
	{
		if (delegateToBase)
		{
			super.fullOpen();
		}
		else
		{
			frame.setEnabled(true);
			frame.show();
			frame.refresh();
		}
	}

	protected void fullClose()
	{
		if (delegateToBase)
		{
			super.fullClose();
		}
		else
		{
			frame.setEnabled(false);
			frame.hide();
		}
	}

	protected boolean isDelegating()
	{
		if (delegateToBase)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	protected void onClosed()
	{
		if (delegateToBase)
		{
			super.onClosed();
		}
		else
		{
			textView.setVisible(false);
		}
	}

	protected void onOpened()
	{
		if (delegateToBase)
		{
			super.onOpened();
		}
		else
		{
			textView.render(false);
		}
	}

	public void moveCursorRight()
	{
		// Stops at text.length(), the place after the last character.
		if (cursorIndex != text.length())
		{
			cursorIndex++;
			onShown();
		}
	}

	public void onIdle()
	{	
	}

	public void insertText(String s)
	{
		if (delegateToBase)
		{
			// Only the first character of s reaches the input field, so s must not be empty here.
			DelegatingWidget widget = (DelegatingWidget) getHistoryArray()[0];

			if (widget.getDrawable() instanceof TextInputField)
			{
				((TextInputField) widget.getDrawable()).append2(s.charAt(0));
			}
		}
		else if (text.length() < MAX_LENGTH)
		{
			String textBeforeCursor = "";
			String textAfterCursor = "";

			// Splits at the cursor and puts s between the halves: text "ac", cursor 1 and s "b"
			// give "abc" with the cursor at 2.
			if (cursorIndex > 0)
			{
				textBeforeCursor = text.substring(0, cursorIndex);
			}

			if (text.length() > 0)
			{
				textAfterCursor = text.substring(cursorIndex, text.length());
			}

			text = textBeforeCursor + s + textAfterCursor;

			// The cursor moves past the inserted text.
			cursorIndex += s.length();

			renderer.onValue(this);
			onShown();
		}
		else
		{
			// The text stays unchanged when full; a phrase from Phrases is shown instead.
			showMessage(Phrases.getPhrase(684));
		}
	}

	private void showMessage(String s)
	{
		// Removing the earlier box first means at most one message from this field waits in the
		// queue.
		if (message != null)
			mq.remove(message);

		message = new MessageBox(s, 3);

		mq.post(message, 3000L);
	}

	public void deleteForward()
	{
		if (delegateToBase == false)
		{
			// nothing to delete when the cursor is already behind the last character
			if (text != null && text.length() > 0 && cursorIndex < text.length())
			{
				String textBeforeCursor = "";
				String textAfterCursor = "";

				if (cursorIndex > 0)
				{
					textBeforeCursor = text.substring(0, cursorIndex);
				}

				// Skips the character right after the cursor: "abc" with cursor 1 becomes "ac",
				// and the cursor stays at 1.
				textAfterCursor = text.substring(cursorIndex + 1, text.length());

				text = textBeforeCursor + textAfterCursor;

				renderer.onValue(this);
				onShown();
			}
		}
	}

	public void deleteBackward()
	{
		if (delegateToBase)
		{
			DelegatingWidget widget = (DelegatingWidget) getHistoryArray()[0];
			if (widget.getDrawable() instanceof TextInputField)
			{
				((TextInputField) widget.getDrawable()).onBackspaceKey();
			}
		}
		else if (text != null && text.length() > 0)
		{
			// Removes the character before the cursor: "abc" with cursor 2 becomes "ac", and the
			// cursor moves to 1. At cursor 0 the text is rebuilt unchanged.
			String textBeforeCursor = "";
			String textAfterCursor = "";

			if (cursorIndex > 0)
			{
				textBeforeCursor = text.substring(0, cursorIndex - 1);
			}

			textAfterCursor = text.substring(cursorIndex, text.length());

			text = textBeforeCursor + textAfterCursor;

			if (cursorIndex > 0)
			{
				cursorIndex--;
			}

			renderer.onValue(this);
			onShown();
		}
	}

	public String name()
	{
		if (delegateToBase == false)
			return text;
		else
			return "";
	}

	public MessageRouter getGraphics()
	{
		return renderer.getState();
	}

	public boolean supportsTouch()
	{
		if (delegateToBase)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so it can be called within
	 * the constructor's argument expression.
	 */
	static Class classForName(String x0) {
		try {
			return Class.forName(x0);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
