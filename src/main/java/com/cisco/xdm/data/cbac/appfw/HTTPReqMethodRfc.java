/*
 * Represents one RFC-defined HTTP request-method setting and turns it into CLI command values.
 * generateDelta emits nothing when the object matches its backup. When this object is a no-act one
 * and a backup exists, the backup builds the command.
 */
package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class HTTPReqMethodRfc extends AppFwAction {
	private String _type = null;
	
	
	public HTTPReqMethodRfc(String type) {
		super(null);
		_type = type;
	}


	protected boolean equals(HTTPReqMethodRfc object) {
		if( object == null )
			return false;

		return _type.equals(object._type) && super.equals(object); 
	}


	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {
		
		if( backup == null && isNoAct() )
			return;

		HTTPReqMethodRfc bObj = null;
		if( backup != null )
			bObj = (HTTPReqMethodRfc)backup;
		
		if( equals(bObj) )
			return;

		// The backup is re-run with no backup of its own, so the command comes from its method
		// name and its own no-act state.
		if( isNoAct() && bObj != null )
			bObj.generateDelta(null, values);
		else
		{
			CmdValues cmd = new CmdValues("request-method");
			cmd.addValue("rfc", "rfc");
			cmd.addValue("reqrfc", _type);
			
			generateFullCmdValue(cmd);
			values.addCmdValues(cmd);
		}
	}


	public String getType() {
		return _type;
	}
}
