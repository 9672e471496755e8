/*
 * Holds the match criteria that apply to both SIP requests and responses, which here are only
 * header regex matches. These are kept in a SIPHeaders child tagged req-resp. populate forwards
 * header match commands to that child and ignores all others, and generateDelta leaves the work
 * entirely to the base class.
 */
package com.cisco.xdm.data.c3pl.inspect.voice;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class SIPReqResp extends XDMObject {
	
	    private static final String OBJ_HEADER = "header";

	    public SIPReqResp(XDMObject parent) {
	        super(parent);
	        // The "req-resp" tag becomes the mtype of every match command built for these headers.
	        addObject(OBJ_HEADER, new SIPHeaders(this,"req-resp"));
	    }

	    public Object clone() {
	        return super.clone();
	    }

	    public void generateDelta(XDMObject backup, ConfigValues values)
	        throws XDMException {
	        super.generateDelta(backup, values);
	    }  

	    public SIPHeaders getheaders() {
	        return (SIPHeaders) getObject(OBJ_HEADER);
	    } 
	    
	    public void populate(ConfigValues cfgVal,CmdValues cmdVal)
        throws XDMException, CliGPBException {

        if(cmdVal.containsKey(OBJ_HEADER)) {
        	getheaders().populate(cfgVal, cmdVal);
        }
}

}
