package font;

/**
 * Maps plain strings to the form that unnamed.TextRenderer draws: four
 * glyph bytes to an int, lowest byte first, each byte the glyph index plus
 * one, 0 for no character.
 */
public class FontMapper {

	private static FontMapper defaultMapper;

	private String charset;

	/**
	 * Creates a mapper for a font's character set.
	 * 
	 * @param charset
	 *      the characters of the font, in glyph order
	 */
	public FontMapper(String charset) {
	    this.charset = charset;
	}

	/**
	 * Returns the mapper of the default font: the printable ASCII
	 * characters from space to '~' in code order, then '\n'.
	 * 
	 * @return
	 *      the shared default mapper
	 */
	public static synchronized FontMapper getDefault() {
	    if (defaultMapper == null) {
	        StringBuffer set = new StringBuffer();
	        for (char c = ' '; c <= '~'; c++) {
	            set.append(c);
	        }
	        // '\n' comes after '~', so it is glyph 95 and maps to 96.
	        defaultMapper = new FontMapper(set.append('\n').toString());
	    }
	    
	    return defaultMapper;
	}

	/**
	 * Maps the given string to renderable form.
	 * 
	 * @param str
	 *      string in unmapped form
	 * @return
	 *      the string in mapped form; a character that the font lacks
	 *      maps to 0
	 */
	public int[] mapString(String str) {
	    // One int holds four characters, rounded up: 5 characters take 2 ints, and an empty string
	    // takes none.
	    int[] result = new int[(str.length() + 3) / 4];
	    
	    for (int i = 0; i < str.length(); i++) {
	        // A missing character gives indexOf -1, so it adds 0 and its byte stays empty. Each
	        // value must fit in a byte, so the charset holds at most 255 characters.
	        result[i / 4] |= (charset.indexOf(str.charAt(i)) + 1) << ((i % 4) * 8);
	    }
	    
	    return result;
	}

}
