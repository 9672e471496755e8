/*
 * A catch-all interface type that allows subinterfaces and emits no commands of its own. When the
 * ID string starts with "WLAN", in any letter case, a fixed set of feature indices is marked with
 * support value 0.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class XDMUnsupportedIf extends XDMInterface
{

    public XDMUnsupportedIf(IfID ifID)
    {
  	super(ifID);

  	// WLAN interfaces get these features marked as unsupported
  	if(ifID.toString().toUpperCase().startsWith("WLAN")) {
  	  setSupport(0, 0);
  	  setSupport(1, 0);
  	  setSupport(2, 0);
  	  setSupport(3, 0);
  	  setSupport(4, 0);
  	  setSupport(5, 0);
  	  setSupport(6, 0);
  	  setSupport(19, 0);
  	  setSupport(18, 0);
  	  setSupport(21, 0);
  	  setSupport(26, 0);
  	}
    }
    public boolean canSubIf()
    {
	return true;
    }

    /**
     * Empty body, so no interface-specific commands are added.
     */
    protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal)  throws XDMException
    {
    }
}
