/*
 * Texts that localization code asks for: status and error texts by code, a title and subtitle, and
 * messages built around a language, server or file name.
 */
package cip.l10n;

public interface LocalizationPhrases
{
    public abstract String getStatusText(int code);
    public abstract String getErrorText(int errorCode);
    public abstract String getSubtitle();
    public abstract String getTitle();
    public abstract String getLanguageError(String lang, String errCode);
    public abstract String getServerText(String server);
    public abstract String getFileText(String file);
}
