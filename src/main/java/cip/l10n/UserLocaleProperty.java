package cip.l10n;

import cip.props.Property;

/**
 * The locale the user has chosen, held under device.settings.config.localization.userlocale.
 * Phrases reads the texts of the phone from it.
 */
public abstract class UserLocaleProperty extends Property
{
    /**
     * Returns the text of the phrase in this locale, or null if it has none.
     */
    public abstract String getPhraseText(Integer phraseId);
}
