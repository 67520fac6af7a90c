/*
 * Keeps up to 36 items with the desktop position each occupies, in two parallel arrays filled by
 * addSlot and compacted by reloadDesktop. initContents builds one draw area per configured slot
 * from the skin's line regions, paints the background and subscribes to the desktop property. Each
 * change of that property repaints the desktop image and then each recorded item whose position is
 * a real slot. onStop forgets all items and slot areas, unsubscribes, and repaints the bare
 * desktop unless the system state is 1.
 */
package cip.callui;

import app.Feature;
import cip.config.ConfigLimits;
import app.comp.BaseScreen;
import app.comp.DrawInformation;
import app.comp.DrawableItem;
import app.comp.IndexedSource;
import cip.display.r2d.Color;
import cip.display.r2d.Element;
import cip.display.r2d.ImageResource;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TouchGroup;
import cip.display.r2d.Widget;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.setg.DesktopProperty;
import app.sys.SystemManager;
import cip.collections.util.DoublyLinkedList;

/**
 * Paints the desktop image behind the line slots and repaints it, with the slots' items, when the
 * desktop property changes.
 */
final class DesktopPanel extends Widget implements IPropertyListener {
	private DoublyLinkedList cache;

	/**
	 * Desktop position of each recorded item; only the first count entries are in use, and at most
	 * 36 fit.
	 */
	private int[] positions;

	private int count;

	/**
	 * The item drawn at each recorded position, in the same order.
	 */
	private DrawableItem[] items = new DrawableItem[36];

	/**
	 * Read once from ConfigLimits; positions at or past this number have no draw area.
	 */
	private final int slotCount;

	/**
	 * Where each slot of the desktop is drawn: its region and the desktop's window.
	 */
	private DrawInformation[] drawSlots;

	public DesktopPanel(IndexedSource owner, Feature source) {
		super(owner, source);
		this.cache = new DoublyLinkedList();
		this.positions = new int[36];
		this.count = 0;
		this.slotCount = ConfigLimits.getSlotCount();
	}

	public void drawContent() {
		this.canvas.refresh();
	}

	public void onStop() {
		this.count = 0;
		// Emptied along with count, so the repaint below draws the desktop image without any slot.
		this.drawSlots = new DrawInformation[0];
		try {
			SystemManager.getPropertyServices().removeListener(this, "device.settings.desktop");
			// The repaint is skipped when the system state property is 1; a PropertyException
			// anywhere in this block is swallowed.
			if (((IntegerProperty)SystemManager.getPropertyServices().getProperty("device.system.systemstate")).getValue() != 1) {
				propertyChanged((DesktopProperty)SystemManager.getPropertyServices().getProperty("device.settings.desktop"));
			}
		} catch (PropertyException pe) {}
	}

	protected void initContents() {
		this.drawSlots = new DrawInformation[this.slotCount];
		Rect[] regions = SkinManager.getLineRegions();
		// Slot i takes the i-th skin line region, so the skin must supply at least slotCount
		// regions.
		for (int i = 0; i < this.slotCount; i++)
			this.drawSlots[i] = new DrawInformation(regions[i], this.canvas);
		this.background.paint(this.surface, Point.ORIGIN);
		try {
			SystemManager.getPropertyServices().addListener(this, "device.settings.desktop");
		} catch (PropertyException pe) {}
		this.canvas.release();
	}

	public void setFullData(Object object) {}

	public void listDrawComplete(DrawInformation drawInfo) {}

	public void fullOpen() {}

	public void fullClose() {}

	protected void onResume() {}

	public void onDestroy() {}

	// Repaints the background and the separator line of one slot
	void drawSlot(int position) {
		DrawInformation drawInformation = this.drawSlots[position];
		Element target = (TouchGroup)drawInformation.target;
		Rect r = (Rect)drawInformation.drawable;
		r.getPosition();
		// The slot is filled with the shadow colour and given a one-pixel black line along its
		// bottom edge, then copied to the target window's surface.
		SkinManager.screenBuffer.fillRect(r, Point.ORIGIN, SkinManager.COLOR_SHADOW, 0, 4);
		SkinManager.screenBuffer.drawLine(r.getLeft(), r.getBottom(), r.getLeft() + r.getWidth(), r.getBottom(), 1, Color.BLACK, 0);
		SkinManager.screenBuffer.paintRect(r, target.getSurface(), r.getPosition(), 1024);
	}

	void addSlot(int position, DrawableItem item) {
		this.positions[this.count] = position;
		this.items[this.count] = item;
		this.count++;
		System.out.println((new StringBuffer("CallUI - add() position ")).append(position).append(" ").append(item.getOwner().getLabel()).append(" .").toString());
		// Only positions below slotCount get a draw area; other items are recorded and marked
		// dirty but never painted by this panel.
		if (position < this.slotCount) {
			drawSlot(position);
			item.setDrawInfo2(this.drawSlots[position]);
		} else {
			item.markDirty();
		}
	}

	void reloadDesktop(Feature view) {
		// Drops the position of the view's item, then repaints the desktop and the remaining
		// slots with their items.
		int i = 0;
		while (i < this.count && this.items[i].getOwner() != view)
			i++;
		if (i < this.count) {
			this.count--;
			// Example: with count 3 and a match at i 1, count becomes 2 and one entry moves down
			// from index 2 to 1 in both arrays.
			System.arraycopy(this.positions, i + 1, this.positions, i, this.count - i);
			System.arraycopy(this.items, i + 1, this.items, i, this.count - i);
		}
		try {
			propertyChanged(SystemManager.getPropertyServices().getProperty("device.settings.desktop"));
		} catch (PropertyException pe) {}
	}

	protected boolean usesBuffering() {
		return false;
	}

	public boolean supportsTouch() {
		return false;
	}

	public void propertyChanged(Property property) {
		DesktopProperty desktopProperty = (DesktopProperty)property;
		ImageResource desktop = (ImageResource)desktopProperty.getResource();
		// The desktop image is painted first, so the slots drawn after it sit on top.
		SkinManager.paint(desktop);
		for (int i = 0; i < this.count; i++) {
			if (this.positions[i] < this.slotCount) {
				System.out.println((new StringBuffer("Desktop Property Changed: position ")).append(i).toString());
				drawSlot(this.positions[i]);
				// The item is drawn again over its new background.
				this.items[i].markDirty();
				this.items[i].onFeatureChanged(this.items[i].getOwner());
			}
		}
		this.canvas.release();
		// The paint covered the soft-key row too.
		BaseScreen.redrawSoftKeys();
	}

	public void propertyAdded(Property property) {}

	public void propertyRemoved(Property property) {}
}
