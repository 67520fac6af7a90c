/*
 * Renders one call entry on a 2D display surface, with a layout chosen from the call's state.
 * updateDisplay is the per-frame path: it adopts the pending call data, derives caller strings,
 * icons and the priority overlay from the CallAgentFeature, swaps in the DisplayItem for the
 * current state, and pushes changes through that item's refresh methods between clearFrame and
 * drawFrame. createControls builds the shared text and graphic items once, and every per-mode
 * DisplayItem borrows them and reads owner fields such as primaryLine, statusCode, currentIcon and
 * pageArea. Lifecycle order: onAttach stores the call data, onChanged records position and builds
 * controls, and onReset tears them down through isActive.
 */
package cip.callui;

import app.Feature;
import cip.callagent.CallAgentFeature;
import cip.callagent.CallId2;
import cip.callagent.CallState;
import cip.callagent.CallType;
import cip.callagent.Precedence;
import cip.callagent.SecurityLevel;
import app.comp.DrawInformation;
import app.comp.Drawable;
import app.comp.Producer;
import cip.display.r2d.Animation;
import cip.display.r2d.Color;
import cip.display.r2d.FlaggedItem;
import cip.display.r2d.ImageNode;
import cip.display.r2d.LineStyle;
import cip.display.r2d.Painter;
import cip.display.r2d.Point;
import cip.display.r2d.R2d;
import cip.display.r2d.Rect;
import cip.display.r2d.ShapeView;
import cip.display.r2d.SkinManager;
import cip.display.r2d.Size;
import cip.display.r2d.Surface;
import cip.display.r2d.TextItem;
import cip.display.r2d.Ticker;
import cip.display.r2d.TouchGroup;
import cip.l10n.Phrases;

/**
 * A Drawable that owns one set of shared display items and exactly one active DisplayItem at a
 * time; the mode of that item is tracked in currentMode.
 */
public final class CallItemDisplay extends Drawable {
    /**
     * Taken from the LineStyle draw state in the constructor; fullArea's width is the threshold
     * isCompact compares against.
     */
    private final Painter fullArea;
    private final Painter compactArea;
    /**
     * Set only in createControls, where activeArea is compactArea and inactiveArea is fullArea;
     * selectArea chooses between them.
     */
    private Painter activeArea;
    private Painter inactiveArea;
    /**
     * Null until onChanged runs; layoutItems and every mode's applyOrigin dereference it, so a
     * mode item must not be built or laid out before the first onChanged.
     */
    private Point origin = null;
    /**
     * Set by onChanged from the draw info; onDetach builds controls only once this is non-null,
     * and isCompact returns false while it is null.
     */
    private Rect pendingBounds = null;
    /**
     * Recomputed by layoutItems on each relayout; matches uses it for hit testing and drawFrame
     * copies it into the renderer rect after construction or relayout.
     */
    private Rect itemBounds = new Rect(0,0,0,0);

    /**
     * Overwritten on each update pass with the feature's precedence and compared with
     * lastPrecedence to decide whether the priority overlay must change.
     */
    private Precedence callState = Precedence.ROUTINE;

    /**
     * Replaced by pendingCallData at the start of every updateDisplay and cleared by onReset; the
     * helper methods that read it assume it is non-null.
     */
    private CallInfoHolder callData;
    /**
     * Written by onAttach; both onAttach and updateDisplay are synchronized, so the handoff into
     * callData does not interleave with an update pass.
     */
    private CallInfoHolder pendingCallData;

    private boolean ready;
    private boolean shown;
    /**
     * Becomes true when onDetach builds controls and false in onReset; updateDisplay returns
     * before drawing while it is false.
     */
    private boolean active;

    /**
     * True from the start of createControls until isActive tears the items down; onPaused and
     * onResumed do nothing while it is false because the items are still null.
     */
    private boolean initialized = false;

    // Device control variables
    private static Surface screenBounds;
    /**
     * Both device fields are static, so every instance shares them and the most recent
     * createControls overwrites them; screenBounds.getState() serves as the lower limit in
     * setDrawInfo and layoutItems.
     */
    private static TouchGroup renderer2;

    // Text items containers
    private FlaggedItem statusText;
    /**
     * Each shared item is created hidden in createControls, borrowed by whichever mode items use
     * it, and destroyed and nulled by isActive.
     */
    private TextItem nameText;
    private TextItem numberText;
    private TextItem callerText;
    private TextItem timeText;
    private TextItem durationText;

    // Graphic items
    private ImageNode progressBar;
    /**
     * avatarImage carries the priority overlay (pageArea) in the caller, lines and full modes;
     * secondaryImage is used only by the detail mode.
     */
    private ShapeView avatarImage;
    private ShapeView secondaryImage;
    private Ticker headerBox;

    // Display item manager
    private DisplayItem displayItem;

    /**
     * The mode the current display item was built for; the inert item is MODE_NONE.
     */
    private int currentMode = MODE_NONE;

    // Display modes
    private static final int MODE_NONE = 0;
    /**
     * Which mode each call state selects is decided in swapDisplayForState; any value without its
     * own case in swapDisplay, including MODE_NONE, gets the inert item.
     */
    private static final int MODE_STATUS = 1;
    private static final int MODE_CALLER = 2;
    private static final int MODE_NUMBER = 3;
    private static final int MODE_DETAIL = 4;
    private static final int MODE_LINES = 5;
    private static final int MODE_FULL = 6;
    private static final int MODE_MAX = 10;

    private static final int MARGIN = 5;

    /**
     * stateIcon is chosen on each pass, while currentIcon is the one last pushed to the item;
     * refreshCallState runs only when the two differ.
     */
    private Animation stateIcon;
    private Painter currentArea;
    /**
     * Decimal text of the call instance value, or empty when the instance is NONE; the caller,
     * number, lines and full modes show it in callerText.
     */
    private String statusCode = "";
    /**
     * Copied from the feature's isRecording flag; in the connected and hold states it selects the
     * detail mode over the caller or number mode.
     */
    private boolean isCallerMode = false;
    /**
     * Any of these three flags, or the base class dirty flag, makes the next updateDisplay
     * recompute currentArea and relayout; all three are cleared afterwards.
     */
    private boolean dirtyState = false;
    private boolean dirtyLayout = false;
    private boolean redrawNeeded = false;
    /**
     * True only for a forwarded call whose built lines carry a third entry; it selects the full
     * mode on ringing in and makes updateDisplay skip updateTitles.
     */
    private boolean detailsShown = false;

    private Animation currentIcon;

    // Call data
    private String primaryLine = "";
    /**
     * Raw caller strings copied from the feature by updateStatusFromCall, which buildLines and
     * updateTitles then reformat in place for display.
     */
    private String secondaryLine = "";
    private String tertiaryLine = "";
    private String tertiaryDetail = "";
    private String detailLine = "";
    private String detailTitle = "";

    /**
     * Four slots filled in order by buildLines; the full mode shows all four, and the branches in
     * buildLines can add at most four entries, so the index stays in bounds.
     */
    private String[] lines = new String[4];
    /**
     * Last dialed string handed to the item; a change triggers resetText and a screen update.
     */
    private String pageTitle = "";
    /**
     * Priority overlay image chosen from the precedence; it stays null until a precedence other
     * than ROUTINE is first seen.
     */
    private Painter pageArea;

    /**
     * These copies are taken during field initialization, before the constructor body runs, so
     * ready and shown are false and currentArea is still null here.
     */
    boolean initReady = ready;
    boolean initShown = shown;
    Painter initArea = currentArea;
    /**
     * Starts at ROUTINE, copied from callState's initializer, so a first pass at routine
     * precedence does not enter the overlay branch in updateDisplay.
     */
    Precedence lastPrecedence = callState;

    // Display classes, resolved lazily by name
    static Class statusDisplayClass;
    /**
     * None of these fields is assigned in this class; loadClass is the helper that resolves a
     * class by name.
     */
    static Class blankDisplayClass;
    static Class fullDisplayClass;
    static Class numberDisplayClass;
    static Class linesDisplayClass;
    static Class callerDisplayClass;
    static Class detailDisplayClass;

    // methods
    public CallItemDisplay(String name, Producer producer, Feature owner) {
	// The draw state must be a LineStyle or the casts below throw; the full layout is the starting
	// area until createControls selects one.
	super(name,producer,owner);

        fullArea = ((LineStyle)drawState).lineView;
        compactArea = ((LineStyle)drawState).callBubble;
	currentArea = fullArea;
    }

    /**
     * Swapping to MODE_NONE installs the inert item, whose initializer runs onPaused and hides
     * every shared item; nothing happens if that item is already in place.
     */
    public final void onHide() {
	if (displayItem != null && currentMode != MODE_NONE)
	    swapDisplay(MODE_NONE);
    }

    /**
     * Only forwards a change notification to the settings object.
     */
    public void onFeatureInvoked() {
       getSettings().notifyChanged();
    }

    /**
     * The dirty flag makes the next update pass relayout the current item.
     */
    public void onShow() {
        this.graphics.onHiddenChanged(false);
        dirtyState = true;
    }

    /**
     * Defers the work to the next updateDisplay rather than redrawing now.
     */
    public void invalidate() {
       dirtyState = true;
    }

    /**
     * Returns the dialed string of the current call, or an empty string when there is no call
     * data, so callers can compare it without a null check.
     */
    private String currentPageTitle() {
	if (this.callData != null)
	    return this.callData.getDialed();
	return "";
    }

    /**
     * Copies caller strings from the feature according to routing: inbound and forwarded calls use
     * the first entry of the line info, outbound and unknown calls use the second. Any other
     * routing leaves the strings and detailsShown unchanged. callData must be non-null.
     */
    private final void updateStatusFromCall() {
        // Check call routing and query for caller information text
        CallAgentFeature aFeature = (CallAgentFeature)callData.getData();
        CallType ctData = aFeature.getRouting();

        if (ctData == CallType.INBOUND || ctData == CallType.FORWARD) {
            secondaryLine = aFeature.getLineInfo().first.displayName;
            primaryLine = aFeature.getLineInfo().first.dn;

            // If there is call forwarding, show the source and target calls.
            if (ctData == CallType.FORWARD) {
                // Source and target of the forward feed the detail and tertiary fields; buildLines
                // then replaces primaryLine and secondaryLine with formatted lines[0] and
                // lines[1].
                detailTitle = aFeature.getSourceCall().dn;
                tertiaryLine = aFeature.getTargetCall().dn;
                detailLine = aFeature.getSourceCall().displayName;
                tertiaryDetail = aFeature.getTargetCall().displayName;
                buildLines();
                // Details count as shown when the third built line is non-empty, which is the slot
                // the tertiary or detail line lands in when two caller lines come first.
                if (!lines[2].equals("") && !lines[2].equals(""))
                    detailsShown = true;
                else
                    detailsShown = false;
            } else {
                // Plain inbound calls never use the full mode.
                detailsShown = false;
            }
        } else if (ctData == CallType.OUTBOUND || ctData == CallType.UNKNOWN) {
            // Outbound and unknown calls show the second party, and they never enable details.
            secondaryLine = aFeature.getLineInfo().second.displayName;
            primaryLine = aFeature.getLineInfo().second.dn;
            detailsShown = false;
        }
    }

    /**
     * Fills lines in order with whatever entries apply, then blanks the rest. Example: focused,
     * primary "100", highlighted with secondary "Ann", visible with tertiary "200" and detail
     * "Bob", detail disabled gives nameFormat("100"), "(Ann)", tertiaryFormat("200") + " (Bob)",
     * and "".
     */
    private void buildLines() {

        // Format the call detail lines based on which items are available
        boolean focused = callData.isFocused();
        int index = 0;

        // The primary caller appears only when the call is focused.
        if (!primaryLine.equals("") && focused)
            lines[index++] = Phrases.nameFormat.format(primaryLine);
        
        if (callData.isHighlighted()) {
            // The secondary name is formatted as a name when it is the first entry and wrapped in
            // parentheses when it follows the primary line.
            if ( !secondaryLine.equals("") )
                if (index == 0)
                    lines[index++] = Phrases.nameFormat.format(secondaryLine);
                else
                    lines[index++] = "(" + secondaryLine + ")";
            else if ( !primaryLine.equals(Phrases.getPhrase(154)) )
                lines[index++] = Phrases.getPhrase(319);
        }

        // lines[0] is always assigned, so the first slot never keeps text from an earlier call.
        if (index == 0) lines[index++] = Phrases.getPhrase(705);

        if (callData.isVisible()) { 
            // The tertiary number is shown only when focused; its detail is appended in
            // parentheses to the entry just written at index-1.
            if (!tertiaryLine.equals("") && focused) {
                lines[index++] = Phrases.tertiaryFormat.format(tertiaryLine);
                if (!tertiaryDetail.equals(""))
                    lines[index-1] += " (" + tertiaryDetail + ")";
            } else if (!tertiaryDetail.equals("")) {
                lines[index++] = Phrases.tertiaryFormat.format(tertiaryDetail);
            } else {
                lines[index++] = Phrases.tertiaryFormat.format(Phrases.getPhrase(319));
            }
        }

        // The detail entry follows the same rules as the tertiary entry: title when focused,
        // detail alone otherwise, and phrase 319 when both are empty.
        if (callData.isDetailEnabled()) {
            if (!detailTitle.equals("") && focused) {
                lines[index++] = Phrases.detailFormat.format(detailTitle);
                if (!detailLine.equals(""))
                    lines[index-1] += " (" + detailLine + ")";
            } else if (!detailLine.equals("")) {
                lines[index++] = Phrases.detailFormat.format(detailLine);
            } else {
                lines[index++] = Phrases.detailFormat.format(Phrases.getPhrase(319));
            }
        }

        // Slots past the last entry are cleared so shorter results do not leave stale text from a
        // previous pass.
        for (int i = index; i < lines.length; i++) {
            lines[i] = "";
        }

        // primaryLine and secondaryLine now hold the formatted first two lines, which is what the
        // caller-oriented modes display.
        this.primaryLine = lines[0];
        this.secondaryLine = lines[1];

        // Pushes the new text to the current item; items that do not support a given refresh
        // ignore it.
        displayItem.refreshCaller();
        displayItem.refreshNumber();
        displayItem.resetText();
        displayItem.refreshTime();
    }

    /**
     * Formats primaryLine by direction and fills secondaryLine. Example: primary "" and secondary
     * "Ann" gives inboundFormat("Ann") with an empty second line; primary "100" and secondary
     * "Ann" gives a formatted "100" with "(Ann)".
     */
    private final void updateTitles(CallAgentFeature aFeature) {
        // display the caller ID
        // if the primary line is empty, the secondary line is shown in its place
        // if neither is available, phrase 319 is shown

        boolean multi = true;

        // The raw secondary value is saved before the branches below clear it, because the
        // multi-line case later rebuilds secondaryLine from this copy.
        String tmpLine = this.primaryLine;
        String tmpSecondary = this.secondaryLine;

        // A lone secondary name moves up into the primary slot, so only one line is shown.
        if (this.primaryLine.equals("") && !(this.secondaryLine.equals(""))) {
            tmpLine = this.secondaryLine;
            this.secondaryLine = "";
            multi = false;
        } else if (this.primaryLine.equals("") && this.secondaryLine.equals("")) {
            // With neither string present, phrase 319 takes the primary slot.
            multi = false;
            tmpLine = Phrases.getPhrase(319);
            this.secondaryLine = "";
        }

        // Only OUTBOUND routing gets the outbound format; every other routing uses the inbound
        // one.
        if (aFeature.getRouting() == CallType.OUTBOUND)
            this.primaryLine = Phrases.outboundFormat.format(tmpLine);
        else
            this.primaryLine = Phrases.inboundFormat.format(tmpLine);

        // The caller line is refreshed before secondaryLine is rewritten, so refreshCaller sees
        // only the new primaryLine.
        displayItem.refreshCaller();

        if (multi) {
            // An empty secondary stays empty instead of turning into an empty pair of parentheses.
            if ( (tmpSecondary != null) && (tmpSecondary.equals("")) )
                this.secondaryLine = tmpSecondary; 
            else
                this.secondaryLine = "(" + tmpSecondary + ")";
        } else {
            this.secondaryLine = "";
        }

        displayItem.refreshNumber();
    }

    /**
     * A compact item draws with activeArea and a full-width one with inactiveArea; both are null
     * until createControls assigns them.
     */
    private final Painter selectArea() {
        if (isCompact())
            return activeArea;

        return inactiveArea;
    }

    /**
     * Mutates the Rect held in dInfo so it covers the space from the item's bottom edge down to
     * the screen limit. Example: top 100, item height 50, limit 240 gives top 150 and height 90;
     * when the bottom would pass the limit, the height becomes 0 at the limit.
     */
    public DrawInformation setDrawInfo(DrawInformation dInfo) {
	if (displayItem == null) return dInfo;

	// The drawable must be a Rect or this cast throws.
	Rect bounds = (Rect)dInfo.drawable;

	// see if visible
	int y = bounds.getTop();
	// The item height comes from the current mode's fixed size, which is 0 for the inert item.
	int height = displayItem.getSize().getHeight();
	int maxBottom = screenBounds.getState();
	int bottom = y+height;

	if (bottom > maxBottom) {
	    bottom = maxBottom;
	}

	bounds.setHeight(maxBottom-bottom);
	bounds.setTop(bottom);

	return dInfo;
    }

    /**
     * The owner must be a CallInfoHolder; it becomes the live call data only on the next
     * updateDisplay.
     */
    protected synchronized void onAttach(Feature owner) {
        pendingCallData = (CallInfoHolder)owner;
    }

    /**
     * Builds controls and marks the item active once bounds are known; onChanged calls it whenever
     * the item is not active.
     */
    protected final void onDetach() {
	if (!active && (pendingBounds !=null)) {
	    createControls();
	    active = true;
	}
    }

    /**
     * Hides all ten shared items, and does nothing before createControls because the items do not
     * exist yet.
     */
    protected void onPaused() {
        if (!initialized)
            return;
        headerBox.setVisible(false);
        statusText.setVisible(false);
        progressBar.setVisible(false);
        callerText.setVisible(false);
        nameText.setVisible(false);
        numberText.setVisible(false);
        timeText.setVisible(false);
        durationText.setVisible(false);
        avatarImage.setVisible(false);
        secondaryImage.setVisible(false);
    }

    /**
     * The redraw flag is set even before initialization, so the first update pass after controls
     * exist still relays out.
     */
    protected void onResumed() {
        redrawNeeded = true;
        if (!initialized)
            return;
        if (displayItem != null)
            displayItem.showContents();
    }

    /**
     * Builds the shared items and the inert display item once; initialized is set first, so a
     * second call returns at once and the inert item's onPaused call sees the items as
     * initialized.
     */
    public void createControls() {
        if(initialized)
            return;
	initialized = true;

	// The draw info target must be a TouchGroup; both static device fields are replaced for every
	// instance.
	this.renderer2 = (TouchGroup)getDrawInfo().target;
	this.screenBounds = renderer2.getSurface();

        // The areas are chosen before the items are built because progressBar's constructor
        // receives currentArea.
        activeArea = compactArea;
        inactiveArea = fullArea;
        currentArea = selectArea();

	// Every item is created hidden; a mode's showContents attaches the ones it uses when it is
	// built.
	this.headerBox = new Ticker(this, renderer2,  SkinManager.tickerLayer, 0L, 0, 2, Color.WHITE, SkinManager.fontTimer, 2);
	this.headerBox.setHandle(SkinManager.tickerFlags);
	this.headerBox.setVisible(false);
	this.headerBox.setMargin(25165824);

   	this.statusText = new FlaggedItem(this, renderer2, SkinManager.fontStatus, currentPageTitle(), 1, 2, Color.BLACK, SkinManager.fontCallerId, 24);
	this.statusText.setVisible(false);
        this.statusText.setHandle(536870912);

        this.progressBar = new ImageNode(this, renderer2,SkinManager.skinRect.getPosition(), SkinManager.iconOffHook, currentArea, 0);
        this.progressBar.setVisible(false);

	this.callerText = new TextItem(this, renderer2,SkinManager.marginLarge,"",2,2,Color.WHITE, SkinManager.fontMenuItemNumber);
	this.callerText.setMargin(25165824);
	this.callerText.setHandle(536870912);
	this.callerText.setVisible(false);

	this.nameText = new TextItem(this, renderer2,SkinManager.marginMedium,"",1,2,Color.BLACK, SkinManager.fontCallerId);
	this.nameText.setMargin(25165824);
        this.nameText.setVisible(false);
        this.nameText.setHandle(536870912);

	this.numberText = new TextItem(this, renderer2,SkinManager.marginSmall,"",1,2,Color.BLACK, SkinManager.fontCallerId);
	this.numberText.setMargin(25165824);
        this.numberText.setVisible(false);
        this.numberText.setHandle(536870912);

	this.timeText = new TextItem(this, renderer2,SkinManager.marginTiny,"",1,2,Color.BLACK, SkinManager.fontCallerId);
	this.timeText.setMargin(25165824);
        this.timeText.setVisible(false);
        this.timeText.setHandle(536870912);

	this.durationText = new TextItem(this, renderer2,SkinManager.marginWide,"",1,2,Color.BLACK, SkinManager.fontCallerId);
	this.durationText.setMargin(25165824);
        this.durationText.setVisible(false);
        this.durationText.setHandle(536870912);

        this.avatarImage = new ShapeView(this, renderer2,SkinManager.avatarBounds, null, SkinManager.imgBlank, Point.ORIGIN);
	this.avatarImage.setVisible(false);
	this.avatarImage.setHandle(536870912);

        this.secondaryImage = new ShapeView(this, renderer2,SkinManager.secondaryBounds, null, SkinManager.imgChecked, Point.ORIGIN);
	this.secondaryImage.setVisible(false);
	this.secondaryImage.setHandle(536870912);

        // The inert item matches MODE_NONE, so the first state change in swapDisplayForState
        // always builds a real mode item.
        currentMode = MODE_NONE;
        this.displayItem = new DisplayItem() {
        	private final CallItemDisplay owner = CallItemDisplay.this;
        	private final Size size = new Size(0,0);

                {
            	// The inert item's initializer hides every shared item through the owner.
            	owner.onPaused();
                }

		public final void relayout() { }
		public final void refreshHeader() { }
		public final void refreshCallState() { }
		public final void resetText() { }
		public final void refreshCaller() { }
		public final void refreshNumber() { }
		public final void refreshTime() { }
		public final void refreshArea() { }
		public final void reapplyStyle() { }
		public final void animate(long d) { }
		public final void release() { }

		// For the inert item, hiding means hiding every shared item through onPaused.
		public final void hide() {
	            owner.onPaused();
		}

		public final void showContents() {	}
	
		public final void clearFrame() {
	            R2d.batchBegin(536870912);
		}

		public final void drawFrame() {
	            R2d.batchEnd(536870912);
		}

		public final Size getSize() {
	            return size;
		}
            };
    }

    /**
     * Tears down controls despite its name: it clears initialized, hides and releases the current
     * item, then destroys and nulls each shared item so the next createControls rebuilds them. It
     * always returns true.
     */
    public boolean isActive() {
        if (!initialized) return true;
        initialized = false;

        // Delete items
        if (displayItem != null) {
            // Hide runs before release because release drops the item's references to the shared
            // items.
            displayItem.hide();
            displayItem.release();
        }

        // Each null check lets a partial teardown, or a second call, proceed without a
        // NullPointerException.
        if (headerBox != null) {
            headerBox.destroy();
            headerBox=null;
        }

        if (callerText != null) {
            callerText.destroy();
            callerText=null;
        }

        if (nameText != null) {
            nameText.destroy();
            nameText=null;
        }

        if (numberText != null) {
            numberText.destroy();
            numberText=null;
        }

        if (timeText != null) {
            timeText.destroy();
            timeText=null;
        }

        if (durationText != null) {
            durationText.destroy();
            durationText=null;
        }

        if (progressBar != null) {
            progressBar.destroy();
            progressBar=null;
        }

        if (avatarImage != null) {
            avatarImage.destroy();
            avatarImage=null;
        }

        if (statusText != null) {
            statusText.destroy();
            statusText=null;
        }

        if (secondaryImage != null) {
            secondaryImage.destroy();
            secondaryImage=null;
        }

        return true;
    }

    /**
     * Reports whether the shared items currently exist, which swapDisplay checks before hiding the
     * outgoing item.
     */
    public boolean isCreated() {
	return initialized;
    }

    /**
     * Drawing the item is one update pass.
     */
    protected void performDraw() {
        // Drawing and rendering both run the same full update pass.
        updateDisplay();
    }

    protected void onRender() {
        updateDisplay();
    }

    /**
     * An item given a place narrower than the full view is drawn in the compact layout.
     */
    private boolean isCompact() {
        // Strictly narrower than the full area is compact; equal width counts as full.
        return pendingBounds != null && pendingBounds.getWidth() < fullArea.getSize().getWidth();
    }

    /**
     * Destroys the controls, then resets the active state; pendingCallData is kept, so the next
     * update pass still finds the attached call.
     */
    protected final void onReset() {
	isActive();
	if (active) {
	    active = false;
	    callData = null;
            origin = null;
	}
    }

    /**
     * Records the new bounds and origin, builds controls if needed, and moves the current item's
     * parts to the new origin; dirtyLayout makes the next update relayout at that position.
     */
    protected void onChanged() {
	pendingBounds = (Rect)getDrawInfo().drawable;
	this.origin = pendingBounds.getPosition();
	if (!active) onDetach();
        // Covers the case where the controls were destroyed while active stayed true, which
        // onDetach would not rebuild.
        if (!initialized) createControls();
	if (displayItem == null) {
	    System.out.println("CallItemDisplay.onSetLocation  UNEXPECTED null displayItem");
	} else {
            displayItem.reapplyStyle();
	}
        dirtyLayout = true;
    }

    /**
     * Runs setDrawInfo on the result of copyDrawInfo.
     */
    public DrawInformation getDrawCompleteInformation() {
	return setDrawInfo(copyDrawInfo());
    }

    /**
     * Hit test against the bounds from the last layoutItems; loc must be a Point.
     */
    public boolean matches(Object loc) {
        return itemBounds.contains((Point)loc);
    }

    /**
     * One full update pass, synchronized with onAttach. Its order matters: the strings and mode
     * are settled before the relayout, and every refresh happens between clearFrame and drawFrame.
     */
    public synchronized void updateDisplay() {
        // The call data must have been attached first; a null here makes the getData call below
        // throw.
        this.callData = this.pendingCallData;
	if (!initialized) createControls();

	// if we don't know about this call, silently ignore
	CallAgentFeature aFeature = (CallAgentFeature)this.callData.getData();
	// Unknown calls and inactive items leave the frame untouched; no early return follows the
	// clearFrame below, so each batch that is begun is also ended.
	if (aFeature == null || !this.active) return;

        // The call state is decoded from the feature's group code and drives both the icon and the
        // mode selection.
        CallState tmpCA = CallState.fromCode(aFeature.getGroup());
        CallType ctData = aFeature.getRouting();

        if (displayItem != null)
            displayItem.clearFrame();

	// Icon priority: connected and encrypted comes first, then connected and authenticated, then
	// the per-state value from getValueFor.
	if (tmpCA == CallState.CONNECTED && aFeature.getPrimaryLine() == SecurityLevel.ENCRYPTED) {
            this.stateIcon = SkinManager.iconSecureCall;
        } else if(tmpCA == CallState.CONNECTED && aFeature.getSecondaryLine() == SecurityLevel.AUTHENTICATED) {
            this.stateIcon = SkinManager.iconAuthenticatedCall;
        } else {
            this.stateIcon = (Animation)getValueFor(tmpCA);
        }
        // Both the recording flag and the caller strings must be current before
        // swapDisplayForState, because the mode choice and the new item's initializer read them.
        isCallerMode = aFeature.isRecording();
        updateStatusFromCall();

	// The header is refreshed only when the instance text changes, for example from "" to "2" when
	// an instance appears.
	if (aFeature.getCallInstance() != CallId2.NONE) {
	    String newStatus = Integer.toString(aFeature.getCallInstance().getValue());
	    if (!statusCode.equals(newStatus)) {
		statusCode = newStatus;
		displayItem.refreshHeader();
	    }
	} else {
	    if (!statusCode.equals("")) {
		statusCode = "";
		displayItem.refreshHeader();
	    }
	}


        // Forwarded calls keep the lines from buildLines, so the generic title formatting is
        // skipped for them.
        if (!detailsShown && ctData != CallType.FORWARD) {
            updateTitles(aFeature);
        }

        swapDisplayForState(tmpCA);

        // currentArea is recomputed before relayout because layoutItems and applyRenderer draw
        // with it.
        if (this.isDirtyFlag() || dirtyState || dirtyLayout || redrawNeeded)  {
            currentArea = this.selectArea();
            if (this.isStateTrue())
                displayItem.showContents();
            displayItem.relayout();

            dirtyState = false;
            dirtyLayout = false;
            redrawNeeded = false;
        }

        // The precedence maps to a priority image only on change; an unlisted value leaves the
        // overlay as it was.
        callState = aFeature.getDialing();

	if (!callState.equals(lastPrecedence)) {
		if (callState.equals(Precedence.FLASH_OVERRIDE)){
		    this.pageArea = SkinManager.imgPriorityHighest;
		} else if (callState.equals(Precedence.FLASH)){
		    this.pageArea = SkinManager.imgPriorityHigh;
		} else if (callState.equals(Precedence.OVERRIDE)){
		    this.pageArea = SkinManager.imgPriorityMedium;
		} else if (callState.equals(Precedence.PRIORITY)) {
		    this.pageArea = SkinManager.imgPriorityLow;
		} else if (callState.equals(Precedence.ROUTINE)) {
		    this.pageArea = SkinManager.imgBlank;
		}
		lastPrecedence = callState;
		displayItem.refreshArea();
	}

	// stateIcon must be non-null here; the icon is pushed to the item only when it changed.
	if (!stateIcon.equals(currentIcon)) {
	    currentIcon = stateIcon;
	    displayItem.refreshCallState();
	}

	// Elapsed time in the current state drives the ticker in the modes that have one; the others
	// ignore it.
	displayItem.animate(((CallAgentFeature)this.callData.getData()).getStats().getStateElapsed());
	// A change in the dialed string resets the text and asks for a screen update.
	if (!pageTitle.equals(currentPageTitle())) {
	    pageTitle = currentPageTitle();
	    displayItem.resetText();
	    R2d.updateScreen();
	}

	// Closes the batch begun in clearFrame; after construction or relayout it also moves the
	// renderer to itemBounds.
	displayItem.drawFrame();
    }

    /**
     * Maps call state to mode: off-hook and dialing use status; proceeding, ring-out and
     * remote-in-use use lines; ring-in uses full when details are shown, otherwise lines;
     * connected uses detail when recording, otherwise caller; both holds use detail when
     * recording, otherwise number. Other states keep the current item.
     */
    private final void swapDisplayForState(CallState tmpCA) {
        // Every branch checks currentMode first, so an unchanged state never rebuilds the item and
        // its initializer does not run again on each pass.
        if (tmpCA == CallState.INACTIVE) {
            if (currentMode != MODE_NONE) {
                displayItem.hide();
                swapDisplay(MODE_NONE);
            }
        } else if (tmpCA == CallState.OFFHOOK) {
            // Off-hook and dialing share the status layout.
            if (currentMode != MODE_STATUS)
                swapDisplay(MODE_STATUS);
        } else if (tmpCA == CallState.DIALING) {
            if (currentMode != MODE_STATUS)
                swapDisplay(MODE_STATUS);
        } else if (tmpCA == CallState.PROCEEDING) {
            if (currentMode != MODE_LINES) {
	System.out.println("SWAPPING to NOTIMER");
                swapDisplay(MODE_LINES);
            }
        } else if (tmpCA == CallState.RINGOUT) {
            if (currentMode != MODE_LINES) {
	System.out.println("SWAPPING to RINGOUT");
                swapDisplay(MODE_LINES);
            }
        } else if (tmpCA == CallState.RINGIN) {
            // detailsShown was settled by updateStatusFromCall in the same pass.
            if (detailsShown) {
                if (currentMode != MODE_FULL)
                    swapDisplay(MODE_FULL);
            } else {
                if (currentMode != MODE_LINES)
                    swapDisplay(MODE_LINES);
            }
        } else if (tmpCA == CallState.CONNECTED) {
            // Recording picks the detail layout.
            if (isCallerMode) {
                if (currentMode != MODE_DETAIL)
                    swapDisplay(MODE_DETAIL);
            } else {
                if (currentMode != MODE_CALLER)
                    swapDisplay(MODE_CALLER);
            }
        } else if (tmpCA == CallState.REMOTE_IN_USE) {
            if (currentMode != MODE_LINES)
                swapDisplay(MODE_LINES);
        } else if (tmpCA == CallState.LOCAL_HOLD) {
            // Both hold states choose modes in the same way.
            if (isCallerMode) {
                if (currentMode != MODE_DETAIL)
                    swapDisplay(MODE_DETAIL);
            } else {
                if (currentMode != MODE_NUMBER)
                    swapDisplay(MODE_NUMBER);
            }
        } else if (tmpCA == CallState.REMOTE_HOLD) {
            if (isCallerMode) {
                if (currentMode != MODE_DETAIL)
                    swapDisplay(MODE_DETAIL);
            } else {
                if (currentMode != MODE_NUMBER)
                    swapDisplay(MODE_NUMBER);
            }
        }
    }

    /**
     * currentMode is set before the new item exists; the outgoing item is hidden while its
     * references are still valid and then released. The controls must exist, because each mode's
     * initializer dereferences the shared items.
     */
    private void swapDisplay(int mode) {
        currentMode = mode;
        if (this.isCreated())
            displayItem.hide();

        // Release only drops the outgoing item's references; the shared items stay with the owner
        // until isActive destroys them.
        displayItem.release();

	// Each case builds a new item whose initializer places, paints, fills, lays out and attaches
	// its items, then switches their rendering off until the next draw.
	switch(mode) {
	    case MODE_STATUS:
	    // Status mode: a 30-pixel strip laid out from the bottom, with the status text and the
	    // state icon.
	    displayItem = new DisplayItem() {
	        private final CallItemDisplay owner = CallItemDisplay.this;

	        private static final int ITEM_HEIGHT = 30;

	        private FlaggedItem statusText = owner.statusText;
	        private ImageNode progressBar = owner.progressBar;
                private final Size size;
                private boolean firstShow;

	        {
	            // The width is fixed from currentArea when the item is built and does not change
	            // on relayout.
	            size = new Size(owner.currentArea.getSize().getWidth(),ITEM_HEIGHT);
                    firstShow = true;
                    applyOrigin();
                    applyRenderer();

        	    statusText.setText(owner.currentPageTitle());
                    progressBar.setPosition(SkinManager.skinRect.getPosition());
	            progressBar.setTarget(owner.currentIcon);
        	    owner.layoutItems(this.size, false); // bottom

                    // Attaching first and then turning rendering off leaves the items in place
                    // without drawing them yet.
                    showContents();
                    disableViews();
	        }

                private void applyRenderer() {
                    statusText.setPainter(owner.currentArea);
                    progressBar.setListener(owner.currentArea);
                }

                // Called from updateDisplay after currentArea may have changed, so the painters
                // are reapplied after layout.
                public final void relayout() {
        	    	// reposition items and area
        	    	owner.layoutItems(this.size, false); // bottom
                        applyRenderer();
                        disableViews();
                        firstShow = true; // redraw renderer on drawFrame()
                }

                public final void refreshHeader() {} // unsupported

                public final void refreshCallState() {
	                progressBar.setTarget(owner.currentIcon);
                        progressBar.activate();
                }

                public final void resetText() {
                        statusText.setText(owner.currentPageTitle());
			statusText.update();
                }

                public final void refreshCaller() {} // unsupported

                public final void refreshNumber() {} // unsupported

                public final void refreshTime() {} // unsupported

	        public final void refreshArea() {} // unsupported

                // Moves the item's parts to the owner's current origin, which must be non-null.
                private void applyOrigin() {
	            statusText.applyPosition(owner.origin);
	            progressBar.applyPosition(owner.origin);
                }

                public final void reapplyStyle() {
        		applyOrigin();
                }

		public final void animate(long d) {} // unsupported

                private void disableViews() {
        		statusText.render(false);
                }

                // Nulls only this item's references; any later call to hide or showContents on
                // this item would throw.
                public final void release() {
        		statusText = null;
        		progressBar = null;
                }

                // Only the two items this mode uses are hidden.
                public final void hide() {
		        statusText.setVisible(false);
        		progressBar.setVisible(false);
                }

                public final void showContents() {
                        statusText.attach();
        		progressBar.attach();
                }

		public final void clearFrame() {
		        R2d.batchBegin(536870912);
		}

		// The renderer rect is applied once per construction or relayout, not on every frame.
		public final void drawFrame() {
		        R2d.batchEnd(536870912);
                        if (firstShow) { // Reset renderer position to the item bounds on first redraw request
                                renderer2.setRect(owner.itemBounds);
                                firstShow = false;
                        }

			progressBar.activate();
		}

		public final Size getSize() {
        		return size;
                }
            };
	    break;

	    case MODE_CALLER:
    	    // Caller mode: a 50-pixel item laid out from the top, with the instance header, caller
    	    // name and number, icon, priority overlay and ticker.
    	    displayItem = new DisplayItem() {
                private final CallItemDisplay owner = CallItemDisplay.this;

                private static final int ITEM_HEIGHT = 50;

	        private TextItem callerText = owner.callerText;
	        private TextItem nameText = owner.nameText;
	        private TextItem numberText = owner.numberText;
                private Ticker headerBox = owner.headerBox;
                private ImageNode progressBar = owner.progressBar;
                private ShapeView avatarImage = owner.avatarImage;
                private final Size size;
                private boolean firstShow;

	        {
	            size = new Size(owner.currentArea.getSize().getWidth(),ITEM_HEIGHT);
                    firstShow = true;
                    applyOrigin();
                    applyRenderer();

    	            callerText.setText(owner.statusCode);
        	    callerText.setBounds(SkinManager.marginLarge);

        	    nameText.setText(owner.primaryLine);
        	    nameText.setBounds(SkinManager.marginMedium);

        	    numberText.setText(owner.secondaryLine);
        	    numberText.setBounds(SkinManager.marginSmall);

                    progressBar.setPosition(SkinManager.skinRectDetail.getPosition());
	            progressBar.setTarget(owner.currentIcon);

        	    avatarImage.setBounds(SkinManager.avatarBounds, false);
	            avatarImage.setOverlay(owner.pageArea);

	            // The ticker uses the ticker layer here, while the number and detail modes place
	            // it on the header layer.
	            this.headerBox.setBounds(SkinManager.tickerLayer);

        	    owner.layoutItems(this.size, true); // top

                    showContents();
                    disableViews();
	        }

                private void applyRenderer() {
                        nameText.setPainter(owner.currentArea);
                        numberText.setPainter(owner.currentArea);
                        callerText.setPainter(owner.currentArea);
                        headerBox.setPainter(owner.currentArea);
                        progressBar.setListener(owner.currentArea);
                        avatarImage.setPainter(owner.currentArea);
                }

                public final void relayout() {
        	    // reposition items and area
        	    owner.layoutItems(this.size, true); // top
                        applyRenderer();
                        disableViews();
                        firstShow = true; // redraw renderer on drawFrame()
                }

                public final void refreshHeader() {
		        callerText.setText(owner.statusCode);
			callerText.update();
                }

                public final void refreshCallState() {
                        progressBar.setTarget(owner.currentIcon);
                        progressBar.activate();
                }

                public final void resetText() {} // unsupported

                public final void refreshCaller() {
                        nameText.setText(owner.primaryLine);
			nameText.update();
                }

                public final void refreshNumber() {
		        numberText.setText(owner.secondaryLine);
			numberText.update();
                }

                public final void refreshTime() {} // unsupported

	        public final void refreshArea() {
			avatarImage.setOverlay(owner.pageArea);
			avatarImage.activate();
	        }

                private void applyOrigin() {
                        nameText.applyPosition(owner.origin);
                        numberText.applyPosition(owner.origin);
                        callerText.applyPosition(owner.origin);
                        headerBox.applyPosition(owner.origin);
                        progressBar.applyPosition(owner.origin);
                        avatarImage.applyPosition(owner.origin);
                }

                public final void reapplyStyle() {
        		applyOrigin();
                }

	        // Advances the ticker using the elapsed state time, the current area and the origin.
	        public final void animate(long d) {
		        headerBox.tick(d, owner.currentArea, owner.origin);
	        }

                private void disableViews() {
        		nameText.render(false);
        		numberText.render(false);
        		callerText.render(false);
        		headerBox.render(false);
        		progressBar.setActive(false);
        		avatarImage.setActive(false);
                }

                public final void release() {
                        callerText = null;
                        nameText = null;
                        numberText  = null;
			// The ticker is hidden before its reference is dropped, which the status, lines and
			// full modes have no ticker to do.
			if (headerBox != null)
        		    headerBox.setVisible(false);
                        this.headerBox=null;
                        progressBar = null;
                        avatarImage = null;
                }

                public final void hide() {
		        nameText.setVisible(false);
        		numberText.setVisible(false);
        		callerText.setVisible(false);
			headerBox.setVisible(false);
        		progressBar.setVisible(false);
        		avatarImage.setVisible(false);
                }

                public final void showContents() {
                        nameText.attach();
        		numberText.attach();
        		callerText.attach();
                        headerBox.attach();
        		progressBar.attach();
        		avatarImage.attach();
                }

		public final void clearFrame() {
		        R2d.batchBegin(536870912);
		}

		// Besides closing the batch, each frame refreshes the icon and the ticker.
		public final void drawFrame() {
		        R2d.batchEnd(536870912);
                        if (firstShow) { // Reset renderer position to the item bounds on first redraw request
                                renderer2.setRect(owner.itemBounds);
                                firstShow = false;
                        }

			progressBar.activate();
			headerBox.update();
		}

		public final Size getSize() {
        		return size;
                }
            };
	    break;

    	    case MODE_NUMBER:
	    // Number mode: a 30-pixel item laid out from the top, with instance text, caller name at
	    // the compact margin, icon and header ticker, and no second caller line.
	    displayItem = new DisplayItem() {
		private final CallItemDisplay owner = CallItemDisplay.this;

		private static final int ITEM_HEIGHT = 30;

		private TextItem callerText = owner.callerText;
		private TextItem nameText = owner.nameText;
		private Ticker headerBox = owner.headerBox;
		private ImageNode progressBar = owner.progressBar;
                private final Size size;
                private boolean firstShow;

		{
			size = new Size(owner.currentArea.getSize().getWidth(),ITEM_HEIGHT);
                        firstShow = true;
                        applyOrigin();
                        applyRenderer();

		    callerText.setText(owner.statusCode);
		    callerText.setBounds(SkinManager.marginLarge);

		    nameText.setText(owner.primaryLine);
		    nameText.setBounds(SkinManager.marginCompact);

		    progressBar.setTarget(owner.currentIcon);
                    progressBar.setPosition(SkinManager.skinRect.getPosition());

		    // Same header layer as the detail mode, unlike the caller mode's ticker layer.
		    headerBox.setBounds(SkinManager.headerLayer);

		    owner.layoutItems(this.size, true); // top

                    showContents();
                    disableViews();
		}

                private void applyRenderer() {
                        nameText.setPainter(owner.currentArea);
                        callerText.setPainter(owner.currentArea);
                        headerBox.setPainter(owner.currentArea);
                        progressBar.setListener(owner.currentArea);
                }

                public final void relayout() {
		        // reposition items and area
		        owner.layoutItems(this.size, true); // top
                        applyRenderer();
                        disableViews();
                        firstShow = true; // redraw renderer on drawFrame()
                }

                public final void refreshHeader() {
			callerText.setText(owner.statusCode);
			callerText.update();
                }

                public final void refreshCallState() {
                        progressBar.setTarget(owner.currentIcon);
                        progressBar.activate();
                }

                public final void resetText() {} // unsupported

                public final void refreshCaller() {
			nameText.setText(owner.primaryLine);
			nameText.update();
                }

                public final void refreshNumber() {} // unsupported

                public final void refreshTime() {} // unsupported

                public final void refreshArea() {} // unsupported

                private void applyOrigin() {
                        nameText.applyPosition(owner.origin);
                        callerText.applyPosition(owner.origin);
                        headerBox.applyPosition(owner.origin);
                        progressBar.applyPosition(owner.origin);
                }

                public final void reapplyStyle() {
        		applyOrigin();
                }

                public final void animate(long d) {
	        	headerBox.tick(d, owner.currentArea, owner.origin);
                }
                
                private void disableViews() {
		        nameText.render(false);
			headerBox.render(false);
		        progressBar.setActive(false);
		        callerText.render(false);
		}

                public final void release() {
                        nameText = null;
                        callerText= null;
			if (headerBox != null)
                            headerBox.setVisible(false);
                        headerBox=null;
                        progressBar = null;
                }

                public final void hide() {
		        nameText.setVisible(false);
                        callerText.setVisible(false);
                        headerBox.setVisible(false);
                        progressBar.setVisible(false);
                }

                public final void showContents() {
                        nameText.attach();
                        callerText.attach();
                        headerBox.attach();
                        progressBar.attach();
                }

		public final void clearFrame() {
		        R2d.batchBegin(536870912);
		}

		public final void drawFrame() {
		        R2d.batchEnd(536870912);
                        if (firstShow) { // Reset renderer position to the item bounds on first redraw request
                            renderer2.setRect(owner.itemBounds);
                            firstShow = false;
                        }
	        	progressBar.activate();
			headerBox.update();
		}

		public final Size getSize() {
                        return size;
		}
	    };
	    break;

	    case MODE_DETAIL:
	    // Detail mode: a 30-pixel item laid out from the top, with caller name, icon, header
	    // ticker and the checked image in secondaryImage.
	    displayItem = new DisplayItem() {
            	private final CallItemDisplay owner = CallItemDisplay.this;

		private static final int ITEM_HEIGHT = 30;

		private ImageNode progressBar = owner.progressBar;
		private Ticker headerBox = owner.headerBox;
	        private TextItem nameText = owner.nameText;
	        private ShapeView secondaryImage = owner.secondaryImage;
                private final Size size;
                private boolean firstShow;

	        {
	            size = new Size(owner.currentArea.getSize().getWidth(),ITEM_HEIGHT);
                    firstShow = true;
                    applyOrigin();
                    applyRenderer();

            	    nameText.setText(owner.primaryLine);
            	    nameText.setBounds(SkinManager.marginCompact);
	
        	    progressBar.setTarget(owner.currentIcon);
                    progressBar.setPosition(SkinManager.skinRect.getPosition());

            	    // The overlay is fixed to the checked image rather than the priority image.
            	    secondaryImage.setOverlay(SkinManager.imgChecked);
    	            secondaryImage.setBounds(SkinManager.secondaryBounds, false);
	
        	    this.headerBox.setBounds(SkinManager.headerLayer);
  
                    owner.layoutItems(this.size, true); // top

                    showContents();
                    disableViews();
                }

                private void applyRenderer() {
                        nameText.setPainter(owner.currentArea);
                        headerBox.setPainter(owner.currentArea);
                        progressBar.setListener(owner.currentArea);
                        secondaryImage.setPainter(owner.currentArea);
                }

                public final void relayout() {
        	    	// reposition items and area
        	    	owner.layoutItems(this.size, true); // top
                        applyRenderer();
                        disableViews();
                        firstShow = true; // redraw renderer on drawFrame()
                }

                public final void refreshHeader() {} //unsupported

                public final void refreshCallState() {
	                progressBar.setTarget(owner.currentIcon);
                        progressBar.activate();
                }

                public final void resetText() {} // unsupported

                public final void refreshCaller() {
                        nameText.setText(owner.primaryLine);
			nameText.update();
                }

                public final void refreshNumber() {} // unsupported

                public final void refreshTime() {} // unsupported

                public final void refreshArea() {} // unsupported

                private void applyOrigin() {
	            nameText.applyPosition(owner.origin);
	            headerBox.applyPosition(owner.origin);
	            progressBar.applyPosition(owner.origin);
	            secondaryImage.applyPosition(owner.origin);
                }

                public final void reapplyStyle() {
        		applyOrigin();
                }

                public final void animate(long d) {
	        	headerBox.tick(d, owner.currentArea, owner.origin);
		}

                private void disableViews() {
			nameText.render(false);
		    headerBox.render(false);
		    progressBar.setActive(false);
		    secondaryImage.setActive(false);
                }

                public final void release() {
                        nameText = null;
			if (headerBox != null)
        		    headerBox.setVisible(false);
                        headerBox=null;
                        progressBar = null;
                        secondaryImage = null;
                }

                public final void hide() {
		        nameText.setVisible(false);
        		headerBox.setVisible(false);
        		progressBar.setVisible(false);
        		secondaryImage.setVisible(false);
                }

                public final void showContents() {
                        nameText.attach();
        		headerBox.attach();
        		progressBar.attach();
        		secondaryImage.attach();
                }

		public final void clearFrame() {
		        R2d.batchBegin(536870912);
		}

		public final void drawFrame() {
		        R2d.batchEnd(536870912);
                        if (firstShow) { // Reset renderer position to the item bounds on first redraw request
                                renderer2.setRect(owner.itemBounds);
                                firstShow = false;
                        }

			progressBar.activate();
			headerBox.update();
		}

		public final Size getSize() {
        		return size;
                }
            };
	    break;

    	    case MODE_LINES:
	    // Lines mode: a 50-pixel item laid out from the bottom, with instance text, two caller
	    // lines (the second at the narrow margin), icon and priority overlay, and no ticker.
	    displayItem = new DisplayItem() {
        	private final CallItemDisplay owner = CallItemDisplay.this;

                private static final int ITEM_HEIGHT = 50;
                                                                                        
                private TextItem callerText = owner.callerText;
                private TextItem nameText = owner.nameText;
                private TextItem numberText = owner.numberText;
                private ImageNode progressBar = owner.progressBar;
                private ShapeView avatarImage = owner.avatarImage;
                private final Size size;
                private boolean firstShow;

                {
	            size = new Size(owner.currentArea.getSize().getWidth(),ITEM_HEIGHT);
                    firstShow = true;
                    applyOrigin();
                    applyRenderer();

         	    callerText.setText(owner.statusCode);
        	    callerText.setBounds(SkinManager.marginLarge);
	
        	    nameText.setText(owner.primaryLine);
        	    nameText.setBounds(SkinManager.marginMedium);
	
        	    numberText.setText(owner.secondaryLine);
        	    numberText.setBounds(SkinManager.marginNarrow);
	
        	    progressBar.setTarget(owner.currentIcon);
        	    progressBar.setPosition(SkinManager.skinRectDetail.getPosition());
	
            	    avatarImage.setOverlay(owner.pageArea);
        	    avatarImage.setBounds(SkinManager.avatarBounds, false);
	
        	    owner.layoutItems(this.size, false); //bottom

                    showContents();
                    disableViews();
                }

                private void applyRenderer() {
                        nameText.setPainter(owner.currentArea);
                        numberText.setPainter(owner.currentArea);
                        callerText.setPainter(owner.currentArea);
                        progressBar.setListener(owner.currentArea);
                        avatarImage.setPainter(owner.currentArea);
                }

                public final void relayout() {
        	    	// reposition items and area
        	    	owner.layoutItems(this.size, false); // bottom
                        applyRenderer();
                        disableViews();
                        firstShow = true; // redraw renderer on drawFrame()
                }

                public final void refreshHeader() {
		        callerText.setText(owner.statusCode);
			callerText.update();
                }

                public final void refreshCallState() {
                        progressBar.setTarget(owner.currentIcon);
                        progressBar.activate();
                }

                public final void resetText() {} // unsupported

                public final void refreshCaller() {
                        nameText.setText(owner.primaryLine);
			nameText.update();
                }

                public final void refreshNumber() {
		        numberText.setText(owner.secondaryLine);
			numberText.update();
                }

                public final void refreshTime() {} // unsupported

	        public final void refreshArea() {
			avatarImage.setOverlay(owner.pageArea);
			avatarImage.activate();
	        }

                private void applyOrigin() {
                        nameText.applyPosition(owner.origin);
                        numberText.applyPosition(owner.origin);
                        callerText.applyPosition(owner.origin);
                        progressBar.applyPosition(owner.origin);
                        avatarImage.applyPosition(owner.origin);
                }

                public final void reapplyStyle() {
        		applyOrigin();
                }

		// Without a ticker, elapsed time has nothing to drive.
		public final void animate(long d) {}

                private void disableViews() {
		        nameText.render(false);
		        numberText.render(false);
		        callerText.render(false);
		        progressBar.setActive(false);
		        avatarImage.setActive(false);
                }

                public final void release() {
                        nameText = null;
                        numberText = null;
                        callerText = null;
                        progressBar = null;
                        avatarImage = null;
                }

                public final void hide() {
		        nameText.setVisible(false);
        		numberText.setVisible(false);
        		callerText.setVisible(false);
        		progressBar.setVisible(false);
        		avatarImage.setVisible(false);
                }

                public final void showContents() {
                        nameText.attach();
        		numberText.attach();
        		callerText.attach();
        		progressBar.attach();
        		avatarImage.attach();
                }

		public final void clearFrame() {
		        R2d.batchBegin(536870912);
		}

		public final void drawFrame() {
		        R2d.batchEnd(536870912);
                        if (firstShow) { // Reset renderer position to the item bounds on first redraw request
                                renderer2.setRect(owner.itemBounds);
                                firstShow = false;
                        }

			progressBar.activate();
		}

		public final Size getSize() {
        		return size;
                }
            };
	    break;

	    case MODE_FULL:
    	    // Full mode: a 90-pixel item laid out from the top that shows all four entries of
    	    // lines instead of primaryLine and secondaryLine, plus instance text, icon and
    	    // priority overlay.
    	    displayItem = new DisplayItem() {
        	private final CallItemDisplay owner = CallItemDisplay.this;

                private static final int ITEM_HEIGHT = 90;
                                                                                        
                private TextItem callerText = owner.callerText;
                private TextItem nameText = owner.nameText;
                private TextItem numberText = owner.numberText;
                private TextItem timeText = owner.timeText;
                private TextItem durationText = owner.durationText;
                private ImageNode progressBar = owner.progressBar;
                private ShapeView avatarImage = owner.avatarImage;
                private final Size size;
                private boolean firstShow;

                {
	            size = new Size(owner.currentArea.getSize().getWidth(),ITEM_HEIGHT);
                    firstShow = true;
                    applyOrigin();
                    applyRenderer();

                    callerText.setText(owner.statusCode);
        	    callerText.setBounds(SkinManager.marginLarge);
	
            	    // Reads lines directly, so this mode shows what buildLines produced for a
            	    // forwarded call.
            	    nameText.setText(owner.lines[0]);
        	    nameText.setBounds(SkinManager.marginMedium);
	
        	    numberText.setText(owner.lines[1]);
        	    numberText.setBounds(SkinManager.marginSmall);

                    timeText.setText(owner.lines[2]);
        	    timeText.setBounds(SkinManager.marginTiny);

                    durationText.setText(owner.lines[3]);
        	    durationText.setBounds(SkinManager.marginWide);

        	    progressBar.setTarget(owner.currentIcon);
        	    // The icon sits at the compact skin position in this mode.
        	    progressBar.setPosition(SkinManager.skinRectCompact.getPosition());

            	    avatarImage.setOverlay(owner.pageArea);
        	    avatarImage.setBounds(SkinManager.avatarBounds, false);

        	    owner.layoutItems(this.size, true); // top

                    showContents();
                    disableViews();
                }

                private void applyRenderer() {
                        nameText.setPainter(owner.currentArea);
                        numberText.setPainter(owner.currentArea);
                        callerText.setPainter(owner.currentArea);
                        progressBar.setListener(owner.currentArea);
                        avatarImage.setPainter(owner.currentArea);
                        timeText.setPainter(owner.currentArea);
                        durationText.setPainter(owner.currentArea);
                }

                public final void relayout() {
        	    	// reposition items and area
        	    	owner.layoutItems(this.size, true); // top
                        applyRenderer();
                        disableViews();
                        firstShow = true; // redraw renderer on drawFrame()
                }

                public final void refreshHeader() {
		        callerText.setText(owner.statusCode);
			callerText.update();
                }

                public final void refreshCallState() {
                        progressBar.setTarget(owner.currentIcon);
                        progressBar.activate();
                }

                public final void resetText() {} // unsupported

                // Refreshes from lines[0] rather than primaryLine, even though buildLines also
                // copies that value into primaryLine.
                public final void refreshCaller() {
                        nameText.setText(owner.lines[0]);
			nameText.update();
                }

                public final void refreshNumber() {
		        numberText.setText(owner.lines[1]);
			numberText.update();
                }

                // Refreshes both lines[2] and lines[3].
                public final void refreshTime() {
                        timeText.setText(owner.lines[2]);
			timeText.update();
                        durationText.setText(owner.lines[3]);
			durationText.update();
                }
	        public final void refreshArea() {
			avatarImage.setOverlay(owner.pageArea);
			avatarImage.activate();
	        }

                private void applyOrigin() {
		        nameText.applyPosition(owner.origin);
                        numberText.applyPosition(owner.origin);
                        callerText.applyPosition(owner.origin);
                        progressBar.applyPosition(owner.origin);
                        avatarImage.applyPosition(owner.origin);
                        timeText.applyPosition(owner.origin);
                        durationText.applyPosition(owner.origin);
                }

                public final void reapplyStyle() {
        		applyOrigin();
                }

		public final void animate(long d) {}

                private void disableViews() {
        		nameText.render(false);
		        numberText.render(false);
		        callerText.render(false);
		        progressBar.setActive(false);
		        avatarImage.setActive(false);
		        timeText.render(false);
		        durationText.render(false);
                }

                public final void release() {
                        nameText = null;
                        numberText = null;
                        callerText = null;
                        timeText = null;
                        durationText = null;
                        progressBar = null;
                        avatarImage = null;
                }

                public final void hide() {
		        nameText.setVisible(false);
        		numberText.setVisible(false);
        		callerText.setVisible(false);
        		progressBar.setVisible(false);
        		avatarImage.setVisible(false);
        		timeText.setVisible(false);
        		durationText.setVisible(false);
                }

                public final void showContents() {
                        nameText.attach();
        		numberText.attach();
        		callerText.attach();
        		progressBar.attach();
        		avatarImage.attach();
        		timeText.attach();
        		durationText.attach();
                }

		public final void clearFrame() {
		        R2d.batchBegin(536870912);
		}

		public final void drawFrame() {
		        R2d.batchEnd(536870912);
                        if (firstShow) { // Reset renderer position to the item bounds on first redraw request
                                renderer2.setRect(owner.itemBounds);
                                firstShow = false;
                        }

        		progressBar.activate();
		}

		public final Size getSize() {
        		return size;
                }
            };
	    break;

	    default:
            // Inert item for MODE_NONE and any unlisted mode: zero size, no-op refreshes, and
            // hiding that hides every shared item through onPaused.
            displayItem = new DisplayItem() {
		private final CallItemDisplay owner = CallItemDisplay.this;
		private final Size size = new Size(0, 0);

                {
            	owner.onPaused();
                }

		public final void relayout() { }
		public final void refreshHeader() { }
		public final void refreshCallState() { }
		public final void resetText() { }
		public final void refreshCaller() { }
		public final void refreshNumber() { }
		public final void refreshTime() { }
		public final void refreshArea() { }
		public final void reapplyStyle() { }
		public final void animate(long d) { }
		public final void release() { }

		public final void hide() {
	            owner.onPaused();
		}

		public final void showContents() { }
	
		public final void clearFrame() {
	            R2d.batchBegin(536870912);
		}

		public final void drawFrame() {
	            R2d.batchEnd(536870912);
		}

		public final Size getSize() {
	            return size;
		}
            };
	}
    }

    /**
     * Clamps the item to the screen limit to set itemBounds, then paints two strips from
     * currentArea. Needs origin, screenBounds and currentArea to be set. The local active and
     * inactive hide the fields of the same name.
     */
    private void layoutItems(Size size, boolean isFocused) {
        final int margin = 5;

        int myY = origin.getY();
        int myMaxHeight = size.getHeight();

        int relativeHeight = screenBounds.getState();
        // Example: origin y 200, item height 50 and limit 240 give a 40-pixel-high itemBounds;
        // with y 100 the full 50 is kept.
        Size maxSize = myY+myMaxHeight > relativeHeight ? new Size(size.getWidth(), relativeHeight-myY) : new Size(size.getWidth(), myMaxHeight);

        itemBounds = new Rect(origin, maxSize);

        int width = maxSize.getWidth();
        int maxHeight = maxSize.getHeight();

        int active, inactive;
        Size activeSize, inactiveSize;
        // Top layout: example height 50 gives a 5-pixel first strip and a 45-pixel second strip;
        // the bottom layout swaps them to 45 and 5.
        if (isFocused) { // should be top
                active = margin;
                inactive = size.getHeight() - margin;
        } else {
                active = size.getHeight() - margin;
                inactive = margin;
        }

        activeSize = new Size(width, active);
        inactiveSize = new Size(width, inactive);

        // The first strip is copied from the top of the area and drawn at the origin.
        currentArea.paintRect(new Rect(Point.ORIGIN,activeSize),screenBounds,origin,536870912);
        // The second strip is copied from the bottom of the area (its state minus the strip
        // height) and drawn just below the first strip.
        currentArea.paintRect(new Rect(new Point(0,currentArea.getState()-inactive),inactiveSize),screenBounds,new Point(origin.getX(), origin.getY() + active),536870912);
    }

    /**
     * Resolves a class by name and rethrows a missing class as an unchecked NoClassDefFoundError
     * with the same message.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
