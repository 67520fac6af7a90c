package cip.sccp;

/**
 * One entry of the button template: the instance id and the button type.
 */
final class ButtonDefinition {
    final int buttonId;
    final byte buttonType;

    ButtonDefinition(int buttonId, byte buttonType) {
        this.buttonId = buttonId;
        this.buttonType = buttonType;
    }
}
