/*
 * A Message subclass that carries a mutable value, text and style list. Each setter can announce
 * the change. notifyChanged informs a parent listener if one is set. It then informs either a
 * separate listener or, when none is set, the Message superclass's own notification.
 */
package app.comp;

import app.FeatureListener;
import app.Message;
import cip.collections.util.ListHolder;

public class DrawParams
extends Message
{

	public DrawParams(String label, boolean mark, int kind, Object data) {
		super(label, mark, kind, data);
	}

	public DrawParams(String label, boolean mark, int kind, Object data,
			int value) {
		super(label, mark, kind, data, value);
	}

	public DrawParams(String label, boolean mark, int kind, Object data,
			int value, int index) {
		super(label, mark, kind, data, value, index);
	}

	public void setListener(FeatureListener pathHandler) {
		listener = pathHandler;
		
	}
	
	public void setParent(FeatureListener parent) { 
		this.parent = parent;
	}
	
	public void clearParent() { parent = null; }
	
	public void setValue(Object value) { setValueFlag(value, true); }
	
	/**
	 * With notify false the value changes silently, and a later notifyChanged reports it.
	 */
	public void setValueFlag(Object value, boolean notify) {
		this.value = value;
		if ( notify )
			notifyChanged();
	}
	
	public Object getValue() { return value; }
	
	public void setStyle(ListHolder styleFlags, boolean notify) {
		style = styleFlags;
		if ( notify )
			notifyChanged();
	}
	
	public ListHolder getStyle() {
		if ( style == null ) {
			// The style list is created lazily on first read, so getStyle does not return null.
			style = new ListHolder();
			style.takeList();
		}
		return style; 
	}
	
	public void setText(String text) { setTextFlag(text, true); }
	
	public void setTextFlag(String text, boolean notify) {
		this.text = text;
		if ( notify )
			notifyChanged();
	}
	
	public String getText() { return text; }
	
	public final void notifyChanged()
	{
		// The parent is told in addition to whichever of the listener or superclass notification
		// follows.
		if ( parent != null )
			parent.onFeatureChanged(this);

		// Superclass notification runs only when no listener is set.
		if ( listener != null )
			listener.onFeatureChanged(this);
		else
			super.notifyChanged();
	}
	
	private FeatureListener parent, listener;
	private Object value;
	/**
	 * Text starts as an empty string rather than null.
	 */
	private String text = "";
	private ListHolder style;
}
