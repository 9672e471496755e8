package com.cisco.xdm.commonutils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static string helpers. The parse helpers return a caller-supplied default instead of throwing,
 * but only for the exceptions each one catches.
 */
public class StringUtils
{

	private static final char SPACE = ' ';

	private static final char TAB = '\t';

	private static final char LF = '\n';

	/**
	 * Lookup table for toUnsignedString, indexed by the masked digit value; its 36 entries cover
	 * any radix up to 32 (shift up to 5).
	 */
	private static final char digits[] = {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
		'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
		'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
		'w', 'x', 'y', 'z'
	};

	/**
	 *	Formats an int array as a string of the form {a,b,c}
	 */
	public static String arrayToString(int[] array) {
		// An empty array gives "" rather than "{}".
		if (array.length == 0) {
			return "";
		}

		String s = new String("{");

		for (int i = 0; i < array.length; i++) {
			if (i == 0) {
				s = s + (array[i]);
			} else {
				s = s + "," + array[i];
			}
		}
		s = s + "}";
		return s;
	}

	/**
	 *	Converts a regular string into a OID type string
	 * e.g. abc becomes .97.98.99
	 */
	public static String asciiStringToOid(String str) {
		// Each char becomes one decimal component of its UTF-16 code unit, so a surrogate pair
		// yields two components.
		int len = str.length();
		StringBuffer sb = new StringBuffer(len<<1); // assuming all are single decimal digits
		for ( int i=0; i<len; i++ )
			sb.append(".").append((int) str.charAt(i));
		return sb.toString();
	}

	/**
	 * Return the binary string representation of the given integer.
	 */
	public static String bin(int c) {
		return Integer.toBinaryString(c);
	}

	/**
	 *	Replicates a character c n times and returns the replication as a string
	 *
	 *@param  c  Character to be replicated
	 *@param  n  Number of times to replicate c
	 *@return    String of replicated character c
	 */
	public static String chrrep(char c, int n) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			sb.append(c);
		}

		return sb.toString();
	}


	/**
	 * Decimal steps of 1000, not 1024. Example: 2400 / 1000 = 2.4, giving "2.4 Kb/s"; 1000 gives
	 * "1.0 Kb/s" because Double.toString keeps the ".0". Negative values take the " b/s" branch
	 * unscaled.
	 */
	public static String convertNumToBPS(long n) {
	/* Converts a number to human readable format. 
		For example, 2400 will be represented as 2.4 Kb/s */
			
		String units = null;
		int factor = 1;
		double num;
		
		num = n;
		if (n < 1000) {
			units = " b/s";
		} else if (n < 1000000) {
			factor = 1000;
			units = " Kb/s";
		} else if (n < 1000000000) {
			factor = 1000000;
			units = " Mb/s";
		} else {
			factor = 1000000000;
			units = " Gb/s";
		}
		
		num = num / factor;

		return new String((new Double(num)).toString() + units);

	}

	private static String escaped(char c) {
		StringBuffer sb = new StringBuffer();
		switch (c) {
			case '\"':
				{
					sb.append("\\\"");
					break;
				}
			case '\\':
				{
					sb.append("\\\\");
					break;
				}
			case '\b':
				{
					sb.append("\\b");
					break;
				}
			case '\f':
				{
					sb.append("\\f");
					break;
				}
			case '\n':
				{
					sb.append("\\n");
					break;
				}
			case '\r':
				{
					sb.append("\\r");
					break;
				}
			case '\t':
				{
					sb.append("\\t");
					break;
				}
			default:
				{
					if ((c < ' ') || (c >= 0x7f && c <= 0xa0) || (c >= 0xff)) {
						sb.append("\\u");
						// OR-ing with 0x10000 forces five hex digits, and dropping the first
						// leaves four zero-padded ones. Example: 0x7 gives "10007", then "0007".
						sb.append(Integer.toHexString(0x10000 | (c & 0xffff)).substring(1, 5));
					} else {
						sb.append(c);
					}
					break;
				}
		}
		return sb.toString();
	}

	/**
	 * Convert to boolean from String.
	 */
	public static boolean getBoolean(String s){
		return getBoolean(s, false);
	}

	/**
	 * Convert to boolean from String.
	 */
	public static boolean getBoolean(String s, boolean defaultValue){
		
		// The default is used only when s is null, because the NullPointerException is caught.
		boolean value = defaultValue;		
		try 
		{
			String str = null;
			str = s.toLowerCase();
		
			// Only "true", in any case, gives true; every other non-null string gives false, not
			// the default.
			if(str.equals("true")) {
				value = true;
			}
			else {
				value = false;
			}
		} 
		catch(Exception e) 
		{
		}

		return value;
	}

	/**
	 * @return The number of times c appears in s
	 */
	public static int getCharCount(String s, char c){
		int count = 0;
		int index = 0;
		while( index != -1 ){
			index = s.indexOf(c, index);
			if( index != -1 ){
				count++;
				// Searching resumes one past the hit so the same occurrence is not counted twice.
				index++;
			}
		}
		return count;
	}

	/**
	 * Convert to double type from String.
	 */
	public static double getDouble(String s){
		return getDouble(s, 0);
	}
	/**
	 * Convert to double type from String.
	 */
	public static double getDouble(String s, double defaultValue) {
		double value = defaultValue;

		try{
			// Only NumberFormatException is caught, so a null s throws instead of returning the
			// default, unlike getInt and getLong where parseInt/parseLong report null as
			// NumberFormatException.
			value = (new Double(s)).doubleValue();
	    }catch(NumberFormatException e){
		}

	  return value;
	}

	/**
	 * Get the lower-case hexadecimal digit for the low order four bits
	 * of the given integer.
	 */
	public static String getHexDigit(int c) {
		String s = null;
		// Only the low four bits are used, so every value hits a case and s is never null.
		switch (c & 0x0F) {
			case 0 :
				s = "0";
				break;
			case 1 :
				s = "1";
				break;
			case 2 :
				s = "2";
				break;
			case 3 :
				s = "3";
				break;
			case 4 :
				s = "4";
				break;
			case 5 :
				s = "5";
				break;
			case 6 :
				s = "6";
				break;
			case 7 :
				s = "7";
				break;
			case 8 :
				s = "8";
				break;
			case 9 :
				s = "9";
				break;
			case 10 :
				s = "a";
				break;
			case 11 :
				s = "b";
				break;
			case 12 :
				s = "c";
				break;
			case 13 :
				s = "d";
				break;
			case 14 :
				s = "e";
				break;
			case 15 :
				s = "f";
				break;
		}
		return s;
	}

	/**
	 * Get the string immediate next to the mentioned part of line.
	 * fails if the mentioned string is absent or if the next string is absent
	 * Assumption:Words are separated by spaces, tabs and/or newlines.
	 */
	public static String getImmediateNextWord(String line, String word) {
		try {
			// Get the index of next word
	        int begIndex = line.indexOf(word) + word.length() + 1;
	        int endIndex = -1;
			if (line.indexOf(word) == -1) {
				return null;
			}
			// If nothing but whitespace follows, this is -1 and substring throws; the catch turns
			// that into null.
			begIndex = indexOfNonWhitespace(line, begIndex);
	        
			int whiteSpaceIndex = line.indexOf(" ", begIndex);
			int newLineIndex = line.indexOf("\n", begIndex);
			int tabIndex = line.indexOf("\t", begIndex);
			if (whiteSpaceIndex != -1) {
	          
				if (newLineIndex != -1) {
					if (whiteSpaceIndex <= newLineIndex) {
						endIndex = whiteSpaceIndex;
					} else {
						endIndex = newLineIndex;   
					}
				} else {
					endIndex = whiteSpaceIndex;
				}                  
			}

			if (tabIndex != -1) {
				if (endIndex > tabIndex) {
					endIndex = tabIndex;
				}
			}
			// The word ends at the first space, tab or newline after begIndex, or at the end of
			// the line.
			endIndex = indexOfWhitespace(line, begIndex);
			if (endIndex == -1) {
				endIndex = line.length();        
			}
			return line.substring(begIndex, endIndex).trim();

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Convert to int type from String.
	 */
	public static int getInt(String s){
		return getInt(s, 0);
	}

	/**
	 * Convert to int type from String.
	 */
	public static int getInt(String s, int defaultValue){
		int value = defaultValue;
		try{
			value = Integer.parseInt(s);
		}catch(NumberFormatException e){
		}
		return value;
	}

	/**
	 * Retrieves the keys with Names containin a particular String from a 
	 * Hashtable
	 */
	public static String[] getKeysWithString(Hashtable hash, String s) {
		// Matching is by substring, so an empty s returns every key. Order follows the Hashtable
		// enumeration.
		Vector keys = new Vector();

		Enumeration enumeration = hash.keys();

		while ((enumeration != null) && (enumeration.hasMoreElements())) {
			// Every key must be a String or this cast throws ClassCastException.
			String key = (String) enumeration.nextElement();

			if (key.indexOf(s) >= 0) {
				keys.addElement(key);
			}
		}

		String[] names = new String[keys.size()];
		keys.copyInto(names);
		return names;
	}

	/**
	 * @return The last String in a space-delimited set of 
	 *         strings.  Null if s is null.
	 */
	public static String getLastString(String s){
		String last = null;
		if( s != null ){
			String[] list = split(s);
			// Empty or whitespace-only input gives "", while null input gives null.
			last = list.length > 0 ? list[ list.length-1 ] : "";
		}
		return last;
	}

	/**
	 * Convert to long type from String.
	 */
	public static long getLong(String s){
		return getLong(s, 0);
	}

	/**
	 * Convert to long type from String.
	 */
	public static long getLong(String s, long defaultValue) {
		long value = defaultValue;
		try{
			value = Long.parseLong(s);
		}catch(NumberFormatException e){
		}
		return value;
	}
	
	/**
	 * Returns the name of the package for the given class
	 */
	public static String getPackageName(Object o) {
		String name = o.getClass().getName();
		// The class must be in a named package. With no '.' in the name, substring(0, -1) throws.
		// A nested class yields its outer class's package.
		return name.substring(0, name.lastIndexOf('.'));
	}


	/**
	 * Return the hexadecimal string representation of the given integer.
	 */
	public static String hex ( int c ) {
		return Integer.toHexString(c);
	}

	/**
	 * @return first index of a non-whitespace character
	 *         in the line, starting with the 0th index;
	 *         -1 if one cannot be found.
	 */
	public static final int indexOfNonWhitespace ( String s ) {
		return indexOfNonWhitespace(s,0);
	}

	/**
	 * @return first index of a non-whitespace character
	 *         in the line, starting at the given index;
	 *         -1 if one cannot be found.
	 */
	public static final int indexOfNonWhitespace ( String s, int index ) {
		// Only space, tab and LF count as whitespace here; CR and form feed do not. A start at or
		// past the end returns -1.
		int at = index;

		boolean stop = false;
		int length = s.length ();
		while (at < length && !stop) {
			char c = s.charAt ( at );

			if ((c == SPACE) || (c == TAB) || (c == LF))
				at++;
			else
				stop = true;
		}

		// -1 only when the scan ran off the end without stopping on a character.
		if (( at >= length ) && (!stop))
			at = -1;

		return at;
	}

	/**
	 * @return first index of a whitespace character
	 *         in the line, starting with the 0th index;
	 *         -1 if one cannot be found.
	 */
	public static final int indexOfWhitespace(String s)
	{
		return indexOfWhitespace(s,0);
	}

	/**
	 * @return first index of a whitespace character
	 *         in the line, starting at the given index;
	 *         -1 if one cannot be found.
	 */
	public static final int indexOfWhitespace(String s, int index)
	{
		int at = index;

		boolean stop = false;
		int length = s.length();
		while(at < length && !stop)
		{
			char c = s.charAt(at);

			if ((c == SPACE) || (c == TAB) || (c == LF)) {
				stop = true;
			} else {
				at++;
			}
		}

		if ((at >= length) && (!stop)) {
			at = -1;
		}

		return at;
	}

	/**
	 * Converts from of ASCII character codes in an array to a string
	 */
	public static String intArrayToCharString(int[] array) {
		if (array.length == 0) {
			return "";
		}

		// The cast keeps the low 16 bits of each int.
		char str[] = new char[array.length];

		for (int i = 0; i < array.length; i++) {
			str[i] = (char) array[i];
		}

		return new String(str);
	}

	/**
	 * Converts from ASCII character codes to a hexidecimal string
	 */
	public static String intArrayToHexString(int[] array) {
		if (array.length == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer(array.length * 2);

		for (int i = 0; i < array.length; i++) {
			// Only the low byte is kept, so 256 gives "00" and 0x4f gives "4f". Each value is
			// always two digits.
			int n = array[i] & 0xff;
			sb.append(Character.forDigit(n / 16, 16));
			sb.append(Character.forDigit(n % 16, 16));
		}

		return sb.toString();
	}

	public static boolean isEmpty(String str) {
		// trim strips every char up to ' ', so whitespace-only strings count as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Joins the given strings, separated by the delimiter.
	 */
	public static String join(String delimiter, String[] strings) {
		StringBuffer sb = new StringBuffer();
		// The last element is appended after the loop so no trailing delimiter is added. A null
		// element is appended as the text "null".
		for (int ii = 0; ii < strings.length - 1; ++ii) {
			sb.append(strings[ii]);
			sb.append(delimiter);
		}
		if (strings.length > 0) {
			sb.append(strings[strings.length - 1]);
		}
		return sb.toString();
	}

	/**
	 * Join the given vector using the specified delimiter.
	 * @return	the new, joined string.
	 */
	public static String join(Vector v, char delim) {
		// A single element is returned as is and must be a String. An empty vector reaches the
		// range join with last = -1 and gives "".
		if (v.size() == 1) {
			return (String) v.elementAt(0);
		}

		return join(v, 0, v.size() - 1, delim);
	}

	/**
	 * Join the given vector using the specified delimiter.
	 * @return	the new, joined string.
	 */
	public static String join(Vector v, int first, int last, char delim) {
		StringBuffer str = new StringBuffer();

		// first and last are inclusive. Indices outside the vector throw
		// ArrayIndexOutOfBoundsException.
		for (int i = first; i <= last; i++) {
			str.append(v.elementAt(i));

			if (i < last) {
				str.append(delim);
			}
		}

		return str.toString();
	}


	/**
	 * Join the given vector using the specified delimiter.
	 * @return	the new, joined string.
	 */
	public static String join(Vector v, int first, int last, String delim) {
		StringBuffer str = new StringBuffer();

		for (int i = first; i <= last; i++) {
			str.append(v.elementAt(i));

			if (i < last) {
				str.append(delim);
			}
		}

		return str.toString();
	}


	/**
	 * Join the given vector using the specified delimiter.
	 * @return	the new, joined string.
	 */
	public static String join(Vector v, String delim) {
		if (v.size() == 1) {
			return (String) v.elementAt(0);
		}

		return join(v, 0, v.size() - 1, delim);
	}

	/**
	 * Return the octal string representation of the given integer.
	 */
	public static String oct ( int c ) {
		return Integer.toOctalString ( c );
	}

	/**
	 *	Properly single-quotes and escapes a character
	 */
	public static String quoted(char c) {
		// Inside single quotes, a double quote stays bare and only the single quote needs a
		// backslash.
		StringBuffer sb = new StringBuffer();
		sb.append("'");
		switch (c) {
			case '\"':
				{
					sb.append("\"");
					break;
				}
			case '\'':
				{
					sb.append("\\'");
					break;
				}
			default:
				{
					sb.append(escaped(c));
					break;
				}
		}
		sb.append("'");
		return sb.toString();
	}

	/**
	 *	Properly double-quotes and escapes any internal double-quotes in a string
	 */
	public static String quoted(String s) {
		// null gives the bare text null, without quotes.
		if (s == null) {
			return "null";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("\"");
		for (int i = 0, n = s.length(); i < n; i++) {
			sb.append(escaped(s.charAt(i)));
		}
		sb.append("\"");
		return sb.toString();
	}

	/**
	 *	Replaces older String with newer String in target
	 *
	 *@param  target  Working String
	 *@param  older   String to be removed
	 *@param  newer   String to replace removed String
	 *@return         String versin of target where all older Strings were replaced by newer Strings
	 */
	public static String replace(String target, String older, String newer) {
		return substitute(target, older, newer);
	}

	/**
	 *	Reverses a String
	 *
	 *@param  s  String to be reversed
	 *@return    reversed version if input string
	 */
	public String reverse(String s) {
		// Reverses UTF-16 code units, so a surrogate pair ends up in swapped order.
		int length = s.length();
		StringBuffer reverse = new StringBuffer ( length );

		for (int ii = length-1; ii >=0; ii--) {
			reverse.append(s.charAt(ii));
		}

		return reverse.toString();
	}

	/**
	 * Splits the given whitespace separated string
	 * into an array of strings
	 */
	public static String[] split(String s) {
		String array[] = null;

		if (s != null) {
			// The default StringTokenizer delimiters are space, tab, newline, CR and form feed.
			// Runs of them produce no empty tokens.
			StringTokenizer st = new StringTokenizer(s);
			array = new String[st.countTokens()];
			int ii = 0;

			while (st.hasMoreTokens()) {
				array[ii++] = st.nextToken();
			}

			return array;
		}

		return array;
	}


	/**
	 * Splits the given delimiter separated string
	 * into an array of strings
	 */
	public static final String[] split(String s, String delimiter)
	{
		// If the string is null there's nothing to do.
		if(s == null) return null;

		// A vector to hold our split pieces.
		Vector splits = new Vector();

		//0 based.
		int index = -1;

		/*
		 Loop until we can't find any more delimiters.
		 index gets set in the while statement.
		 */
		while( (index = s.indexOf(delimiter)) >= 0 )
		{
			// Adjacent delimiters give empty strings here, e.g. "a,,b" with "," gives "a", "",
			// "b".
			String sub = s.substring(0, index);
			splits.addElement(sub);
			s = s.substring(index+delimiter.length(), s.length());
		}

		// A trailing empty piece is dropped: "a,b," gives two elements, while ",a" keeps its
		// leading "".
		if(s.length() > 0)
		{
			splits.addElement(s);
		}

		// Copy the vector's elements into a string array.
		String[] strings = new String[splits.size()];
		splits.copyInto(strings); // convert vec to array.

		return strings;
	}

	/**
	 * Splits the line into a Vector of strings, separated by the given delimiter
	 */
	public static Vector splitToVector( String s, char delim ) {
		Vector v = new Vector();

		// The delimiter char is the only separator, and empty pieces are skipped. A null s throws.
		StringTokenizer st = new StringTokenizer ( s, (new Character (delim)).toString() );
		while ( st.hasMoreTokens() )
			v.addElement(st.nextToken());

		return v;
	}

	/** Splits s at every occurrence of delim,
	 * skipping empty pieces.
	 */
	public static Vector splitToVector(String s, String delim)
	{
		int i=0;
		int j=0;
		int inputsize = s.length();
		Vector v = new Vector();

		// Empty pieces are skipped, e.g. "a,,b," with "," gives [a, b].
		while ((j=s.indexOf(delim,i)) >= 0) { //while.
			if (j>i) {
				v.addElement(s.substring(i,j));
				i=j+delim.length();
			}
			// A delimiter right at i is skipped without adding a piece.
			if (j==i) i += delim.length();
		}

		if (i<inputsize) {
			v.addElement(s.substring(i));
		}

		return v;
	}

	/**
	 *	Substitutes every occurence of older in string s by newer
	 *
	 *@param  s      Working String
	 *@param  older  Thing to be replaced
	 *@param  newer  Thing to be inserted
	 *@return        s with every occurence of older string replaced by newer string
	 */
	public static String substitute(String s, String older, String newer) {
		int start = 0;

		while (s.indexOf(older, start) >= 0) {
			int offset = s.indexOf(older, start);
			s = new String(s.substring(0, offset)
				 + newer
				 + s.substring(offset + older.length(), s.length()));
			// The search resumes after the inserted text so it is never re-scanned. Example: "aa",
			// "a" to "ab" gives "abab", not an endless loop.
			start = offset + newer.length();
		}

		return s;
	}

	/**
	 * Return the hexidecimal string representation of the given integer.
	 */
	public static String toHex ( int c ) {
		// 0..9 give "00".."09". 10..255 give two hex digits, e.g. 200 (0xc8) gives "c8". Above
		// 255, only bits 0..7 survive, so 0x1ab gives "ab".
		if ( c < 0 )
			throw new IllegalArgumentException ( "Invalid character: "+c );
		else if ( c<10 )
			return "0"+c;
		else // high and low order digits
			return getHexDigit(c>>4) + getHexDigit(c&0x0F);
	}

	/**
	 * Return the hexidecimal string representation of the given string.
	 */
	public static String toHex ( String s ) {
		// getBytes() encodes with the platform default charset.
		return toHex(s.getBytes());
	}

	/**
	 * Return the hexidecimal string representation of the given bytes.
	 */
	public static String toHex ( byte[] b ) {
		StringBuffer sb = new StringBuffer ();
		for ( int ii=0; ii<b.length; ii++ )
			sb.append(toHex(b[ii] & 0xff));
		return sb.toString();
	}

	public static String toString(String[] array)
	{
		StringBuffer sb = new StringBuffer();

		// A null array gives "", because the NullPointerException is swallowed.
		try
		{
			int numElements = array.length;
			for(int ii = 0; ii < numElements; ii++)
			{
				sb.append(array[ii]);
				sb.append(" ");
			}
		}
		catch(NullPointerException e)
		{
			// Do nothing.
		}

		// trim drops the trailing separator, and also any whitespace at the outer ends of the
		// first and last element.
		return sb.toString().trim();
	}

	/**
	 * Formats i as unsigned in radix 2^shift. The unsigned shift ends the loop for negative values
	 * too. Example: 255 with shift 4 gives "ff", and -1 with shift 4 gives "ffffffff".
	 */
	public static String toUnsignedString(int i, int shift) {
		char[] buf = new char[32];
		int charPos = 32;
		int radix = 1 << shift;
		int mask = radix - 1;
		do {
			// The buffer fills from the right so the digits come out most significant first. 32
			// slots cover the binary case.
			buf[--charPos] = digits[i & mask];
			i >>>= shift;
		} while (i != 0);

		// Zero gives "0" because the do-while always emits one digit.
		return new String(buf, charPos, (32 - charPos));
	}

}
