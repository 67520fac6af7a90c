/*
 * Base for drawable items tied to a Feature owner. It mirrors the owner's label, group and data
 * into change-tracking holders and renders when it is both started and busy. setDrawInfo2 marks
 * the item busy and, only for unequal draw information, resets the holders and calls onChanged.
 * onStart and onStop toggle a started flag under the object's lock, calling onDetach or onReset
 * once per transition. Values are read from a ValueStore service looked up at construction.
 */
package app.comp;

import app.CallRecord;
import app.Feature;
import app.FeatureListener;
import app.sys.MessageRouter;
import app.sys.SystemManager;
import cip.collections.util.BooleanHolder;
import cip.collections.util.GenericHolder;
import cip.collections.util.IntegerHolder;
import cip.collections.util.StringHolder;

public abstract class DrawableItem implements Activatable, FeatureListener, HasGraphics
{
	/**
	 * Stores the mirrored label; hasLabel reports this holder's change state.
	 */
	private StringHolder listeners = new StringHolder();

	/**
	 * Receives owner data through addItem, while timers holds the order set by setOrder.
	 */
	private GenericHolder events = new GenericHolder();
	private IntegerHolder timers = new IntegerHolder();

	private final BooleanHolder flags;
	{
		// flags holds the busy value, and isDirtyFlag reads its change state rather than its
		// value.
		flags = new BooleanHolder(false);
	}

	/**
	 * Looked up once per instance at construction. A missing ValueStore class raises
	 * NoClassDefFoundError.
	 */
	private final ValueStore renderer = (ValueStore) SystemManager.getService(rendererClass != null ? rendererClass : (rendererClass = loadClass("app.comp.ValueStore"))).getInterface(rendererClass != null ? rendererClass : (rendererClass = loadClass("app.comp.ValueStore")));

	private DrawInformation lastInfo;
	private boolean started = false;

	protected Feature owner;
	private final BooleanHolder state = new BooleanHolder();

	private final String label;

	protected ScreenListener2 graphics;

	public final void setGraphics(ScreenListener2 graphics) { 
		this.graphics = graphics; 
	}

	protected final boolean isStateSet() {
		return state.isChanged();
	}

	protected final boolean isStateTrue() {
		return state.getBoolean();
	}

	protected final void setStateFlag(boolean value) {
		state.setBoolean(value);
	}


	/**
	 * attachTo registers this item as the owner's listener before the label is set. A null owner
	 * throws NullPointerException there.
	 */
	public DrawableItem(Feature owner, String label)
	{
		attachTo(owner);
		this.label = label;
	}

	/**
	 * Leaves owner null, so setLevel, setIndex and setVisible do nothing until attachTo is called.
	 */
	public DrawableItem() {
		label = "";
	}
	
	public final String getName() {
		return label;
	}

	public void attachTo(Feature owner) {
		this.owner = owner;
		owner.setListener(this);
		
	}


	public Feature getOwner() {
		return owner;
	}

	public void setLevel(int index) {
		if ( owner != null )
			owner.showHelp(index);
	}

	public final void setIndex(int index) {
		if ( owner != null )
			owner.setHelpId(index);
	}

	/**
	 * Visibility is forwarded to the owner as its enabled state.
	 */
	public final void setVisible(boolean state) {
		if ( owner != null )
			owner.setEnabled(state);
	}

	protected final void setBusy(boolean state) {
		flags.setBoolean(state);
	}

	protected final boolean isBusy() {
		return flags.getBoolean();
	}

	protected final boolean isDirtyFlag() {
		return flags.isChanged();
	}

	protected final void setLabel(String label) {
		listeners.setString(label);
	}

	protected final String getLabel() {
		return listeners.getString();
	}

	protected final boolean hasLabel() {
		return listeners.isChanged();		
	}

	protected final void addItem(Object item) {
		events.update(item);
	}

	public final void setOrder(int order) {
		timers.setInt(order);
	}

	protected final int getOrder() {
		return timers.getInt();
	}

	protected final boolean isLocked() {
		return timers.isChanged();
	}

	public final void setDrawInfo2(DrawInformation info) {

		// Busy is set even when the info is unchanged, so a later onBind can still render.
		flags.setBoolean(true);

		// On the first call lastInfo is null, equals returns false, and the change path runs.
		// Because serials are ignored, a clone of the current info counts as unchanged.
		if ( ! info.equals(lastInfo) ) {

			lastInfo = info;

			// The holders are reset before onChanged runs.
			resetCaches();

			onChanged();

		}
	}

	protected void resetCaches()
	{
		listeners.reset();
		events.reset();
		timers.reset();
	}

	protected abstract void onChanged();

	public final void markDirty() {
		flags.setBoolean(true);
	}

	public abstract DrawInformation getDrawCompleteInformation();


	protected final Object getValueFor(CallRecord record) {
		return renderer.getValue(record);
	}

	protected final Object valueAt(int index) {
		return renderer.valueAt(index);
	}
	

	public void onStart() {
		synchronized ( this ) {
			// Only the first onStart after construction or after onStop calls onDetach; repeated
			// starts are ignored.
			if ( ! started  ) {
				onDetach();
	
				started = true;
			}
		}
	}

	public void onStop() {
		synchronized ( this ) {
			if ( started ) {

				started = false;

				// Busy is cleared before onReset, so onBind will not render until the item is both
				// started and busy again.
				setBusy(false);

				onReset();
			}
		}
	}


	protected abstract void onDetach();

	protected abstract void onReset();

	public final DrawInformation copyDrawInfo() {
		// Returns a clone of the stored info, or null when none has been set.
		return lastInfo != null ? cloneRecord(lastInfo) : null;
	}

	private DrawInformation cloneRecord(DrawInformation info) {
		DrawInformation result = info;
		try {
			result = (DrawInformation) info.clone();
		}
		catch (CloneNotSupportedException e) { }
		return result;
	}

	public final void onFeatureChanged(Feature owner) {

		// Owner fields are copied only for the attached owner. Any other feature still gets
		// onAttach and is bound to this listener.
		if ( owner == this.owner ) {
			setLabel(owner.getLabel());
			setOrder(owner.getGroup());
			setVisible(owner.isEnabled());
			addItem(owner.getData());
		}

		onAttach(owner);

		// Registers this item as the listener of whichever feature reported the change.
		owner.setListener(this);

		onBind();

	}

	protected void onBind() {
		
		synchronized ( this ) 
		{
			// Rendering requires both started and busy, checked under the same lock that onStart
			// and onStop use.
			if ( isStarted() && isBusy() ) {
				onRender();
			}
		}
		
	}

	protected abstract void onAttach(Feature owner);

	protected boolean isStarted() {
		return started;
	}

	protected abstract void onRender();

	/**
	 * Defaults to inactive unless a subclass overrides it.
	 */
	public boolean isActive() {
		return false;
	}

	protected final DrawInformation getDrawInfo() {
		return lastInfo;
	}

	protected void clearDrawInfo() {
		lastInfo = null;
	}


	public MessageRouter getGraphics() {
		
		// Returns null while no graphics listener is set.
		return graphics != null ? graphics.getState() : null;
		
	}

	
	static Class rendererClass;
	
	static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } 
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
	}
}
