/*
 * Measures text in a 12-point font whose character cells are 6 by 12, checking widths, wrapping,
 * multi-line heights with leading, and tab stops. R2d.init runs before any font is created.
 */
package cip.display.r2d;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class TextMeasureTest
{
	private static Font font;

	@BeforeClass
	public static void createFont()
	{
		R2d.init();
		font = Font.create("Unicode.font", 12, "normal");
	}

	@AfterClass
	public static void disposeFont()
	{
		font.dispose();
	}

	@Test
	public void textIsMeasuredByItsCharacters()
	{
		// Five cells of 6 give 30, and an empty string yields the shared Size.ZERO.
		assertEquals(30, font.measure("Hello").getWidth());
		assertEquals(12, font.measure("Hello").getHeight());
		assertSame(Size.ZERO, font.measure(""));
		assertEquals(6, font.getCharAdvance('W'));
		Font large = Font.create("Unicode.font", 16, "bold");
		// The 16-point bold font has 8-pixel cells, so two characters are 16 wide.
		assertEquals(16, large.measure("ab").getWidth());
		assertEquals(16, large.measure("ab").getHeight());
		large.dispose();
	}

	@Test
	public void textWrapsAtSpacesAndInsideLongWords()
	{
		// At 48 pixels, "one two" is 42 wide and a space plus "three" would exceed the limit. At
		// 24 pixels, four characters fit, so a long word is split. At width 0, text breaks only at
		// the newline.
		assertArrayEquals(new String[] { "one two", "three" }, font.wrapText("one two three", 48));
		assertArrayEquals(new String[] { "abcd", "efgh", "ij" }, font.wrapText("abcdefghij", 24));
		assertArrayEquals(new String[] { "first line", "second" }, font.wrapText("first line\nsecond", 0));
	}

	@Test
	public void wrappedTextIsMeasuredWithItsLinesAndLeading()
	{
		// At 42 pixels, "aaa bbb" fits and "ccc" goes to a second line, giving two 12-pixel lines
		// plus 2 of leading. At 18 pixels, three characters fit a line, so the text takes three
		// lines and is 36 high.
		Size size = font.measureRange("aaa bbb ccc", 42, 2);
		assertEquals(42, size.getWidth());
		assertEquals(12 + 2 + 12, size.getHeight());
		assertEquals(18, font.measureWidth("aaa bbb ccc", 18).getWidth());
		assertEquals(36, font.measureWidth("aaa bbb ccc", 18).getHeight());
	}

	@Test
	public void tabsGoOnToTheNextTabStop()
	{
		Font tabbed = Font.create("Unicode.font", 12, "normal");
		// Tab stops fall every 30 pixels. In "a\tb", "a" ends at 6, the tab jumps to 30 and "b"
		// ends at 36. In "abcdef\tb", "abcdef" ends at 36, so the tab goes to 60 and "b" ends at
		// 66.
		tabbed.setTabs(30, 0);
		assertEquals(36, tabbed.measure("a\tb").getWidth());
		assertEquals(66, tabbed.measure("abcdef\tb").getWidth());
		tabbed.dispose();
	}
}
