package unnamed;

import font.FontMapper;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Mapped strings pack four character bytes per int, lowest byte first. A byte of 0 is empty
 * padding and is skipped; any other byte b stands for character b - 1, which is what getCharWidth
 * and drawChar receive.
 */
public abstract class TextRenderer {

	private int gap = 1;
	
	/**
	 * Draws the given string mapped to graphics context at (x, y).
	 * 
	 * @param g
	 *      graphics context
	 * @param str
	 *      string in mapped form
	 * @param x
	 *      x position to which the string will be drawn
	 * @param y
	 *      y position to which the string will be drawn
	 */
	public void drawString(Graphics g, int[] str, int x, int y) {
	    int posx = x;
	    
	    int idx;
	    int c;
	    
	    idx = 0;
	    for (int i = 0; i < str.length; i++) {
	        int s = str[i];
	        while(idx < 4 * (i+1)) {
	            // Byte 0 gives c = -1 and is skipped, so padding takes no space. For example, s =
	            // 0x00000302 draws character 1 and then character 2.
	            if ( (c = (((s >> ((idx % 4) * 8)) & 0xFF)) - 1) >= 0) {
	                drawChar(g, posx, y, c);
	                
	                // The gap is added after every character, including the last one.
	                posx += getCharWidth(c) + gap;
	            }
	            
	            idx++;
	        }
	    }
	}
	
	/**
	 * Draws the given string mapped to graphics context at (x, y).
	 * 
	 * @param g
	 *      graphics context
	 * @param str
	 *      string in mapped form
	 * @param x
	 *      x position to which the string will be drawn
	 * @param y
	 *      y position to which the string will be drawn
	 * @param align
	 *      alignment, taken from Graphics class
	 *      (e.g. (Graphics.TOP | Graphics.LEFT))
	 */
	public void drawString(Graphics g, int[] str, int x, int y, int align) {
	    int posx = x, posy = y;
	    
	    // Each flag is tested on its own; TOP and LEFT need no shift.
	    if ((align & Graphics.BOTTOM) > 0) {
	    	posy -= getHeight();
	    }
	    if ((align & Graphics.VCENTER) > 0) {
	    	posy -= getHeight()/2;
	    }
	    if ((align & Graphics.RIGHT) > 0) {
	    	posx -= getStringWidth(str);
	    }
	    if ((align & Graphics.HCENTER) > 0) {
	        posx -= getStringWidth(str)/2;
	    }
	    
	    drawString(g, str, posx, posy);
	}
	
	/**
	 * Returns width of the given unmapped string.
	 * 
	 * @param str
	 *      string in unmapped form
	 * @return
	 *      the width in pixels of the string
	 */
	public int getStringWidth(String str) {
	    return getStringWidth(str, FontMapper.getDefault());
	}
	
	/**
	 * Returns width of the given unmapped string.
	 * 
	 * @param str
	 *      string in unmapped form
	 * @param mapper
	 *      a FontMapper which will be used to map the passed string
	 * @return
	 *      the width in pixels of the string
	 */
	public int getStringWidth(String str, FontMapper mapper) {
	    return getStringWidth(mapper.mapString(str));
	}
	
	/**
	 * Returns width of the given string mapped to renderable form.
	 * 
	 * @param str
	 *      string in mapped form
	 * @return
	 *      the width in pixels of the string
	 */
	public int getStringWidth(int[] str) {
	    int posx = 0;
	    
	    int idx;
	    int c;
	    
	    idx = 0;
	    for (int i = 0; i < str.length; i++) {
	        int s = str[i];
	        while(idx < 4 * (i+1)) {
	            if ((c = (((s >> ((idx % 4) * 8)) & 0xFF)) - 1) >= 0) {
	                posx += getCharWidth(c) + gap;
	            }
	            
	            idx++;
	        }
	    }
	    
	    // Removes the trailing gap. Widths 5 and 3 with gap 1 give 5+1+3+1-1 = 9. A string with no
	    // characters returns -gap.
	    return posx - gap;
	}
	
	/**
	 * Sets gap - the width of the space between drawn characters, in
	 * pixels.
	 * 
	 * @param gap
	 *      gap in pixels
	 */
	public void setGap(int gap) {
	    this.gap = gap;
	}
	
	public static int[] substring(int[] str, int beginIndex) {
	    return substring(str, beginIndex, 4 * str.length);
	}
	
	/**
	 * Indices count bytes, not ints, and endIndex is exclusive. The bytes are repacked starting at
	 * byte 0 of the result.
	 */
	public static int[] substring(int[] str, int beginIndex, int endIndex) {
	    // Rounds the byte count up to whole ints, so 5 bytes give (5-1)/4+1 = 2. An empty range
	    // gives one int, which the check below drops.
	    int[] result = new int[(endIndex - beginIndex - 1) / 4 + 1];

	    int j = 0;
	    for (int i = beginIndex; i < endIndex; i++, j++) {
	        result[j/4] |= (((str[i/4] >> ((i % 4) * 8)) & 0xFF) << ((j % 4) * 8));
	    }
	    
	    // An all-zero last int holds only padding and is removed, so an empty range returns a
	    // zero-length array.
	    if (result[result.length - 1] == 0) {
	        int[] temp = new int[result.length - 1]; 
	        for (int i = 0; i < temp.length; i++) {
	            temp[i] = result[i];
	        }
	        
	        return temp;
	    }
	    
	    return result;
	}
	
	/**
	 * Returns wrapped string.
	 * 
	 * @param str
	 *      string to wrap
	 * @param width
	 *      maximum width of an output line
	 * @param separators
	 *      an array specifying which characters mark allowed 
	 *      wrap-points
	 * @param newLine
	 *      character which forces a line break
	 * @return
	 *      The resulting array has 2 dimensions. The first dimension
	 *      indexes lines of the wrapped text.
	 */
	public int[][] wrapString(int[] str, int width, int[] separators, int newLine) {
	    Vector lines = new Vector(5);
	    int last_idx = 0;
	    int last_sep = 0;
	    
	    // Runs one step past the last byte. That position acts as a sentinel with c = 0, so the
	    // remaining text is measured too.
	    for (int idx = 0; idx <= 4 * str.length; idx++) {
	        int arrayIdx = idx / 4;
	        int valueIdx = (idx % 4) * 8;            
	        int c = (idx < 4 * str.length) ? ((str[arrayIdx] >> valueIdx) & 0xFF) : 0;
	        
	        boolean isSep = false;
	        // Separators and newLine are matched against the raw stored byte, not the value minus
	        // one.
	        for (int i = 0; i < separators.length; i++) {
	            if (c == separators[i]) {
	                isSep = true;
	            }
	        }	        
	        
	        boolean isLast = (idx == 4 * str.length);
	        
	        // Width is only checked at separators, newlines and the end, so a line grows over
	        // ordinary characters until one of those is reached.
	        if (!isSep && !isLast && c != newLine
	                || getStringWidth(TextRenderer.substring(str, last_idx, idx)) <= width) {
	            if (c == newLine) {
	                lines.addElement(TextRenderer.substring(str, last_idx, idx));
	                last_idx = idx + 1;
	                last_sep = idx + 1;
	            } else if (isSep) {
	                // This is a break point: the line ends before it and the separator itself is
	                // dropped.
	                last_sep = idx;
	            }
	        } else {
	            // line too wide: break at the last separator
	            boolean cut = false;
	            int end = last_sep;
	            if (last_sep == last_idx) {
	                // no separator in this line, check if the word itself is too long
	                if (getStringWidth(TextRenderer.substring(str, last_idx, idx)) > width) {
	                    // Backs off one character at a time but keeps at least one, so a single
	                    // overly wide character still advances the text.
	                    while ((idx > last_idx + 1) && 
	                            (getStringWidth(TextRenderer.substring(str, last_idx, idx)) >= width)) {
	                        idx--;
	                    }
	                    cut = true;
	                }	                
	                
	                end = idx;
	            }
	            
	            lines.addElement(TextRenderer.substring(str, last_idx, end));
	            
	            // Without a cut, the character at end is skipped. With a cut, it starts the next
	            // line.
	            idx = end + 1;
	            if (cut) {
	                idx--;
	            }
	            last_idx = idx;
	            last_sep = idx;
	            // go on with the character after end: it may be a newline
	            idx = end;
	        }
	    }
	    
	    // Whatever remains after the last break becomes the final line, which can be empty.
	    lines.addElement(TextRenderer.substring(str, last_idx));
	    int[][] result = new int[lines.size()][];
	    for(int i = 0; i < lines.size(); i++) {
	        result[i] = (int[])lines.elementAt(i);
	    }
	    
	    return result;
	}
	
	public abstract int getHeight();
	public abstract int getCharWidth(int c);
	// draws a single mapped character at (x, y)
	public abstract void drawChar(Graphics g, int x, int y, int c);

}
