package com.cisco.xdm.data.common;

import java.io.Serializable;

/** <SUMMARY>
 * Bean holding a key and its port value.
 * </SUMMARY> */
public class PortMapEntry implements Serializable {

  public String key;

  public int value;

  /**
   * Same as the (key, value) constructor, taking the arguments in the other order.
   */
  public PortMapEntry(int value, String key) {
    this(key, value);
  }

  public PortMapEntry(String key, int value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public int getValue() {
    return value;
  }

}
