/*
 * Represents one HTTP transfer-encoding setting and turns it into a transfer-encoding CLI command
 * naming the encoding type.
 */
package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class HTTPTransEncoding extends AppFwAction {
	private String _type = null;
	
	
	public HTTPTransEncoding(String type) {
		super(null);
		_type = type;
	}


	protected boolean equals(HTTPTransEncoding object) {
		if( object == null )
			return false;

		return _type.equals(object._type) && super.equals(object); 
	}


	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {
		
		// With no backup, a no-act setting has nothing to produce.
		if( backup == null && isNoAct() )
			return;

		HTTPTransEncoding bObj = null;
		if( backup != null )
			bObj = (HTTPTransEncoding)backup;
		
		// The backup must be an HTTPTransEncoding or the cast above throws. An identical backup
		// means there is no change to emit.
		if( equals(bObj) )
			return;

		CmdValues cmd = new CmdValues("transfer-encoding");
		cmd.addValue("type", "type");
		cmd.addValue("encodingtype", _type);
		
		generateCmdValue(cmd);
		values.addCmdValues(cmd);
	}


	public String getType() {
		return _type;
	}
}
