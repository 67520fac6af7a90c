/*
 * Base for settings rows whose value is typed on the keypad. Subclasses supply commitValue, which
 * turns the typed text into a provisional property value, and getFeatureItems, the soft keys shown
 * while editing. Editing runs between suspend and clearSuspended: suspend installs those soft
 * keys, the title and the editing help ids of the keypad keys, and clearSuspended restores the
 * normal help ids. pauseMe and resumeMe do the same while editing is interrupted. SAVE commits the
 * text, refreshes the row and closes, and COPY during editing discards the text.
 */
package cip.setg;

import app.ContentEntry;
import app.Feature;
import app.KeyPressEvent;
import cip.pages.MenuAction;
import cip.pages.MenuItemInfo;
import cip.pages.Named;
import cip.l10n.Phrases;

abstract class EntryItemBase extends BaseEditItem implements MenuItemInfo
{
    EntryItemBase(String key, String eventName,
                  String description, Feature parent)
    {
        super(key, eventName, description, parent);
    }

    EntryItemBase(String key, String eventName, String category,
                  String description, Feature parent)
    {
        super(key, eventName, category, description, parent);
    }

    protected Feature createChildItem()
    {
        // A help action is offered only for network settings and only while the lock property is
        // false.
        if(lockProperty.getValue())
        {
            return null;
        }
        else if(NetworkPropertyValidator.isNetworkSetting(getProperty().getName()))
        {
            return MenuAction.createItem(MenuAction.HELP, 1067);
        } else
        {
            return null;
        }
    }

    protected void featureInvoked(Feature item, int button)
    {
        if(item.getData().equals(MenuAction.HELP))
            save();
        else
        if(item.getData().equals(MenuAction.PREV_PAGE_MARK))
            reset();
        else
        if(item.getData().equals(MenuAction.SAVE))
        {
            // commitValue returns false when the text is rejected; the property's validation error
            // is then posted with the same 3000 argument as the success message, and editing stays
            // open.
            if(commitValue())
            {
                // On success the key override is released and the typed text is emptied before
                // applyValue and setValue refresh the row from the property.
                getManager().setKeyOverride(false);
                text = "";
                applyValue(this);
                setValue(getText());
                NetworkPropertyValidator.setSuppressed(true);
                rebuildMenu();
                getManager().addKeyCommand(Phrases.getPhrase(380), 3000, 0);
                requestClose();
            }
            else
                getManager().addKeyCommand(getProperty().getValidateError(), 3000, 0);
        }
        else
        if(item.getData().equals(MenuAction.COPY) && suspended)
        {
            // COPY discards the typed text only while editing; outside editing it falls through
            // the checks below to the base class.
            text = "";
            applyValue(this);
            setValue(getText());
            rebuildMenu();
            requestClose();
        }
        else
        if(item.getData().equals(MenuAction.SEPARATOR_DOT))
            showMessage(".");
        else
            super.featureInvoked(item, button);
    }

    protected void detachView()
    {
        active = true;
        save();
    }

    protected abstract boolean commitValue();

    protected void rebuild(int button)
    {
    }

    protected abstract Feature[] getFeatureItems();

    protected void suspend(int button)
    {
        // The subclass's soft keys go in before the base suspend runs. A disabled item steps on
        // with next here, and clearSuspended steps back with previous, so the two must stay
        // paired.
        setFeatures(getFeatureItems());
        if (!isEnabled())
        {
            next();
        }
        setResource(getTitle());
        setSoftKeys(true);
        super.suspend(button);
    }

    protected void clearSuspended()
    {
        if (!isEnabled())
        {
            previous();
        }
        setSoftKeys(false);
        super.clearSuspended();
    }

    /**
     * Star and hash go to hooks that do nothing unless a subclass overrides them. Every other key
     * label, the character on the key, is passed to showMessage.
     */
    protected void onMessage(KeyPressEvent m)
    {
        String label = String.valueOf(m.symbol);
        if(label.equals("*"))
            handleStar();
        else
        if(label.equals("#"))
            handleHash();
        else
            showMessage(label);
    }

    protected void onEvent(Object event, int cmd)
    {
        // The event must be Named, or the cast throws ClassCastException; its name replaces the
        // typed text and the soft keys are installed again.
        text = ((Named) event).name();
        setFeatures(getFeatureItems());
    }

    // switches the help ids of the keypad keys
    private void setSoftKeys(boolean suspended)
    {
        // While editing, keys 1 to 9 and 0 get consecutive help ids 1104 to 1113, star gets 1114
        // and pound 1115. Otherwise the same order runs 1000 to 1009, with star 1010 and pound
        // 1011. A key added to one branch must be added to the other.
        if(suspended)
        {
            getManager().findFeature(KeyPressEvent.KEY_1).setHelpId(1104);
            getManager().findFeature(KeyPressEvent.KEY_2).setHelpId(1105);
            getManager().findFeature(KeyPressEvent.KEY_3).setHelpId(1106);
            getManager().findFeature(KeyPressEvent.KEY_4).setHelpId(1107);
            getManager().findFeature(KeyPressEvent.KEY_5).setHelpId(1108);
            getManager().findFeature(KeyPressEvent.KEY_6).setHelpId(1109);
            getManager().findFeature(KeyPressEvent.KEY_7).setHelpId(1110);
            getManager().findFeature(KeyPressEvent.KEY_8).setHelpId(1111);
            getManager().findFeature(KeyPressEvent.KEY_9).setHelpId(1112);
            getManager().findFeature(KeyPressEvent.KEY_0).setHelpId(1113);
            getManager().findFeature(KeyPressEvent.KEY_POUND).setHelpId(1115);
            getManager().findFeature(KeyPressEvent.KEY_STAR).setHelpId(1114);
        }
        else
        {
            getManager().findFeature(KeyPressEvent.KEY_1).setHelpId(1000);
            getManager().findFeature(KeyPressEvent.KEY_2).setHelpId(1001);
            getManager().findFeature(KeyPressEvent.KEY_3).setHelpId(1002);
            getManager().findFeature(KeyPressEvent.KEY_4).setHelpId(1003);
            getManager().findFeature(KeyPressEvent.KEY_5).setHelpId(1004);
            getManager().findFeature(KeyPressEvent.KEY_6).setHelpId(1005);
            getManager().findFeature(KeyPressEvent.KEY_7).setHelpId(1006);
            getManager().findFeature(KeyPressEvent.KEY_8).setHelpId(1007);
            getManager().findFeature(KeyPressEvent.KEY_9).setHelpId(1008);
            getManager().findFeature(KeyPressEvent.KEY_0).setHelpId(1009);
            getManager().findFeature(KeyPressEvent.KEY_POUND).setHelpId(1011);
            getManager().findFeature(KeyPressEvent.KEY_STAR).setHelpId(1010);
        }
    }

    void handleStar()
    {
    }

    void handleHash()
    {
    }

    protected void pauseMe()
    {
        // Help ids are restored only when the pause comes during editing; resumeMe puts the
        // editing ids back in that same case.
        if (suspended)
        {
            setSoftKeys(false);
        }
    }

    protected void resumeMe()
    {
        if (suspended)
        {
            setSoftKeys(true);
        }
    }

    protected ContentEntry getTitle()
    {
        // The title resource is found by the key that Phrases.TITLES builds from the description.
        return findResource(Phrases.TITLES.format(getDescription()));
    }


}
