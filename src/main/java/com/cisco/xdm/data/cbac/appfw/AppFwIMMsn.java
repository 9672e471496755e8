/*
 * Supplies the IM type name "msn" and appends an "msn" token to the base class's "application im"
 * command.
 */
package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMObject;

public class AppFwIMMsn extends AppFwIM {

  public AppFwIMMsn(XDMObject parent) {
    super(parent);
  }

  protected CmdValues createIMCmdValue() {
    CmdValues cmd = super.createIMCmdValue();
    cmd.addValue("msn", "msn");
    return cmd;
  }

  public String getType() {
    return "msn";
  }

}
