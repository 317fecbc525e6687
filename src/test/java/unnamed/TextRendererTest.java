package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import font.FontMapper;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class TextRendererTest {

	/** A game's font: every glyph 5 pixels wide, 10 high; records drawChar calls. */
	static class FixedFont extends TextRenderer {

		StringBuffer drawn = new StringBuffer();

		public int getHeight() {
		    return 10;
		}

		public int getCharWidth(int c) {
		    return 5;
		}

		public void drawChar(Graphics g, int x, int y, int c) {
		    drawn.append(c).append('@').append(x).append(',').append(y).append(' ');
		}
	}

	/**
	 * JUnit builds a fresh instance per test, so drawn starts empty and the gap starts at its
	 * default.
	 */
	private FixedFont font = new FixedFont();

	private static int[] map(String str) {
	    return FontMapper.getDefault().mapString(str);
	}

	@Test
	public void mapsWithDefaultAndOtherCharacterSets() {
	    // 'H' is glyph 40, 'i' 73, '\n' 95, '~' 94; a character outside the set maps to 0
	    assertArrayEquals(new int[] {41 | 74 << 8 | 96 << 16 | 95 << 24, 0}, map("Hi\n~\u00e9"));
	    assertArrayEquals(new int[] {2 | 1 << 8 | 2 << 16}, new FontMapper("ab").mapString("bab"));
	}

	@Test
	public void drawsEachGlyphAdvancedByWidthAndGap() {
	    font.setGap(2);
	    // '?' is not in the charset, so it maps to 0 and is neither drawn nor advanced over: 'b'
	    // lands at 10 + 5 + 2 = 17.
	    font.drawString(null, new FontMapper("ab").mapString("a?b"), 10, 20);
	    assertEquals("0@10,20 1@17,20 ", font.drawn.toString());
	}

	@Test
	public void drawsAnchored() {
	    font.drawString(null, new FontMapper("ab").mapString("ab"), 100, 50, Graphics.BOTTOM | Graphics.RIGHT);
	    font.drawString(null, new FontMapper("ab").mapString("ab"), 100, 50, Graphics.VCENTER | Graphics.HCENTER);
	    // "ab" is 5 + 1 + 5 = 11 wide and 10 high. Bottom-right gives 100 - 11 = 89 and 50 - 10 =
	    // 40; centre gives 100 - 11 / 2 = 95 and 50 - 5 = 45.
	    assertEquals("0@89,40 1@95,40 0@95,45 1@101,45 ", font.drawn.toString());
	}

	@Test
	public void measuresPlainAndMappedTexts() {
	    // The default gap is 1, so 3 * 5 + 2 = 17. 'c' is not in the "ab" charset and takes no
	    // width, so that width is 5 + 1 + 5 = 11.
	    assertEquals(17, font.getStringWidth("abc"));
	    assertEquals(11, font.getStringWidth("abc", new FontMapper("ab")));
	    assertEquals(17, font.getStringWidth(map("abc")));
	}

	@Test
	public void cutsAcrossIntBoundaryAndToEnd() {
	    // End is exclusive. The cut starts mid-int and is re-packed from the lowest byte.
	    assertArrayEquals(map("cdef"), TextRenderer.substring(map("abcdefgh"), 2, 6));
	    assertArrayEquals(map("def"), TextRenderer.substring(map("abcdef"), 3));
	}

	@Test
	public void wrapsAtSeparatorsNewLineAndCutsLongWords() {
	    // a line of 5 glyphs is 29 pixels wide; 32 characters fill 8 ints, so the
	    // last word's last character is the last byte
	    assertWrapped("ab cd efg\nabcdefghijkl ij abcdef",
	            new String[] {"ab cd", "efg", "abcde", "fghij", "kl ij", "abcde", "f"});
	    // the character after a break at a space is a newline: it still breaks
	    assertWrapped("abcde \nf", new String[] {"abcde", "", "f"});
	}

	private void assertWrapped(String text, String[] expected) {
	    // Six glyphs would be 35 pixels wide, so a width of 30 fits five.
	    int[][] lines = font.wrapString(map(text), 30, map(" "), map("\n")[0]);
	    assertEquals(expected.length, lines.length);
	    for (int i = 0; i < expected.length; i++) {
	        assertArrayEquals(expected[i], map(expected[i]), lines[i]);
	    }
	}

}
