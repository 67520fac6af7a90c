/*
 * Draws one call line slot as a title, a subtitle with the far party's number and a state icon,
 * and sets the line key's lamps to match the call state. onAttach takes a LineFeature or a
 * StatusFeature and stores its flag, subtitle and status in change-tracking holders. onRender then
 * updates only the views whose inputs changed, and onChanged builds the three views for the
 * current draw target. onDetach loads the shared compact-mode style; onReset clears it, lights the
 * inactive lamps and destroys the views.
 */
package cip.callui;

import app.Feature;
import cip.callagent.AddressPair;
import cip.callagent.CallSnapshot;
import cip.callagent.CallState;
import cip.callagent.CallType;
import cip.callagent.LineFeature;
import cip.callagent.StatusFeature;
import cip.config.ConfigLimits;
import app.comp.DrawInformation;
import app.comp.DrawableItem;
import cip.display.r2d.Action;
import cip.display.r2d.Animation;
import cip.display.r2d.Element;
import cip.display.r2d.ImageNode;
import cip.display.r2d.Point;
import cip.display.r2d.R2d;
import cip.display.r2d.Rect;
import cip.display.r2d.SettingsStyle;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import cip.display.r2d.TouchGroup;
import cip.input.userio.InputManager;
import app.sys.SystemManager;
import cip.collections.util.BooleanHolder;
import cip.collections.util.IntegerHolder;
import cip.collections.util.StringHolder;

public class CallStatusPanel extends DrawableItem {
	private TextItem titleView;

	private TextItem subtitleView;

	private ImageNode indicatorView;

	private final StringHolder titleText;

	private final StringHolder subtitleText;

	private final IntegerHolder statusValue;

	/**
	 * One-based slot number, position + 1; getIndex turns it back into the position, so position 0
	 * gives slot 1 and index 0.
	 */
	private final int slot;

	private Feature owner2;

	/**
	 * Style shared by every panel for compact drawing; loaded by onDetach when absent and cleared
	 * by onReset.
	 */
	private static Action desktopResource;

	private int titleWidth;

	/**
	 * Forces the title to be laid out on the next render even when the label and title holders
	 * report no change.
	 */
	private boolean needsUpdate;

	/**
	 * Flag taken from the attached LineFeature; only when it is true does onRender pick a new
	 * indicator image.
	 */
	private final BooleanHolder stateFlag;

	CallStatusPanel(Feature owner, Feature parent, int position) {
		super(parent, "");
		this.titleView = null;
		this.subtitleView = null;
		this.indicatorView = null;
		this.titleText = new StringHolder();
		this.subtitleText = new StringHolder();
		this.statusValue = new IntegerHolder();
		this.titleWidth = 0;
		this.needsUpdate = false;
		this.stateFlag = new BooleanHolder();
		this.slot = position + 1;
		setOwner(owner);
		getOwner().notifyChanged();
	}

	/**
	 * Registers this panel as the feature's listener and asks it to announce its state; a null
	 * feature is stored but not registered.
	 */
	void setOwner(Feature owner) {
		this.owner2 = owner;
		if (owner != null) {
			owner.setListener(this);
			owner.notifyChanged();
		}
	}

	private void setTitle(String title) {
		this.titleText.setString(title);
	}

	protected String getTitle() {
		return this.titleText.getString();
	}

	protected boolean hasTitle() {
		// These has-methods report the holders' change state, which onRender uses to decide which
		// views need new text or icons.
		return this.titleText.isChanged();
	}

	protected void setStatus(int value) {
		this.statusValue.setInt(value);
	}

	protected int getStatus() {
		return this.statusValue.getInt();
	}

	protected boolean hasStatus() {
		return this.statusValue.isChanged();
	}

	private void setSubtitle(String text) {
		this.subtitleText.setString(text);
	}

	private String getSubtitle() {
		return this.subtitleText.getString();
	}

	private boolean hasSubtitle() {
		return this.subtitleText.isChanged();
	}

	private void setFlag(boolean value) {
		this.stateFlag.setBoolean(value);
	}

	private boolean getFlag() {
		return this.stateFlag.getBoolean();
	}

	private boolean isFlagSet() {
		return this.stateFlag.isChanged();
	}

	/**
	 * True while the line's call rings.
	 */
	protected boolean isAlerting() {
		return CallState.fromCode(getOrder()) == CallState.RINGIN;
	}

	/**
	 * Level 4 relights the lamps from the current call state and level 2 lights the fixed pair 2,
	 * 2, both before the base class sees the level.
	 */
	public void setLevel(int level) {
		if (level == 4) {
			setSoftKeysForState(getOrder());
		} else if (level == 2) {
			sendInputState(2, 2);
		}
		super.setLevel(level);
	}

	protected void onRender() {
		DrawInformation drawInformation = getDrawInfo();
		Element target = (TouchGroup)drawInformation.target;
		Rect r = (Rect)drawInformation.drawable;
		Point pt = r.getPosition();
		// Compact panels hide the indicator and paint the shared style's view at the origin with
		// the slot's size; on the root window the screen buffer paints the slot rectangle itself.
		if (isCompact()) {
			this.indicatorView.detach();
			this.indicatorView.setPainter(((SettingsStyle)desktopResource).view);
			((SettingsStyle)desktopResource).view.paintRect(new Rect(Point.ORIGIN, r.getSize()), target.getSurface(), pt, 0);
		} else {
			this.indicatorView.attach();
			this.indicatorView.setPainter(SkinManager.screenBuffer);
			SkinManager.screenBuffer.paintRect(r, target.getSurface(), pt, 0);
		}
		if (hasSubtitle()) {
			this.subtitleView.setText(getSubtitle());
			this.needsUpdate = true;
			// The subtitle column is its text width plus 10, capped at 200: a 150-wide number
			// gives 160, a 250-wide one gives 200. The title then starts at that x and takes the
			// rest of the region's width.
			if (this.subtitleView.getTextWidth() > 200) {
				this.titleWidth = 200;
			} else {
				this.titleWidth = this.subtitleView.getTextWidth() + 10;
			}
			this.subtitleView.setBounds(new Rect(SkinManager.REGION_MENU_ITEM_COPY.getLeft(), SkinManager.REGION_MENU_ITEM_COPY.getTop(), this.titleWidth, SkinManager.REGION_MENU_ITEM_COPY
					.getHeight()));
		}
		if ((hasLabel() || hasTitle() || this.needsUpdate) && this.titleView != null) {
			// A non-empty label takes precedence over the title held in titleText.
			if (getLabel().equals("")) {
				this.titleView.setText(getTitle());
			} else {
				this.titleView.setText(getLabel());
			}
			this.titleView.setBounds(new Rect(this.titleWidth, SkinManager.REGION_MENU_ITEM_COPY.getTop(), SkinManager.REGION_MENU_ITEM_COPY.getWidth() - this.titleWidth, SkinManager.REGION_MENU_ITEM_COPY
					.getHeight()));
		}
		if ((isLocked() || hasStatus() || isFlagSet()) && this.indicatorView != null) {
			if (getFlag()) {
				// An inactive line whose status is the default registry id shows the
				// message-waiting icon; any other case shows the animation stored for that state
				// code.
				if (getOrder() == CallState.INACTIVE.getId() && getStatus() == StatusFeature.DEFAULT_REGISTRY.getId()) {
					this.indicatorView.setTarget(SkinManager.iconMessageWaiting);
				} else {
					this.indicatorView.setTarget((Animation)valueAt(getOrder()));
				}
			}
			// Lamps are relit for the current state whenever this block runs, even when the flag
			// is false and the icon is kept.
			setSoftKeysForState(getOrder());
		}
		if (hasSubtitle())
			this.subtitleView.setText(getSubtitle());
		this.indicatorView.setActive(false);
		this.titleView.render(false);
		this.subtitleView.render(false);
		target.setRect(r);
	}

	/**
	 * Each call builds new title, indicator and subtitle views bound to the current touch group
	 * and moved to the drawable's position.
	 */
	protected void onChanged() {
		DrawInformation drawInformation = getDrawInfo();
		TouchGroup dlayout = (TouchGroup)drawInformation.target;
		Point pt = ((Rect)drawInformation.drawable).getPosition();
		this.titleView = new TextItem(this, dlayout, SkinManager.REGION_MENU_ITEM_COPY, "", 0, 2, SkinManager.COLOR_TEXT_DEFAULT, SkinManager.fontOverview);
		this.titleView.applyPosition(pt);
		this.titleView.setMargin(25165824);
		this.indicatorView = new ImageNode(this, dlayout, SkinManager.POINT_SOFTKEY_LEFT, SkinManager.iconOnHook, SkinManager.screenBuffer, 0);
		this.indicatorView.applyPosition(pt);
		this.indicatorView.attach();
		this.subtitleView = new TextItem(this, dlayout, SkinManager.REGION_MENU_ITEM_COPY, "", 1, 2, SkinManager.COLOR_TEXT_DEFAULT, SkinManager.fontOverview);
		this.subtitleView.applyPosition(pt);
		this.subtitleView.setMargin(25165824);
		// The new title view is laid out and filled on the next render, whatever has changed.
		this.needsUpdate = true;
	}

	// The line key lamp pattern follows the call state
	protected void setSoftKeysForState(int type) {
		// The default lamp pair is 1, 2. Active states use 2, 2; ringing uses 7, 3; local or
		// remote hold uses 3, 2; remote in use uses 2, 1.
		int left = 1;
		int right = 2;
		CallState state = CallState.fromCode(type);
		if (state.isActive()) {
			left = 2;
		} else if (state == CallState.RINGIN) {
			left = 7;
			right = 3;
		} else if (state == CallState.LOCAL_HOLD || state == CallState.REMOTE_HOLD) {
			left = 3;
		} else if (state == CallState.REMOTE_IN_USE) {
			left = 2;
			right = 1;
		}
		sendInputState(left, right);
	}

	private void sendInputState(int left, int right) {
		// The InputManager is looked up through SystemManager at each call, with its class
		// resolved once and cached.
		InputManager inputManager = (InputManager)SystemManager.getService(((inputManagerClass == null) ? (inputManagerClass = classForName("cip.input.userio.InputManager")) : inputManagerClass)).getInterface(((inputManagerClass == null) ? (inputManagerClass = classForName("cip.input.userio.InputManager")) : inputManagerClass));
		inputManager.lightLamp(3, ConfigLimits.keepValue(this.slot), left, right);
	}

	protected void onAttach(Feature item) {
		// The check is an exact class match, so subclasses of LineFeature are not handled here.
		if (item != null && item.getClass() == ((callClass == null) ? (callClass = classForName("cip.callagent.LineFeature")) : callClass)) {
			setFlag(((LineFeature)item).isFlagged());
			CallSnapshot snapshot = ((LineFeature)item).getSnapshot();
			// Inbound and forwarded calls show the second address and outbound calls the first;
			// any other call type leaves the subtitle empty.
			AddressPair number = AddressPair.EMPTY;
			if (snapshot.callType == CallType.INBOUND || snapshot.callType == CallType.FORWARD) {
				number = snapshot.second;
			} else if (snapshot.callType == CallType.OUTBOUND) {
				number = snapshot.first;
			}
			if (number != AddressPair.EMPTY) {
				// The directory number is preferred, and the display name is used when the number
				// is empty.
				setSubtitle(number.dn.equals("") ? number.displayName : number.dn);
			} else {
				setSubtitle("");
			}
			setSoftKeysForState(((LineFeature)item).getGroup());
		} else if (item.getClass() == ((dgClass == null) ? (dgClass = classForName("cip.callagent.StatusFeature")) : dgClass)) {
			// A StatusFeature only updates the status, which onRender compares with the default
			// registry id.
			setStatus(((StatusFeature)item).getGroup());
		}
	}

	public DrawInformation getDrawCompleteInformation() {
		return copyDrawInfo();
	}

	protected void onDetach() {
		if (desktopResource == null)
			desktopResource = SkinManager.getStyle(((desktopClass == null) ? (desktopClass = classForName("cip.display.r2d.SettingsStyle")) : desktopClass), 6);
	}

	protected void onReset() {
		desktopResource = null;
		setSoftKeysForState(CallState.INACTIVE.getId());
		// The three views are created together in onChanged, so titleView alone tells whether any
		// exist.
		if (this.titleView != null) {
			this.titleView.setVisible(true);
			this.indicatorView.setVisible(true);
			this.titleView.destroy();
			this.titleView = null;
			this.indicatorView.destroy();
			this.indicatorView = null;
			this.subtitleView.destroy();
			this.subtitleView = null;
		}
	}

	public int getIndex() {
		return this.slot - 1;
	}

	/**
	 * A panel drawn anywhere but on the desktop, the root window, is drawn compact.
	 */
	private boolean isCompact() {
		return getDrawInfo().target != R2d.getRootWindow();
	}

	static Class callClass;

	static Class dgClass;

	static Class desktopClass;

	static Class inputManagerClass;

	/**
	 * Resolves a class by name for the lazily filled static Class fields, turning a missing class
	 * into an unchecked NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
