/*
 * Edits a boolean setting as a menu row whose one action flips a provisional value and leaves the
 * committed one alone. createChildItem picks that action from the provisional value when one is
 * pending, else from the stored value. It offers no action while the lock property is set or when
 * the setting is not a network setting. featureInvoked handles either action the same way: it
 * toggles, reapplies network dependencies, rebuilds the menu and refreshes the row text from
 * getText.
 */
package cip.setg;

import app.Feature;
import cip.pages.MenuAction;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.props.Provisional;

class BooleanToggleItem extends BaseEditItem
{

    BooleanToggleItem(String key, String eventName, String description, String category, Feature parent)
    {
        super(key, eventName, description, category, parent);
    }

    protected Feature createChildItem()
    {
        if(lockProperty.getValue())
        {
            return null;
        }
        else if(NetworkPropertyValidator.isNetworkSetting(getProperty().getName()))
        {
            Provisional provisional = getProperty().getProvisionalIF();
            boolean nextValue;
            // A pending provisional value wins, so after a toggle the offered action follows the
            // value being edited, not the stored one.
            if (provisional.hasProvisionalValue()) {
                nextValue = ((Boolean)provisional.getProvisionalValue()).booleanValue();
            } else {
                nextValue = ((BooleanProperty)getProperty()).getValue();
            }
            return nextValue ?
                MenuAction.createItem(MenuAction.LOAD, 1069) : MenuAction.createItem(MenuAction.UNDO, 1068);
        } else
        {
            return null;
        }
    }

    protected void featureInvoked(Feature item, int button)
    {
        if(item.getData().equals(MenuAction.UNDO) || item.getData().equals(MenuAction.LOAD))
        {
            ((BooleanProperty)getProperty()).toggleProvisionalValue();
            NetworkPropertyValidator.setSuppressed(true);
            NetworkPropertyValidator.applyDependencies(getProperty());
            // The menu is rebuilt only when a feature list already exists, so the offered action
            // can follow the value just toggled.
            if(features != null)
            {
                rebuildMenu();
            }

            // getText now reads the new provisional value, so the row shows it before any commit.
            setValue(getText());

            applyValue(this);
        }
        else
        {
            super.featureInvoked(item, button);
        }
    }

    public String getText()
    {
        // With nothing pending, the property's own localized text is shown; otherwise phrase 583
        // stands for true and 584 for false.
        if(!getProperty().getProvisionalIF().hasProvisionalValue())
        {
            return ((BooleanProperty)getProperty()).toLocalizedString();
        }
        else if(((Boolean)getProperty().getProvisionalIF().getProvisionalValue()).booleanValue())
        {
            return Phrases.getPhrase(583);
        } else
        {
            return Phrases.getPhrase(584);
        }
    }
}
