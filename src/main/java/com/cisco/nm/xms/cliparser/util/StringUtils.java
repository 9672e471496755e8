package com.cisco.nm.xms.cliparser.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtils
{

  private static final char SPACE = ' ';
  private static final char TAB = '\t';
  private static final char LF = '\n';
  // "0", "1", ..., "a", ..., "z"
  private static final char[] digits = {
      '0', '1', '2', '3', '4', '5',
      '6', '7', '8', '9', 'a', 'b',
      'c', 'd', 'e', 'f', 'g', 'h',
      'i', 'j', 'k', 'l', 'm', 'n',
      'o', 'p', 'q', 'r', 's', 't',
      'u', 'v', 'w', 'x', 'y', 'z'
  };
  public static final String XML_RESERVED_CHAR_STR = "< > & % ' \"";
  public static final char[] XML_RESERVED_CHARS = {'>', '<', '&', '"', '\'', '%'};

  /**
   * Returns true if s has any XML reserved characters in it.
   */
  public static final boolean hasXMLReservedChar(String s)
  {
    for (int ii = 0; ii < XML_RESERVED_CHARS.length; ii++)
    {
      // The set also includes '%', as well as the markup characters.
      if (s.indexOf(XML_RESERVED_CHARS[ii]) >= 0)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the index within this string of the first whitespace character,
   * or -1 if none is found.
   */
  public static final int indexOfWhitespace(String s)
  {
    return indexOfWhitespace(s, 0);
  }
  
  /**
   * Returns the index within this string of the first whitespace character,
   * starting the search at the specified index, or -1 if none is found.
   */
  public static final int indexOfWhitespace(String s, int index)
  {
    int length = s.length();
    for (; index < length; index++)
    {
      char c = s.charAt(index);
      // Only space, tab and LF count as whitespace here; carriage return and other characters do
      // not.
      if ((c == SPACE) || (c == TAB) || (c == LF))
      {
        return index;
      }
    }
    return -1;
  }

  /**
   * Returns the index within this string of the first non-whitespace character,
   * or -1 if none is found.
   */
  public static final int indexOfNonWhitespace(String s)
  {
    return indexOfNonWhitespace(s, 0);
  }

  /**
   * Returns the index within this string of the first non-whitespace character,
   * starting the search at the specified index, or -1 if none is found.
   */
  public static final int indexOfNonWhitespace(String s, int index)
  {
    int length = s.length();
    for (; index < length; index++)
    {
      char c = s.charAt(index);
      if ((c != SPACE) && (c != TAB) && (c != LF))
      {
        return index;
      }
    }
    return -1;
  }
  
  
  /**
   * Treats i as unsigned and emits one digit per shift bits (1 binary, 3 octal, 4 hex). shift must
   * be 1 to 5 so the radix stays within the digit table. For example, i=255 with shift=4 gives
   * "ff", and i=-1 gives "ffffffff". 32 chars cover the shift=1 worst case.
   */
  public static String toUnsignedString(int i, int shift)
  {
    char[] buf = new char[32];
    int charPos = 32;
    int radix = 1 << shift;
    int mask = radix - 1;
    do
    {
      buf[--charPos] = digits[i & mask];
      // The unsigned shift lets negative values reach zero and end the loop.
      i >>>= shift;
    } while (i != 0);
    return new String(buf, charPos, (32 - charPos));
  }
  
  
  /**
   * Joins the specified array of strings into a single string with the
   * specified delimiter.
   */
  public static String join(String delimiter, String[] strings)
  {
    StringBuffer sb = new StringBuffer();
    // An empty array gives "", and a single element gets no delimiter.
    if (strings.length == 0)
    {
      return "";
    }
    for (int ii = 0; ii < strings.length-1; ii++)
    {
      sb.append(strings[ii]);
      sb.append(delimiter);
    }
    sb.append(strings[strings.length-1]);
    return sb.toString();
  }

  /**
   * Returns the string representation of the specified integer in
   * binary.
   * 
   * @param c The integer.
   */
  public static String bin(int c)
  {
    return Integer.toBinaryString(c);
  }

  /**
   * Returns the string representation of the specified integer in
   * octal.
   * 
   * @param c The integer.
   */
  public static String oct(int c)
  {
    return Integer.toOctalString(c);
  }

  /**
   * Returns the string representation of the specified integer in
   * hexadecimal.
   * 
   * @param c The integer.
   */
  public static String hex(int c)
  {
    return Integer.toHexString(c);
  }

  /**
   * Replaces all occurrences of the specified string with another in the
   * specified string.
   * 
   * @param target The target string to replace.
   * @param older The string to replace in the target string.
   * @param newer The string to replace the older string with.
   */
  public static String replace(String target, String older, String newer)
  {   
    return substitute(target, older, newer);
  }

  /**
   * Substitutes all occurrences of the specified (non-null) string pattern
   * with another in the specified string.
   * 
   * @param str The target string to replace.
   * @param older The string to replace in the target string.
   * @param newer The string to replace the older string with.
   */
  public static String substitute(String str, String older, String newer)
  {
    int offset = 0;
    int from = 0;
    while ((offset = str.indexOf(older, from)) >= 0)
    { 
      str = new String(new StringBuffer(str.substring(0,offset)).
                append(newer).
                append(str.substring(offset+older.length(),str.length())).toString());
      // The search resumes after the inserted text, so a replacement containing the pattern is not
      // rescanned. For example, substitute("aa", "a", "ab") gives "abab".
      from = offset + newer.length();
    }
    return str;
  }

  /**
   * Converts the specified number to a string representing
   * the bandwidth with an attached metric suffix (i.e., b/s,
   * Kb/s, Mb/s, etc.).
   * 
   * @param n The number to convert.
   */
  public static String convertNumToBPS(long n)
  {
    double num = (double)n;
    String units = null;
    int factor = 1;
    // Thresholds are decimal (1000, not 1024), so 1500000 gives "1.5 Mb/s". Negative n falls into
    // b/s, and everything from 1e9 up stays in Gb/s.
    if (n < 1000)
    {
      units = " b/s";
      factor = 1;
    }
    else if (n < 1000000)
    {
      units = " Kb/s";
      factor  = 1000;
    }
    else if (n < 1000000000)
    {
      units = " Mb/s";
      factor = 1000000;
    }
    else
    {
      units = " Gb/s";
      factor = 1000000000;
    }
    num /= ((double)factor);
    return new String(new StringBuffer(String.valueOf(num)).append(units).toString());
  }

  /**
   * Reverses the specified string.
   * 
   * @param s The string to reverse.
   * 
   * @return The reversed string.
   */
  public String reverse(String s)
  {
    int length = s.length();
    StringBuffer reverse = new StringBuffer(length);
    for (int ii = length-1; ii >= 0; ii--)
    {
      reverse.append(s.charAt(ii));
    }
    return reverse.toString();
  }

  /**
   * Returns the number of occurrences of the specified character in 
   * the specified string.
   * 
   * @param s The string to search.
   * @param c The character to get the count for.
   * 
   * @return The number of occurrences of the specified character in 
   *         the string.
   */
  public static int getCharCount(String s, char c)
  {
    int count = 0;
    int index = 0;
    while (index != -1)
    {
      // Searching again from one past each hit counts every occurrence.
      index = s.indexOf(c, index);
      if (index != -1)
      {
        count++;
        index++;
      }
    }
    return count;
  }

  public static String getHexDigit(int c)
  {
    String s = null;
    {
      // Masking limits the switch to 0..15, so default is never reached.
      switch (c & 0xf)
      {
        case 0x0 :
          s = "0";
          break;
        case 0x1 :
          s = "1";
          break;
        case 0x2 :
          s = "2";
          break;
        case 0x3 :
          s = "3";
          break;
        case 0x4 :
          s = "4";
          break;
        case 0x5 :
          s = "5";
          break;
        case 0x6 :
          s = "6";
          break;
        case 0x7 :
          s = "7";
          break;
        case 0x8 :
          s = "8";
          break;
        case 0x9 :
          s = "9";
          break;
        case 0xa :
          s = "a";
          break;
        case 0xb :
          s = "b";
          break;
        case 0xc :
          s = "c";
          break;
        case 0xd :
          s = "d";
          break;
        case 0xe :
          s = "e";
          break;
        case 0xf :
          s = "f";
          break;
        default :
          break;
      }
    }
    return s;
  }

  public static String toHex(int c)
  {
    if (c < 0)
     {
      // could relax this and mask out appropriate bits
      throw new IllegalArgumentException("Invalid character: " + c);
    }
    // Output is always two characters: 7 gives "07" and 171 gives "ab". getHexDigit masks each
    // nibble, so only the low byte appears.
    if (c < 10)
    {
      return new StringBuffer("0").append(c).toString();
    }
    // starting from the lower order bits:
    //   first grouping of four is c & 0x0f
    //   second grouping of four is (c >> 4) & 0x0f
    return new StringBuffer(String.valueOf(getHexDigit(c >> 4))).append(getHexDigit(c & 0x0f)).toString();
  }

  public static String toHex(String s)
  {
    // getBytes uses the platform default charset, so non-ASCII input yields charset-dependent hex.
    return toHex(s.getBytes());
  }

  public static String toHex(byte[] bytes)
  {
    StringBuffer sb = new StringBuffer();
    for (int ii = 0; ii < bytes.length; ii++)
    {
      // Masking turns a signed byte into 0..255 so toHex never throws here; (byte)-1 becomes 255
      // and then "ff".
      sb.append(toHex(bytes[ii] & 0xff));
    }
    return sb.toString();
  }

  /**
   * Converts the all elements of the specified string array to a single
   * space character separated string.
   */
  public static String toString(String[] array)
  {
    StringBuffer sb = new StringBuffer();
    // A null array ends in the caught exception and yields "". trim drops the trailing space, and
    // a null element appends "null".
    try
    {
      int num = array.length;
      for (int ii = 0; ii < num; ii++)
      {
        sb.append(array[ii]);
        sb.append(" ");
      }
    }
    catch (NullPointerException e)
    {
      //leave str blank
    }
    return sb.toString().trim();
  }

  /**
   * Splits the specified string into an array of strings separated
   * by any type of whitespace.
   */
  public static String[] split(String s)
  {
    String[] array = null;
    if (s != null)
    {
      // The default delimiters are space, tab, newline, carriage return and form feed. A null s
      // returns null, and an empty s returns an empty array.
      StringTokenizer st = new StringTokenizer(s);
      array = new String[st.countTokens()];
      int ii = 0;
      while (st.hasMoreTokens())
      {
        array[ii++] = st.nextToken();
      }
      return array;
    }
    return array;
  }



  /**
   * Splits the specified string into an array of strings separated
   * by the specified separator.
   * 
   * @param s The string to split.
   * @param delimiter The string separator.
   * 
   * @return The array of strings.
   */
  public static final String[] split(String s, String delimiter)
  {
    if (s== null)
    {
      return null;
    }
    Vector splits = new Vector();
    int index = -1;
    // Empty fields between or before delimiters are kept, but a trailing empty field is dropped:
    // "a,,b," gives ["a", "", "b"].
    while ((index = s.indexOf(delimiter)) >= 0)
    {
      splits.addElement(s.substring(0,index));
      s = s.substring(index+delimiter.length(),s.length());
    }
    if (s.length() > 0)
    {
      splits.addElement(s);
    }
    String[] strings = new String[splits.size()];
    splits.copyInto(strings);
    return strings;
  }


  //To split the equation to constituents
  public static Vector splitToVector(String s, char delim)
  {
      Vector v = new Vector();
      // StringTokenizer merges consecutive delimiters, so empty tokens are never returned.
      StringTokenizer st = new StringTokenizer (s, new Character(delim).toString());

      while (st.hasMoreTokens())
        v.addElement (st.nextToken());

      return v;
  }

  // Counts the space-separated words in the string.
  public static int numOfWords(String s)
  {
    return splitToVector(s, ' ').size();
  }


  /**

    Does pretty much the same thing but differently(!), use the string form of a delimiter
    instead of a char delim

  */
public static Vector splitToVector(String s, String delim)
  {
    int i=0, j=0;

    Vector v=new Vector();
    while ((j=s.indexOf(delim,i))>=0)
      {
      // Empty pieces are skipped, so "a,,b" with "," gives [a, b].
      if (j>i)
        {
        v.addElement(s.substring(i,j));
        i=j+delim.length();
        }
      if (j==i) i+=delim.length();
      }

    if (i<s.length()) v.addElement(s.substring(i));

    return v;
    }

    //the opposite of splitToVectors(), again pretty much doing the same thing

    public static String join(Vector v, char delim)
    {
        // A single element is returned as is; an empty vector gives join(v, 0, -1), which is "".
        if (v.size() == 1)
          return (String) v.elementAt(0);
        else
          return join(v, 0, v.size() - 1, delim);
    }

    public static String join(Vector v, String delim)
    {
        if (v.size() == 1)
          return (String) v.elementAt(0);
        else
          return join(v, 0, v.size() - 1, delim);
    }

    public static String join(Vector v, int first, int last, char delim)
    {
        StringBuffer str = new StringBuffer();
        // first and last are both inclusive.
        for (int i = first ; i <= last;  i++)
        {
            str.append(v.elementAt(i));
            if (i < last)
              str.append(delim);
        }
    
        return str.toString();
    }

    public static String join(Vector v, int first, int last, String delim)
    {
        StringBuffer str = new StringBuffer();
        for (int i = first; i <= last; i++)
        {
            str.append(v.elementAt(i));
            if (i < last)
              str.append(delim);
        }
    
        return str.toString();
    }

  /**
   * Returns the package name for the specified object.
   * 
   * @param o The object.
   * 
   * @return The name of the package that the object belongs to.
   */
  public static String getPackageName(Object o)
  {
    String name = o.getClass().getName();
    // The class must be in a named package; with no '.', lastIndexOf gives -1 and substring
    // throws.
    return name.substring(0,name.lastIndexOf('.'));
  }

  /**
   * Converts the specified integer array to a string.
   * 
   * @param array The array of integers.
   * 
   * @return The converted string with commas separating the elements.
   * Elements inside the string are wrapped in braces.
   */
  public static String arrayToString(int[] array)
  {
    // An empty array gives "" rather than "{}", while {1, 2} gives "{1,2}".
    if (array.length == 0)
    {
      return "";
    }
    String s = new String("{");
    for (int i = 0; i < array.length; i++)
    {
      if (i == 0)
      {
        s = new StringBuffer(s).append(array[i]).toString();
      }
      else
      {
        s = new StringBuffer(s).append(",").append(array[i]).toString();
      }
    }
    return new StringBuffer(s).append("}").toString();
  }

  /**
   * Converts the specified array of ints to a string of
   * of hex digits.
   */
  public static String intArrayToHexString(int[] ints)
  {
    if (ints.length == 0)
    {
      return "";
    }
    StringBuffer sb = new StringBuffer(ints.length*2);
    for (int i = 0; i < ints.length; i++)
    {
      // Only the low byte of each int is used, always as two digits: 300 gives "2c".
      int j = ints[i] & 0xff;
      sb.append(Character.forDigit((int)(j/16),16));
      sb.append(Character.forDigit((int)(j%16),16));
    }
    return sb.toString();
  }

  /**
   * Converts the specified array of ints to a string.
   */
  public static String intArrayToCharString(int[] ints)
  {
    if (ints.length == 0)
    {
      return "";
    }
    char[] str = new char[ints.length];
    for (int i = 0; i < ints.length; i++)
    {
      // The cast keeps only the low 16 bits of each int.
      str[i] = (char)ints[i];
    }
    return new String(str);
  }

  public static String asciiStringToOid(String str)
  {
    int len = str.length();
    StringBuffer sb = new StringBuffer(len << 1);
    for (int i = 0; i < len; i++)
    {
      // Each char becomes a dot and its numeric code, so "ab" gives ".97.98".
      sb.append(new StringBuffer(".").append((int)str.charAt(i)).toString());
    }
    return sb.toString();
  }

  /**
   * Returns a boolean value for the specified string argument.
   * 
   * @param s The string representing a boolean.
   * 
   * @return The boolean value.
   */
  public static boolean getBoolean(String s)
  {
    return getBoolean(s,false);
  }

  /**
   * Returns a boolean value for the specified string argument using
   * the specified default value.
   * 
   * @param s The string representing a boolean.
   * @param defaultValue The value to return if the string is null.
   * 
   * @return The boolean value.
   */
  public static boolean getBoolean(String s, boolean defaultValue)
  {
    boolean value = defaultValue;
    try
    {
      // A null s throws inside the try, so the default is returned. Any non-null string other than
      // "true" in any case gives false, regardless of the default.
      s = s.toLowerCase();
      if (s.equals("true"))
      {
        value = true;
      }
      else
      {
        value = false;
      }
    }
    catch (Exception e)
    {
    }
    return value;
  }

  /**
   * Returns a double value for the specified string argument.
   * 
   * @param s The string representing a double.
   * 
   * @return The double value.
   */
  public static double getDouble(String s)
  {
    return getDouble(s,0);
  }

  /**
   * Returns a double value for the specified string argument using
   * the specified default value.
   * 
   * @param s The string representing a double.
   * @param defaultValue The default value to return if the string is
   *        not a double value.
   * 
   * @return The double value.
   */
  public static double getDouble(String s, double defaultValue)
  {
    double value = defaultValue;
    try
    {
      // new Double(null) throws NullPointerException, which is not caught here. In getInt and
      // getLong, a null input raises NumberFormatException and yields the default.
      Double d = new Double(s);
      value = d.doubleValue();
    }
    catch (NumberFormatException e)
    {
    }
    return value;
  }

  /**
   * Returns an integer value for the specified string argument.
   * 
   * @param s The string representing an integer.
   * 
   * @return The integer value.
   */
  public static int getInt(String s)
  {
    return getInt(s,0);
  }

  /**
   * Returns an integer value for the specified string argument using
   * the specified default value.
   * 
   * @param s The string representing an int.
   * @param defaultValue The default value to return if the string is
   *        not an int value.
   * 
   * @return The int value.
   */
  public static int getInt(String s, int defaultValue)
  {
    int value = defaultValue;
    try
    {
      value = Integer.parseInt(s);
    }
    catch (NumberFormatException e)
    {
    }
    return value;
  }


  /**
   * Returns a long value for the specified string argument.
   * 
   * @param s The string representing an long.
   * 
   * @return The long value.
   */
  public static long getLong(String s)
  {
    return getLong(s,0);
  }

  /**
   * Returns a long value for the specified string argument using
   * the specified default value.
   * 
   * @param s The string representing a long.
   * @param defaultValue The default value to return if the string is
   *        not a long value.
   * 
   * @return The long value.
   */
  public static long getLong(String s, long defaultValue)
  {
    long value = defaultValue;
    try
    {
      value = Long.parseLong(s);
    }
    catch (NumberFormatException e)
    {
    }
    return value;
  }

  /**
   * Returns the keys from a hashtable that contain the given string.
   * 
   * @param hash The hash table to use.
   * @param s The string the keys must contain.
   * 
   * @return A list of keys from the hash table.
   */
  public static String[] getKeysWithString(Hashtable hash, String s)
  {
    Vector keys = new Vector();
    for (Enumeration enumeration = hash.keys(); ((enumeration != null) && enumeration.hasMoreElements());)
    {
      // Every key must be a String or the cast throws; an empty s matches every key.
      String key = (String)enumeration.nextElement();
      if (key.indexOf(s) >= 0)
      {
        keys.addElement(key);
      }
    }
    String[] array = new String[keys.size()];
    keys.copyInto(array);
    return array;
  }

}
