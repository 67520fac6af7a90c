package cip.pages;

import app.Feature;
import app.KeyPressEvent;
import app.comp.IndexedSource;
import cip.display.r2d.Color;
import cip.display.r2d.InputTextItem;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextEditor;
import cip.display.r2d.TextItem;
import cip.display.r2d.Widget;
import cip.input.userio.InputManager;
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
    private String enteredText = "";
    private String localeKey = "";
    private TextItem prefixLabel;
    private TextItem textField;
    private TextItem suffixLabel;
    private TextItem valueField;
    private boolean built = false;
    private String hint;
    private boolean masked;
    /**
     * Zero means no pending character. getDisplayText shows a pending character after the entered
     * text only when it is nonzero.
     */
    private char pendingChar = 0;

    private cip.app.a inputSession;

    /**
     * Resolved by classForName on first use in fullOpen or fullClose, then reused.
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
        listener.layoutAt(bounds, Point.ORIGIN);
        panel.flush();
    }

    public void drawContent()
    {
        // Controls are built on the first draw. onReset destroys them and clears built, so the
        // next draw builds them again.
        if (!built) {
            buildControls();
        }

        prefixLabel.paint();
        prefixLabel.setChanged(false);

        textField.paint();
        textField.setChanged(false);

        suffixLabel.paint();
        suffixLabel.setChanged(false);

        // The trailing underscore marks the input position
        valueField.setText(getDisplayText() + "_");
        valueField.paint();
        valueField.setChanged(false);

        panel.flush();
    }

    public void setFullData(Object data)
    {
        MenuItemInfo info = (MenuItemInfo) data;
        promptText = info.getPrompt();
        enteredText = info.getInitialText();
        // The prefix and suffix phrases are formatted with this key when buildControls runs, so
        // the key set here is the one they use.
        localeKey = getName();
        masked = info.isMasked();
        hint = info.getHint();
        this.setListener(listener);
    }

    protected void onTeardown()
    {
    }

    /**
     * Stacks four rows downwards, moving the top down one ROW_AREA height after each. If the next
     * row would pass the height, the height is cut by the top: height 100, top 80, row 30 gives
     * 110 > 100, so the height becomes 20.
     */
    private void buildControls()
    {
        Rect useRect = new Rect(SkinManager.CONTENT_AREA);

        useRect.setLeft(0);
        prefixLabel = new TextItem(this,
                        panel,
                        new Rect(SkinManager.LABEL_AREA, useRect.getLocation()),
                        Phrases.PREFIX.format(localeKey),
                        1,
                        2,
                        Color.TEXT,
                        SkinManager.DEFAULT_FONT);
        // Created hidden; drawContent and onShow paint them.
        prefixLabel.setVisible(false);
        prefixLabel.setListener(listener);
        useRect.setTop(useRect.getTop() + SkinManager.ROW_AREA.getHeight());

        if (useRect.getTop() + SkinManager.ROW_AREA.getHeight() > useRect.getHeight()) {
            useRect.setHeight(useRect.getHeight() - useRect.getTop());
        }

        textField = new TextItem(this,
                                 panel,
                                 new Rect(SkinManager.ROW_AREA, useRect.getLocation()),
                                 promptText,
                                 1,
                                 2,
                                 Color.TEXT,
                                 SkinManager.DEFAULT_FONT);
        textField.setVisible(false);
        textField.setListener(listener);
        useRect.setTop(useRect.getTop() + SkinManager.ROW_AREA.getHeight());

        if (useRect.getTop() + SkinManager.ROW_AREA.getHeight() > useRect.getHeight()) {
            useRect.setHeight(useRect.getHeight() - useRect.getTop());
        }

        suffixLabel = new TextItem(this,
                                   panel,
                                   new Rect(SkinManager.LABEL_AREA, useRect.getLocation()),
                                   Phrases.SUFFIX.format(localeKey),
                                   1,
                                   2,
                                   Color.TEXT,
                                   SkinManager.DEFAULT_FONT);
        suffixLabel.setVisible(false);
        suffixLabel.setListener(listener);
        useRect.setTop(useRect.getTop() + SkinManager.ROW_AREA.getHeight());

        if (useRect.getTop() + SkinManager.ROW_AREA.getHeight() > useRect.getHeight()) {
            useRect.setHeight(useRect.getHeight() - useRect.getTop());
        }
        // attachListener and detachListener cast valueField to InputTextItem only when masked, so
        // masked must pick this branch.
        if (masked) {
            valueField = new InputTextItem(this, panel,
                                             new Rect(SkinManager.ROW_AREA, useRect.getLocation()),
                                             getDisplayText(),
                                             1,
                                             2,
                                             Color.TEXT,
                                             SkinManager.DEFAULT_FONT,
                                             listener);

        }
        else {
            valueField = new TextItem(this,
                                             panel,
                                             new Rect(SkinManager.ROW_AREA, useRect.getLocation()),
                                             getDisplayText(),
                                             1,
                                             2,
                                             Color.TEXT,
                                             SkinManager.DEFAULT_FONT);
        }
        valueField.setListener(listener);
        valueField.setVisible(false);
        built = true;
    }

    protected void onReset()
    {
        if (built) {
            // inputSession is assigned in fullOpen, so this expects fullOpen to have run. Setting
            // it active undoes the setActive(false) made there.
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
        flags.setEnabled(true);
        flags.setFocusable(true);
        flags.setVisible(true);

        // Register for input
        ((InputManager) SystemManager.getService(inputManagerClass == null
                ? (inputManagerClass = classForName("cip.g3.userio.InputManager")) : inputManagerClass)
                .getInterface(inputManagerClass == null
                ? (inputManagerClass = classForName("cip.g3.userio.InputManager")) : inputManagerClass)).addListener(this);

        // The session is switched off while this screen is open. fullClose and onReset switch it
        // back on.
        inputSession = (cip.app.a) SystemManager.getService(sessionClass == null
                ? (sessionClass = classForName("cip.app.a")) : sessionClass)
                .getInterface(sessionClass == null ? (sessionClass = classForName("cip.app.a")) : sessionClass);

        inputSession.setActive(false);
    }

    protected void fullClose()
    {
        flags.setEnabled(false);
        flags.setFocusable(false);

        // Unregister for input
        ((InputManager) SystemManager.getService(inputManagerClass == null
                ? (inputManagerClass = classForName("cip.g3.userio.InputManager")) : inputManagerClass)
                .getInterface(inputManagerClass == null
                ? (inputManagerClass = classForName("cip.g3.userio.InputManager")) : inputManagerClass)).removeListener(this);

        // Pairs with setActive(false) in fullOpen.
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
            prefixLabel.paint();
            textField.paint();
            suffixLabel.paint();
            valueField.paint();
        }
    }

    public void appendText(String text)
    {
        enteredText += text;
        flags.markDirty(this);
        requestRedraw();
    }

    public void typeChar(char ch)
    {
        appendChar(ch);
    }

    /**
     * Moves the character held by insert into the entered text and clears the pending slot.
     */
    public void clear()
    {
        char tmp = pendingChar;
        pendingChar = 0;
        appendChar(tmp);
    }

    public void insert(char ch)
    {
        // The character is only shown as pending and is not part of enteredText until clear() adds
        // it. A second insert replaces it.
        pendingChar = ch;
        flags.markDirty(this);
        requestRedraw();
    }

    private String getDisplayText()
    {
        // isMasked returns false here, so the else branch runs. In the first branch, "abc" with
        // pending 'd' shows as "***d".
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
        // Empty text is left alone and no redraw is requested. The pending character is not
        // touched.
        if (enteredText != null && enteredText.length() > 0) {
            enteredText = enteredText.substring(0, enteredText.length() - 1);

            flags.markDirty(this);
            requestRedraw();
        }
    }

    public void appendChar(char ch)
    {
        enteredText += ch;
        flags.markDirty(this);
        requestRedraw();
    }

    /**
     * Returns the entered text without the pending character.
     */
    public String name()
    {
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

    public void attachListener(KeyPressEvent event)
    {
        if (masked) {
            ((InputTextItem) valueField).attachListener(event);
        }
    }

    public void detachListener(KeyPressEvent event)
    {
        if (masked) {
            ((InputTextItem) valueField).detachListener(event);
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

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no try block.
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
