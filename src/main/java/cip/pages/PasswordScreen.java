/*
 * Text entry screen that shows a prefix phrase, a prompt and a suffix phrase, with an input line
 * under them. setFullData loads the prompt, the starting text and a hint from a MenuItemInfo, and
 * the controls are built on the first drawContent. fullOpen registers the screen as text listener
 * with the InputManager and switches the KeyPatternService off, and fullClose reverses both. Key
 * presses and releases go to the input line. Committed characters reach enteredText through
 * typeChar or append2, a pending one is held in pendingChar, and each change goes through
 * requestRedraw.
 */
package cip.pages;

import app.Feature;
import app.KeyPressEvent;
import app.comp.IndexedSource;
import cip.display.r2d.Color;
import cip.display.r2d.InputLine;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextEditor;
import cip.display.r2d.TextItem;
import cip.display.r2d.TouchGroup;
import cip.display.r2d.Widget;
import cip.input.userio.InputManager;
import cip.input.userio.KeyPatternService;
import cip.input.userio.TextListener;
import cip.l10n.Phrases;
import app.sys.SystemManager;

/**
 * Screen that lets the user enter a line of text.
 */
public class PasswordScreen
    extends Widget
    implements Named, TextEditor, TextListener
{

    private String promptText = "";
    /**
     * Starts from the caption of the MenuItemInfo and grows or shrinks as keys arrive.
     */
    private String enteredText = "";
    private String localeKey = "";
    private TextItem prefixLabel;
    private TextItem textField;
    private TextItem suffixLabel;
    private TextItem valueField;
    /**
     * Guards every use of the four fields; they are null until buildControls runs.
     */
    private boolean built = false;
    private String hint;
    private boolean masked;
    /**
     * The character still being chosen, shown after the text but not yet part of it; 0 means none.
     */
    private char pendingChar = 0;

    /**
     * Null until fullOpen fetches it, so fullClose, and onReset once the controls are built, need
     * fullOpen to have run first.
     */
    private KeyPatternService inputSession;

    /**
     * Class caches filled on first use and shared by all instances.
     */
    static Class sessionClass;
    static Class inputManagerClass;

    public PasswordScreen(IndexedSource context, Feature requestor)
    {
        super(context, requestor);
    }

    protected boolean isInteractive()
    {
        return true;
    }

    protected boolean isScrollable()
    {
        return true;
    }

    protected void onSetup()
    {
        // The back buffer first, the background over it, as a menu screen draws them.
        backBuffer.paint(surface, Point.ORIGIN);
        if (background != null)
        {
            background.paintRect(canvas.getLocalBounds(), surface, Point.ORIGIN, 0);
        }
        canvas.refresh();
    }

    public void drawContent()
    {
        // Built on the first draw rather than in setup, sized from the canvas bounds at that
        // point.
        if (!built) {
            buildControls();
        }

        // The phrases are formatted again on each draw, so a changed localeKey shows.
        prefixLabel.setText(Phrases.PREFIX.format(localeKey));
        prefixLabel.render(false);

        textField.setText(promptText);
        textField.render(false);

        suffixLabel.setText(Phrases.SUFFIX.format(localeKey));
        suffixLabel.render(false);

        // The trailing underscore marks the input position
        valueField.setText(getDisplayText() + "_");
        valueField.render(false);

        canvas.refresh();
    }

    public void setFullData(Object data)
    {
        // data must be a MenuItemInfo. Its text becomes the prompt, its caption the starting text,
        // and its key the hint that getText returns.
        MenuItemInfo info = (MenuItemInfo) data;
        promptText = info.getText();
        enteredText = info.getCaption();
        localeKey = getName();
        masked = isMasked();
        hint = info.getKey();
        requestRedraw();
    }

    protected void onTeardown()
    {
    }

    private void buildControls()
    {
        // Copy of the canvas bounds with the left edge at 0; its top moves down one title line per
        // control.
        Rect useRect = new Rect(canvas.getLocalBounds());

        useRect.setLeft(0);
        prefixLabel = new TextItem(this,
                        canvas,
                        new Rect(SkinManager.REGION_TITLE_TEXT_WIDE, useRect.getPosition()),
                        Phrases.PREFIX.format(localeKey),
                        1,
                        2,
                        Color.BLACK,
                        SkinManager.fontMenuItem);
        prefixLabel.attach();
        useRect.setTop(useRect.getTop() + SkinManager.REGION_TITLE_TEXT_WIDE.getHeight());

        // When the next line would reach past the height, the height shrinks by the top: a height
        // of 100, a top of 90 and a region 20 high give 110 > 100, so the height becomes 10.
        if (useRect.getTop() + SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() > useRect.getHeight()) {
            useRect.setHeight(useRect.getHeight() - useRect.getTop());
        }

        textField = new TextItem(this,
                                 canvas,
                                 new Rect(SkinManager.REGION_TITLE_TEXT_WIDE, useRect.getPosition()),
                                 promptText,
                                 1,
                                 2,
                                 Color.BLACK,
                                 SkinManager.fontMenuItem);
        textField.attach();
        useRect.setTop(useRect.getTop() + SkinManager.REGION_TITLE_TEXT_WIDE.getHeight());

        if (useRect.getTop() + SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() > useRect.getHeight()) {
            useRect.setHeight(useRect.getHeight() - useRect.getTop());
        }

        suffixLabel = new TextItem(this,
                                   canvas,
                                   new Rect(SkinManager.REGION_TITLE_TEXT_WIDE, useRect.getPosition()),
                                   Phrases.SUFFIX.format(localeKey),
                                   1,
                                   2,
                                   Color.BLACK,
                                   SkinManager.fontMenuItem);
        suffixLabel.attach();
        useRect.setTop(useRect.getTop() + SkinManager.REGION_TITLE_TEXT_WIDE.getHeight());

        if (useRect.getTop() + SkinManager.REGION_TITLE_TEXT_WIDE.getHeight() > useRect.getHeight()) {
            useRect.setHeight(useRect.getHeight() - useRect.getTop());
        }
        // The entry is an input line either way, which attachListener and detachListener hand the
        // keys to; masked, it is drawn over the background.
        if (masked) {
            valueField = new InputLine(this, canvas,
                                             new Rect(SkinManager.REGION_TITLE_TEXT_WIDE, useRect.getPosition()),
                                             getDisplayText(),
                                             1,
                                             2,
                                             Color.BLACK,
                                             SkinManager.fontMenuItem,
                                             background);

        }
        else {
            valueField = new InputLine(this,
                                             canvas,
                                             new Rect(SkinManager.REGION_TITLE_TEXT_WIDE, useRect.getPosition()),
                                             getDisplayText(),
                                             1,
                                             2,
                                             Color.BLACK,
                                             SkinManager.fontMenuItem,
                                             null);
        }
        valueField.attach();
        built = true;
    }

    protected void onReset()
    {
        if (built) {
            // The key pattern service is switched back on before the controls go, mirroring
            // fullClose.
            inputSession.setActive(true);

            prefixLabel.destroy();
            textField.destroy();
            suffixLabel.destroy();
            valueField.destroy();
            built = false;
        }
    }

    protected void fullOpen()
    {
        frame.show();
        frame.setEnabled(true);
        frame.refresh();

        // Register for input
        ((InputManager) SystemManager.getService(inputManagerClass == null
                ? (inputManagerClass = classForName("cip.input.userio.InputManager")) : inputManagerClass)
                .getInterface(inputManagerClass == null
                ? (inputManagerClass = classForName("cip.input.userio.InputManager")) : inputManagerClass)).setTextListener(this);

        inputSession = (KeyPatternService) SystemManager.getService(sessionClass == null
                ? (sessionClass = classForName("cip.input.userio.KeyPatternService")) : sessionClass)
                .getInterface(sessionClass == null ? (sessionClass = classForName("cip.input.userio.KeyPatternService")) : sessionClass);

        // Kept off while the screen is open; fullClose and onReset switch it back on.
        inputSession.setActive(false);
    }

    protected void fullClose()
    {
        frame.hide();
        frame.setEnabled(false);

        // Unregister for input
        ((InputManager) SystemManager.getService(inputManagerClass == null
                ? (inputManagerClass = classForName("cip.input.userio.InputManager")) : inputManagerClass)
                .getInterface(inputManagerClass == null
                ? (inputManagerClass = classForName("cip.input.userio.InputManager")) : inputManagerClass)).clearTextListener(this);

        // inputSession was set by fullOpen; this call throws if the screen was never opened.
        inputSession.setActive(true);
    }

    protected boolean isModal()
    {
        return false;
    }

    protected void onHide()
    {
        if (built) {
            prefixLabel.setVisible(false);
            textField.setVisible(false);
            suffixLabel.setVisible(false);
            valueField.setVisible(false);
        }
    }

    protected void onShow()
    {
        if (built) {
            prefixLabel.render(true);
            textField.render(true);
            suffixLabel.render(true);
            valueField.render(true);
        }
    }

    public void appendText(String text)
    {
        // after a letter still pending
        if (valueField instanceof InputLine) {
            ((InputLine) valueField).commit();
        }
        // The commit runs first, so a pending letter lands before the appended text.
        enteredText += text;
        requestRedraw();
    }

    /**
     * Committed key characters are added straight to enteredText.
     */
    public void typeChar(char ch)
    {
        append2(ch);
    }

    public void clear()
    {
        // Clearing pendingChar before append2 means the redraw it requests shows the character
        // once, in the text only: "ab" with 'c' pending becomes "abc", with nothing pending.
        char tmp = pendingChar;
        pendingChar = 0;
        append2(tmp);
    }

    public void insert(char ch)
    {
        // Replaces any earlier pending character without committing it.
        pendingChar = ch;
        requestRedraw();
    }

    private String getDisplayText()
    {
        // Masked text shows one '*' per committed character and the pending one in clear: "abc"
        // with 'd' pending gives "***d", and "abcd" when not masked.
        if (isMasked()) {
            String sb = new String();

            for (int idx = 0; idx < enteredText.length(); idx++) {
                sb += "*";
            }

            return sb + (pendingChar != 0 ? pendingChar + "" : "");
        }
        else {
            return enteredText + (pendingChar != 0 ? pendingChar + "" : "");
        }
    }

    public void deleteLastChar()
    {
        // A letter still pending is added first, so that it is the one removed. Empty text is left
        // alone and no redraw is requested.
        if (valueField instanceof InputLine) {
            ((InputLine) valueField).commit();
        }
        // Also guards null, although enteredText starts as "" and is only ever appended to.
        if (enteredText != null && enteredText.length() > 0) {
            enteredText = enteredText.substring(0, enteredText.length() - 1);

                requestRedraw();
        }
    }

    public void append2(char ch)
    {
        // String concatenation adds ch as a character, not as its number.
        enteredText += ch;
        requestRedraw();
    }

    public String name()
    {
        // The entered text is the Named value reported through renderer.onValue.
        return enteredText;
    }

    public String getText()
    {
        return hint;
    }

    public boolean isMasked()
    {
        return false;
    }

    /**
     * A key pressed: in an entry of letters it steps through the key's letters.
     */
    public void attachListener(KeyPressEvent event)
    {
        // Before buildControls, valueField is null, so instanceof fails and the key is ignored.
        if (valueField instanceof InputLine) {
            ((InputLine) valueField).pressKey(event);
        }
    }

    public void detachListener(KeyPressEvent event)
    {
        // The key release is passed to applyKey, pairing with pressKey above.
        if (valueField instanceof InputLine) {
            ((InputLine) valueField).applyKey(event);
        }
    }

    public boolean isEmpty()
    {
        return false;
    }

    public boolean supportsTouch()
    {
        return false;
    }

    public app.sys.MessageRouter getGraphics()
    {
        // Returns the renderer's state object, not a drawing context of the screen's own.
        return renderer.getState();
    }

    /**
     * Draws the entry again while the screen is open, and tells the view of the text entered.
     */
    private void requestRedraw()
    {
        // While closed, no drawing happens and the renderer is still told of the value.
        if (opened)
        {
            drawContent();
        }
        // Passes the screen itself, so the receiver reads the entered text through name().
        renderer.onValue(this);
    }

    /**
     * Same conversion as in ChoiceItem: a lookup failure becomes a NoClassDefFoundError.
     */
    static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
