package cip.l10n;

/**
 * Marker interface.
 */
interface LocalizationMarker {
}
