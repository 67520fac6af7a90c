/*
 * Edits a line of text inside a menu layout. Characters arrive through the text-listener methods,
 * are checked against the maximum length and the input mode, are appended to text, and the change
 * is reported through graphics.onValue and onBind. A pending character can sit after the text
 * until clear moves it in or deleteLastChar commits it. onDetach creates the input line, creates
 * the cursor widget when the order is nonzero, and suspends an active on-screen keyboard; onReset
 * reverses all three. onShow registers the field as the input manager's text listener, and onHide
 * and onReset remove it. Rejected input posts a message box through the message queue, replacing
 * the field's previous message.
 */
package cip.pages;

import app.Feature;
import app.KeyPressEvent;
import app.MessageBox;
import app.MessageQueue;
import app.comp.DrawInformation;
import app.comp.DrawParams;
import app.comp.Producer;
import cip.display.r2d.Color;
import cip.display.r2d.InputLine;
import cip.display.r2d.Painter;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.ShapeView;
import cip.display.r2d.Size;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextEditor;
import cip.display.r2d.TouchGroup;
import cip.input.userio.InputManager;
import cip.input.userio.KeyPatternService;
import cip.input.userio.TextListener;
import cip.l10n.Phrases;
import app.sys.SystemManager;

/**
 * The TextInputField is an editable text field with an optional prefix
 * shown before its text.
 */
public class TextInputField extends MenuItemLayout 
    implements TextListener, Named, TextEditor {  

    private InputLine displayWidget;

    /**
     * Shown before the text as "prefix: " unless it is the empty string.
     */
    private String prefix = "";
    private String startText, endText, rawMode;
    private String text = "";
    /**
     * '\0' means there is no pending character.
     */
    private char pendingChar = '\0';
    /**
     * Mode name, set by the constructor or by parseFlags; "Numeric" is the only value this class
     * tests.
     */
    private String inputMode;
    private boolean masked;
    /**
     * The last string built by onRender or setDrawInfo.
     */
    private String displayText = "";
    private ShapeView cursorWidget= null;
    protected boolean cursorActive = false;
    private Painter cursorStyle; 
    private Rect cursorBounds = new
        Rect(SkinManager.REGION_SCREEN);
    /**
     * Hit region of the field's icon, set by each layoutSubmenu call. Before the first render it
     * is an empty rectangle at the origin, so matches finds nothing.
     */
    private Rect hitArea2 = new Rect(Point.ORIGIN, Size.ZERO);
    private final MessageQueue notifier;
    /**
     * The one message this field has queued; it is removed before a new one is posted and on
     * reset.
     */
    private MessageBox pendingMessage;
    /** maximum number of characters.  */
    private int maxLength;
    
    private KeyPatternService keyboardHelper;
    /**
     * True only while this field has switched the on-screen keyboard off, so onReset re-enables
     * the keyboard only in that case.
     */
    private boolean wasSuspended = false;


    /**
     * Delegates with masking false; when explicit is false, a 'P' in mode can still turn the mask
     * on.
     */
    public TextInputField(String labelText, String svr,
                       Producer source, Feature att,  
                       String buffer,
                       String mode, 
                       String defaultText,
                       boolean explicit, int maxLen) {
        this(labelText, svr, source, att, buffer, mode, 
             defaultText, explicit, false, maxLen);
    }

    public TextInputField(String labelText, String svr,
                          Producer source, Feature att,  
                          String buffer,
                          String mode, 
                          String defaultText,
                          boolean explicit, boolean masking, int maxLen) {
        super(labelText, source, att);
        this.startText = buffer;
        this.endText = defaultText;
        // text starts as the default text, so the field opens showing it.
        this.text = defaultText;
        this.maxLength = maxLen;
        // With explicit, mode is taken as the mode name and masking is used as given. Otherwise
        // mode is a string of flag letters decoded by parseFlags, and the masking argument is
        // ignored.
        if (explicit) {
            this.inputMode = mode;
            this.masked = masking;
        } else {
            this.rawMode = mode;
            parseFlags();
        }
        setLabel(labelText);
        this.prefix = svr;
        // The class object is loaded once and cached in bkClass, then used both to find the
        // service and to get its interface.
        notifier = (MessageQueue)SystemManager.
            getService(bkClass == null ? 
                      (bkClass = loadClass("app.MessageQueue")) : bkClass).
            getInterface(bkClass == null ? 
                      (bkClass = loadClass("app.MessageQueue")) : bkClass);
    }


    /**
     * Returns the text to display to the user. Masked fields show
     * one '*' per character, followed by the pending character.
     */
    private String buildDisplayText() {
        String str;
        // Example: text "abc" with pending 'd' shows "***d" when masked and "abcd" otherwise; the
        // pending character itself is never masked.
        if (isMasked()) {
            str = new String();
            for (int i = 0; i < text.length(); i ++) {
                str += "*";
            }
            str += (pendingChar != '\0' ? pendingChar + "" : "");
        } else {
            str = text + (pendingChar != '\0' ? pendingChar + "" : "");
        }
        return str;
    }

    /**
     * render display the items.
     */
    public void onRender() {
        DrawInformation info = copyDrawInfo();
        Rect bounds = (Rect)info.drawable;
        TouchGroup panel = (TouchGroup)info.target;
        Rect rect;
        Rect hitRegion;
        Size size;
        Point p2 ;

        // While the cursor is active, the text uses the short title region so the cursor fits
        // beside it; the cursor style is the value at this field's order.
        if (cursorActive) {
            // cursor is active.  we show the cursor.
            cursorStyle = (Painter) valueAt(getOrder());; 
            cursorWidget.attach();
            rect = new Rect(SkinManager.REGION_TITLE_TEXT_SHORT);
        } else {
            rect = new Rect(SkinManager.REGION_TITLE_TEXT_WIDE);
        }
        // Example: prefix "PIN", text "12" and state true give "PIN: 12_"; the trailing underscore
        // marks the selected field.
        if (!"".equals(prefix)) {
            displayText = prefix + ": " + 
                buildDisplayText() + 
                (isStateTrue() ? "_" : "");
        } else {
            displayText =  buildDisplayText() + 
                (isStateTrue() ? "_" : "");
        }
        // displayWidget is created in onDetach, so onDetach must have run before the first render.
        displayWidget.attach(panel);
        if (isStateTrue()) {
            this.currentIcon = iconSelected;
        } else {
            this.currentIcon = iconNormal;
        }
        displayWidget.setText(displayText);
        // Paints the icon and moves bounds below the field before the text is placed.
        hitRegion = layoutSubmenu(new Rect(bounds), currentIcon, panel);
        p2 = new Point(0, 
                       bounds.getTop());
        
        size = (displayWidget.getSize());
        // The text area height is the larger of the text height and the region height, plus 5: a
        // region 20 high with text 30 high gives 35, and with text 15 high gives 25.
        if (size.getHeight() > rect.getHeight()) {
            rect.setHeight(size.getHeight() + 5);
        } else {
            rect.setHeight(rect.getHeight() + 5);
        }
        displayWidget.setBounds(rect);

        displayWidget.applyPosition(p2); 
        if (cursorWidget != null) {
            // the cursor widget exists only while the cursor is active
            cursorWidget.setOverlay(cursorStyle);
            cursorWidget.applyPosition(p2) ;
            cursorWidget.setVisible(true);
            // The cursor is shown but left inactive here; performDraw makes it active.
            cursorWidget.setActive(false);
        }
        // a disabled field is drawn in dark gray
        displayWidget.setAlignment(itemFeature.isEnabled() ? Color.BLACK :
                                   Color.DARK_GRAY);
        displayWidget.setVisible(true);
        displayWidget.render(false);
        // the window shows the region again.
        panel.setRect(hitRegion);
    }

    /**
     * Paints the icon at the right edge of the field, moves the bounds
     * below the field and returns the hit region of the field.
     */
    private  Rect layoutSubmenu(Rect bounds, Painter currentIcon,
                               TouchGroup panel) { 

        Rect bounds2;
        Rect rect;
        Rect hitRegion; 
        Point p2;
        Size size, size2;

        int height = bounds.getHeight();
        int fillOrder = 0;  

        // The icon rectangle is as wide as the icon and ends 2 pixels left of the value returned
        // by the surface's getHandle().
        int width = currentIcon.getSize().getWidth();
        int right = panel.getSurface().getHandle() - width - 2;
        int top = bounds.getTopEdge();

        // The row advance is the larger of the text height plus 5 and the wide region height plus
        // 5. The icon rectangle spans the distance the top edge moved.
        size = displayWidget.getSize();
        // add padding
        size2 = new Size(size.getWidth(), size.getHeight()+ 5);
        // add padding
        bounds.setTop(bounds.getTop() + ((size2.getHeight() > (SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() + 5)) ? size2.getHeight(): (SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() + 5)));

        // height
        fillOrder = (bounds.getTopEdge() - top);

        // The same rectangle becomes the painted area, the stored hit area used by matches, and
        // the returned region.
        rect = new Rect(right, top, width, fillOrder);
        hitArea2 = new Rect(right, top, width, fillOrder) ;
        hitRegion = new Rect(right, top, width, fillOrder) ;
        // the origin for the filled bitmap area.  
        p2 = rect.getPosition();

        bounds2 = new Rect(Point.ORIGIN, rect.getSize());

        // The first pass paints the icon from its top-left. Then the target moves to 5 above the
        // row's bottom and the source to the icon's last 5 rows: with a row 40 high and an icon 30
        // high, icon rows 25 to 29 are painted at row offset 35.
        currentIcon.paintRect(bounds2, panel.getSurface(), p2, 0);
        rect.setTop(rect.getTop() +
                          bounds2.getHeight() - 5);
        bounds2.setHeight(5);
        bounds2.setTop(currentIcon.getSize().getHeight() - 5);

        // The bottom strip is painted only when the row ends above the value of the surface's
        // getState().
        if ((top + fillOrder) < panel.getSurface().getState()) {
            // paint the bottom edge of the icon at the moved origin
            currentIcon.paintRect(bounds2, panel.getSurface(), rect.getPosition(), 0);

        }

        return hitRegion;
    }



    /**
     * Advances the top of the draw bounds by the height of this field.
     */
    public DrawInformation setDrawInfo(DrawInformation info) {
        Size size;
        Rect bounds = (Rect)info.drawable;

        // Uses the input line's size when the line exists. Otherwise it measures the label (not
        // the prefix) plus the text, in the width of the current region.
        if (displayWidget != null) {
            size = displayWidget.getSize();
            size = new Size(size.getWidth(),  size.getHeight() + 5);
        } else {
            // get the region.  
            displayText = getLabel() + ": " + 
                buildDisplayText() + 
                (isStateTrue() ? "_" : "");
            size = SkinManager.fontMenuItem.
                measureWidth(displayText, (cursorActive ?
                                      SkinManager.REGION_TITLE_TEXT_SHORT.getWidth() :
                                      SkinManager.REGION_TITLE_TEXT_WIDE.getWidth()));
        }


        // Any height below the wide region height plus 5 is replaced by the region's size: with a
        // region 20 high, a measured height of 18 becomes 25.
        if (size.getHeight() < SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() + 5) {
            size = cursorActive ?
                new Size(SkinManager.REGION_TITLE_TEXT_SHORT.getWidth(),
                         SkinManager.REGION_TITLE_TEXT_SHORT.getHeight() + 5) : 
                new Size(SkinManager.REGION_TITLE_TEXT_WIDE.getWidth(), 
                         SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() + 5);

        }
        // Moves the top in place; when the input line exists, this matches the advance
        // layoutSubmenu applies while rendering.
        bounds.setTop(bounds.getTop() + size.getHeight()); 
        return info;
    }

    protected void onAttach(Feature feature) {
        // Only String values are copied into text; other types and no value keep the current
        // text.
        if (((DrawParams)feature).getValue() instanceof String) {
            text = (String)((DrawParams)feature).getValue();
        }
    }

    protected void onDetach() {
        // The service is looked up through the lazily loaded class cached in inputStateClass.
        keyboardHelper =
            ((KeyPatternService)SystemManager.getService(
                 inputStateClass == null ? (inputStateClass =
                      loadClass("cip.input.userio.KeyPatternService")) : inputStateClass).
                getInterface(inputStateClass == null ? (inputStateClass = loadClass("cip.input.userio.KeyPatternService")) : 
                             inputStateClass));
        // suspend an active on-screen keyboard; onReset re-enables it.
        if (keyboardHelper.isActive()) {
            keyboardHelper.setActive(false);
            wasSuspended = true;
        }            


        // The input line is created once, hidden and without a panel; onRender attaches it to the
        // target panel.
        if (displayWidget == null) {
            displayWidget = 
                new InputLine(this, null, SkinManager.REGION_TITLE_TEXT_WIDE,
                                 "", 1, 2,
                                   itemFeature.isEnabled() ? Color.BLACK : Color.DARK_GRAY,
                                 SkinManager.fontMenuItem, iconHover);
            displayWidget.setVisible(false);
        }

        // A nonzero order turns the cursor on and creates its widget once, using the checked
        // image.
        if (getOrder() != 0) {
            // build the cursor widget
            cursorActive = true;
            if (cursorWidget == null) {
                cursorWidget = new ShapeView(this, null, cursorBounds, 
                                                null, 
                                                SkinManager.imgChecked,
                                                Point.ORIGIN);
                cursorWidget.setVisible(false);
            }
        }
    }


    protected void onReset() {
        // Restores the keyboard only if onDetach switched it off.
        if (wasSuspended) {
            keyboardHelper.setActive(true);
            wasSuspended = false;
        }
        // stop receiving text input
        ((InputManager)
            SystemManager.getService(
                                    inputManagerClass == null ?
                                    (inputManagerClass =  loadClass("cip.input.userio.InputManager")): 
                                           inputManagerClass).
            getInterface(inputManagerClass == null ?
                                    (inputManagerClass =  loadClass("cip.input.userio.InputManager")): 
                                          inputManagerClass)).
            clearTextListener(this);
        // Both widgets are destroyed and nulled so that the next onDetach builds fresh ones.
        if (displayWidget != null) {
            displayWidget.destroy();
            displayWidget = null;
        } 
        if (cursorWidget != null) {
            cursorWidget.destroy();
            cursorWidget = null;
        }
        if (pendingMessage != null) {
            // clear message.
            notifier.remove(pendingMessage);
        }
    }


    /**
     * From here on, the input manager sends text events to this field.
     */
    public void onShow() {
        ((InputManager)
            SystemManager.getService(
                inputManagerClass == null ?
                                    (inputManagerClass =  loadClass("cip.input.userio.InputManager")): 
                                    inputManagerClass).
            getInterface(inputManagerClass == null ?
                                    (inputManagerClass =  loadClass("cip.input.userio.InputManager")): 
                                    inputManagerClass)).setTextListener(this);

    }


    public void onHide() {
        // Needs displayWidget, which exists only after onDetach and before onReset.
        displayWidget.setVisible(false);
        ((InputManager)
            SystemManager.getService(inputManagerClass == null ?
                                    (inputManagerClass =  loadClass("cip.input.userio.InputManager")): 
                                    inputManagerClass).
            getInterface(inputManagerClass == null ?
                                    (inputManagerClass =  loadClass("cip.input.userio.InputManager")): 
                                    inputManagerClass)).clearTextListener(this);
    }

    public void onFeatureInvoked() {
    }

    protected void onPaused() {
        if (displayWidget != null) {
            displayWidget.setVisible(false);
        }
        if (cursorWidget != null) {
            cursorWidget.setVisible(false);
        }
    }


    /**
     * Undoes onPaused: shows both widgets, re-renders the line and activates the cursor.
     */
    protected void performDraw() {
        if (displayWidget != null) {
            displayWidget.setVisible(true);
            displayWidget.render(true);
        }
        if (cursorWidget != null) {
            cursorWidget.setVisible(true);
            cursorWidget.setActive(true);
        }
    }

    /**
     * isEmpty answers true when the text is full, so characters are appended only below maxLength.
     * With maxLength 4, "123" takes one more character, and "1234" rejects it with phrase 684.
     */
    private void insertChar(char ch) {
        if (!isEmpty()) {
            text += ch;
        
            // Reports the changed value first, then rebinds the item.
            graphics.onValue(this);
            onBind();
        }
    }


    /**
     * appends the char unless the field is numeric.
     */
    public void typeChar(char ch) {
        // In Numeric mode every typed character is rejected with phrase 398, whatever it is.
        if ("Numeric".equals(inputMode)) {
            showMessage(Phrases.getPhrase(398));
            // feedback to user is that non-numeric is not
            // allowed.
        } else {
            /// append the character.  
            insertChar(ch);
        }
    }


    /**
     * Appends with the same length check as typeChar but without the mode check.
     */
    public void append2(char ch) {
        insertChar(ch);
    }

    /*
     * Sets the pending char.
     */
    public void insert(char ch) {
        // Replaces any earlier pending character, with no length check; it appears in name() and
        // on the display until clear or deleteLastChar.
        pendingChar = ch;
        graphics.onValue(this);
        onBind();
    }

    public String name() {
        if (pendingChar != '\0') {
            return text + pendingChar;
        } else {
            return text;
        }
    }

    public void onBackspaceKey() {
        // pass this event on.
        deleteLastChar();
    }


    /**
     * appends the pending character to the text and clears it.
     */
    public void clear() {
        // pendingChar is cleared before appending, so when the text is full the pending character
        // is dropped.
        char ch = pendingChar;
        pendingChar = '\0';
        // append the char
        append2(ch);
    }

    
    /**
     * returns true, after showing a message, when the text has reached
     * its maximum length.
     */
    public boolean isEmpty() {
        if (text.length() < maxLength) {
            return false;
        }
        // show message that no more characters allowed.
        showMessage(Phrases.getPhrase(684));
        return true;
    }

    public void deleteLastChar() {
        // A letter still pending is added first, so that it is the one removed. Empty text is left
        // as is.
        if (displayWidget != null)
            displayWidget.commit();
        // Null or empty text is left as is; otherwise one character is removed and the change is
        // reported as in insertChar.
        if (text != null && text.length() > 0) {
            text = text.substring(0, text.length() - 1);
            graphics.onValue(this);
            onBind();
        }
    }

    private void parseFlags() {
        // Letters are read in order, ignoring case, and unknown letters are skipped. A later mode
        // letter overrides an earlier one, so "pnu" gives masked and "Upper".
        String flags = rawMode.toUpperCase();
        for (int i = 0; i < flags.length(); i++) {
            switch(flags.charAt(i)) {
                case 'N': 
                    this.inputMode = "Numeric";
                    break;
                case 'P':
                    this.masked = true;
                    break;
                case 'U':
                    this.inputMode = "Upper";
                    break;
                case 'T':
                    this.inputMode = "Telephone";
                    break;
                case 'L':
                    this.inputMode = "Lower";
                    break;
                case 'E':
                    this.inputMode = "Equation";
                    break;
                case 'A':
                    this.inputMode = "Alpha";
                    break;
            }
        }
    }

    /**
     * returns whether the text is masked.
     */
    public boolean isMasked() {
        return masked;
    }

    /**
     * returns the input mode.
     */
    public String getText() {
        // Returns the input mode name, not the entered text; name() gives the text.
        return inputMode;
    }


    /**
     * pass the key to the input pad.
     */
    public void pressKey(KeyPressEvent kpe) { 
        // When the text is full, isEmpty has already shown the limit message and the key is
        // dropped. In Numeric mode star and pound are rejected, and all other keys go to the input
        // line.
        if (!isEmpty()) {
            // ignore when buffer full.
            if ("Numeric".equals(inputMode)) {
                if (kpe == KeyPressEvent.KEY_STAR ||
                    kpe == KeyPressEvent.KEY_POUND) {
                    // ignore pound and star keys for numeric fields.
                    showMessage(Phrases.getPhrase(398));
                    return;           
                }
            }
            displayWidget.pressKey(kpe);
        } 
    }

    /**
     * pass the key to the input pad.
     */
    public void applyKey(KeyPressEvent kpe) { 
        // Same checks as pressKey, ending in the input line's applyKey.
        if (!isEmpty()) {
            // ignore when buffer full.
            if ("Numeric".equals(inputMode)) {
                if (kpe == KeyPressEvent.KEY_STAR ||
                    kpe == KeyPressEvent.KEY_POUND) {
                    // ignore pound and star keys for numeric fields.
                    showMessage(Phrases.getPhrase(398));
                    return;           
                }
            }
            displayWidget.applyKey(kpe);
        } 
    }

    
    public boolean matches(Object key) {
        // The key must be a Point, or the cast throws ClassCastException.
        Point pt = (Point) key;
        return hitArea2.contains(pt);
    }

    /**
     * Removing the previous message first keeps at most one message from this field in the queue;
     * each message is posted with a timeout of 3000.
     */
    private void showMessage(String phrase) {
        if (pendingMessage != null) {
            notifier.remove(pendingMessage);
        }
        pendingMessage = new MessageBox(phrase, 3);
        notifier.post(pendingMessage, 3000L);
    }
    /**
     * Class objects are loaded on first use by loadClass, which turns ClassNotFoundException into
     * NoClassDefFoundError.
     */
    static Class bkClass;
    static Class inputStateClass;
    static Class inputManagerClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
