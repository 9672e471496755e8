package com.cisco.nm.xms.cliparser;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The class contains a hash table of key value tokens parsed from the cli. 
 * Similar to Node, key values may be nested.
 * 
 */
public class KeyValues extends Hashtable
{
      /**
       * Fixed explicitly so the serialized form does not depend on a computed default.
       */
      static final long serialVersionUID = 1000L;

      public KeyValues()
      {
            super();
      }

      /**
       * Print the key value pairs.
       */
      public void print()
      {
            print(0);
      }

      /**
       * Prints the key value pairs to a given output stream.
       * 
       * @param out the given output stream.
       */
      public void print(PrintStream out)
      {
            print(out, 0);
      }

      /**
       * Prints the key value pairs with a given indent.
       * 
       * @param nestedLevel the parse nested level.
       */
      public void print(int nestedLevel)
      {
            print(System.out, nestedLevel);
      }

      /**
       * Prints the key value pairs with a given indent to a given output stream.
       * 
       * @param out the given output stream.
       * @param nestedLevel the parse nested level.
       */
      public void print(PrintStream out, int nestedLevel)
      {
            // Indent is one space per nesting level.
            StringBuffer spaces = new StringBuffer();
            for (int i = 0; i < nestedLevel; i++)
            {
                  spaces.append(' ');
            }
            StringBuffer strBuf = new StringBuffer();
            // Output follows Hashtable enumeration order and is not sorted. Every key must be a
            // String, or the cast throws ClassCastException.
            Enumeration e = keys();
            while(e.hasMoreElements())
            {
                  String key = (String)e.nextElement();
                  strBuf.append(spaces.toString());
                  strBuf.append(key).append(": ");
                  // The value prints through its toString, so nested KeyValues appear on one line
                  // rather than indented.
                  strBuf.append(get(key));
                  out.println(strBuf.toString());
                  strBuf = new StringBuffer();
            }
      }
}
