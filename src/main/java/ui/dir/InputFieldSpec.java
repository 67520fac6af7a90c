package ui.dir;

/**
 * What an input row is built from: the label, the text it starts with, its input flags (letters
 * N, P, U, T, L, E, A as the text field reads them), whether it is masked, and the longest text it
 * takes.
 */
public final class InputFieldSpec
    {
    public final String title;
    public final String value;
    public final String inputMode;
    public final boolean masked;
    public final int maxLength;

    public InputFieldSpec(String title, String value, String inputMode, boolean masked, int maxLength)
	{
	this.title = title;
	this.value = value;
	this.inputMode = inputMode;
	this.masked = masked;
	this.maxLength = maxLength;
	}
    };
