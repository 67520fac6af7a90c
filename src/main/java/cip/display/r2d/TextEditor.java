package cip.display.r2d;

import app.comp.HasGraphics;

/**
 * A text editor on a graphics host
 */
public interface TextEditor extends HasGraphics
{
    /**
     * The empty character value
     */
    char EMPTY_CHAR = (char)0x00;

    /**
     * Append a character to the content
     * @param chara The character
     */
    public void append2(char chara);

    /**
     * Insert a character into the content
     * @param chara The character
     */
    public void insert(char chara);

    /**
     * Clear the content
     */
    public void clear();

    /**
     * Get the text content
     * @return The text content
     */
    public String getText();

    /**
     * @return Whether the content is empty
     */
    public boolean isEmpty();
}
