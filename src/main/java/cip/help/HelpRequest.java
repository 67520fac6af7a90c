package cip.help;

/**
 * A help page the help manager is asked to present, by its help id.
 */
final class HelpRequest {
    final int helpId;

    HelpRequest(final int helpId) {
        this.helpId = helpId;
    }
}
