package com.cisco.xdm.data.controllers;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helpers for the pair list of "dsl-group <n> pairs <pairs> [ima|m-pair]",
 * e.g. "0", "0-1 m-pair" or "0, 1, 2, 3 ima".
 */
public class ControllerUtil {

  private static final String KEY_IMA = "ima";

  private static final String KEY_MPAIR = "m-pair";

  /**
   * Returns the bundling type written after the pairs: "ima", "m-pair",
   * or "" if none.
   */
  public static String checkBundlingType(String dslPair) {
    if (dslPair == null) {
      return "";
    }
    StringTokenizer st = new StringTokenizer(dslPair, " ,");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (token.equalsIgnoreCase(KEY_IMA)) {
        return KEY_IMA;
      }
      if (token.equalsIgnoreCase(KEY_MPAIR)) {
        return KEY_MPAIR;
      }
    }
    return "";
  }

  /**
   * Writes the pair numbers as a comma separated list, e.g. "0,1,2".
   */
  public static String formatDSLPair(Vector pairs) {
    StringBuffer sb = new StringBuffer();
    if (pairs == null) {
      return sb.toString();
    }
    for (int i = 0; i < pairs.size(); i++) {
      if (i > 0) {
        sb.append(",");
      }
      sb.append((String) pairs.elementAt(i));
    }
    return sb.toString();
  }

  /**
   * Returns the pair numbers (Strings) of a pair list; a range "a-b" gives
   * every pair from a to b. The bundling type word is skipped.
   */
  public static Vector parseDSLPair(String dslPair) {
    Vector pairs = new Vector();
    if (dslPair == null) {
      return pairs;
    }
    StringTokenizer st = new StringTokenizer(dslPair, " ,");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (token.equalsIgnoreCase(KEY_IMA) || token.equalsIgnoreCase(KEY_MPAIR)) {
        continue;
      }
      int dash = token.indexOf('-');
      if (dash > 0) {
        int first = Integer.parseInt(token.substring(0, dash));
        int last = Integer.parseInt(token.substring(dash + 1));
        for (int i = first; i <= last; i++) {
          pairs.addElement(String.valueOf(i));
        }
      } else {
        pairs.addElement(token);
      }
    }
    return pairs;
  }
}
