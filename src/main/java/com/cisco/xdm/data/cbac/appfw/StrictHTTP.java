/*
 * Represents the strict-http setting, a command with no arguments, and adds it to the CLI command
 * values when it differs from the backup.
 */
package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class StrictHTTP extends AppFwAction {
	public StrictHTTP(XDMObject parent) {
		super(parent);
	}

	public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
		StrictHTTP bObj = null;
		if( backup != null )
			bObj = (StrictHTTP)backup;
		
		if( equals(bObj) )
			return;
		
		// This runs after the equality test. Either way, nothing is emitted.
		if( backup == null && isNoAct() )
			return;

		CmdValues cmd = new CmdValues("strict-http");
		generateCmdValue(cmd);
		values.addCmdValues(cmd);
	}
}
