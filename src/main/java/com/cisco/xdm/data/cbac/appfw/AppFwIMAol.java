/*
 * Supplies the IM type name "aol" and appends an "aol" token to the base class's "application im"
 * command.
 */
package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMObject;

public class AppFwIMAol extends AppFwIM {

  public AppFwIMAol(XDMObject parent) {
    super(parent);
  }

  protected CmdValues createIMCmdValue() {
    CmdValues cmd = super.createIMCmdValue();
    cmd.addValue("aol", "aol");
    return cmd;
  }

  public String getType() {
    return "aol";
  }

}
