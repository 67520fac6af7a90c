package cip.pages;

import app.Message;

/**
 * A number a screen asks to dial, as a feature: the line it is dialled on, by name, and the
 * number. A number without a line goes to the first line.
 */
public final class DialFeature extends Message
{
    private static final String FIRST_LINE = lineName(1);

    private final String number;

    public DialFeature(String number)
    {
        this(FIRST_LINE, number);
    }

    public DialFeature(String line, String number)
    {
        // The line's name is the label; the number is the data.
        super(line, true, 0, number);
        this.number = number;
    }

    /**
     * The number to dial.
     */
    public String getNumber()
    {
        return number;
    }

    /**
     * The name of the line with the given number, counted from 1.
     */
    public static String lineName(int line)
    {
        return String.valueOf(line);
    }
}
