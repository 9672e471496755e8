package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Represents an Ethernet virtual template interface on device.
 */
public class EthernetVirtualTemplate extends VirtualTemplate {
  /**
   * Creates a new Ethernet virtual template interface with the given IfID.
   */
  public EthernetVirtualTemplate(IfID ifID) {
      // Fixes the template type to ETHERNET.
      super(ifID, VTType.ETHERNET);
  }

  public boolean canSubIf() {
    return false;
  }

  /**
   * No extra attributes needed for this derivation class.
   */
  public Object clone() {
    return super.clone();
  }
  
  /**
   * Ethernet virtual templates are not configurable.
   */
  public boolean isConfigurable() {
      // Always false. It matches generateDeltaByThisIf below, which emits no commands.
      return false;
  }

  protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal)
  throws XDMException {
  }
}
