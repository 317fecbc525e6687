/*
 * Shows one screen with a centred title, a paragraph wrapped to the screen width, and the title's
 * measured width in the bottom-right corner, all drawn by one renderer over the phone's default
 * font. Each string passes through the default mapper into packed glyph bytes, and the renderer
 * passes each glyph index back to PhoneFont, which turns it into a character again.
 */
package example;

import font.FontMapper;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.TextRenderer;

/**
 * Example of the library: a MIDlet whose screen is drawn through a
 * TextRenderer backed by the phone's default font.
 */
public class ExampleMIDlet extends MIDlet {

	private static final String TITLE = "TextRenderer example";

	private static final String PARAGRAPH = "TextRenderer draws bitmap-font "
	        + "text for phone games. It anchors, measures and cuts strings.\n"
	        + "This paragraph is wrapped at spaces to the screen's width.";

	/**
	 * The game's font: glyph c is the character ' ' + c of the phone's
	 * default font.
	 */
	static class PhoneFont extends TextRenderer {

		private Font font = Font.getDefaultFont();

		public int getHeight() {
		    return font.getHeight();
		}

		public int getCharWidth(int c) {
		    // Adding the index to space undoes the default mapper for space to '~': 'A' is glyph
		    // 33, and ' ' + 33 is 'A'.
		    return font.charWidth((char) (' ' + c));
		}

		public void drawChar(Graphics g, int x, int y, int c) {
		    g.drawChar((char) (' ' + c), x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void startApp() {
	    final PhoneFont renderer = new PhoneFont();
	    // the phone's glyph widths already hold the space between characters
	    renderer.setGap(0);
	    
	    Display.getDisplay(this).setCurrent(new Canvas() {
	        protected void paint(Graphics g) {
	            FontMapper mapper = FontMapper.getDefault();
	            int width = getWidth();
	            int height = renderer.getHeight();
	            
	            g.setColor(0xFFFFFF);
	            // The whole canvas is filled white first, so nothing from an earlier paint stays
	            // behind the text.
	            g.fillRect(0, 0, width, getHeight());
	            g.setColor(0x000000);
	            renderer.drawString(g, mapper.mapString(TITLE),
	                    width / 2, 0, Graphics.TOP | Graphics.HCENTER);
	            
	            // The separators and the newline glyph must come from the same mapper as the text,
	            // or they would never match its bytes.
	            int[][] lines = renderer.wrapString(mapper.mapString(PARAGRAPH),
	                    width, mapper.mapString(" "), mapper.mapString("\n")[0]);
	            for (int i = 0; i < lines.length; i++) {
	                // Rows are one font height apart; starting at row 2 leaves row 1 blank under
	                // the title.
	                renderer.drawString(g, lines[i], 0, (i + 2) * height);
	            }
	            
	            String text = "Width of the title: "
	                    + renderer.getStringWidth(TITLE) + " px";
	            // Anchoring at the canvas's own width and height puts the text's bottom-right
	            // corner at the screen's corner.
	            renderer.drawString(g, mapper.mapString(text), width, getHeight(),
	                    Graphics.BOTTOM | Graphics.RIGHT);
	        }
	    });
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

}
