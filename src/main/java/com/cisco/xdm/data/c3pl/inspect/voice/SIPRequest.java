/*
 * Groups the match criteria for SIP requests: a SIPRequestMethod child for method matches and a
 * SIPHeaders child, tagged request, for header regex matches. populate sends each match command to
 * one child according to its keyword, and generateDelta leaves delta building to the base class.
 * tostring always returns an empty string.
 */
package com.cisco.xdm.data.c3pl.inspect.voice;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class SIPRequest extends XDMObject {
	
	    private static final String OBJ_METHOD = "method";
	    private static final String OBJ_HEADER = "header";

	    public SIPRequest(XDMObject parent) {
	        super(parent);
	        addObject(OBJ_METHOD, new SIPRequestMethod(this));
	        addObject(OBJ_HEADER, new SIPHeaders(this,"request"));
	    }

	    public Object clone() {
	        return super.clone();
	    }

	    public void generateDelta(XDMObject backup, ConfigValues values)
	        throws XDMException {
	        super.generateDelta(backup, values);
	    }

	    public SIPHeaders getheader() {
	        return (SIPHeaders) getObject(OBJ_HEADER);
	    }
	    
	    public SIPRequestMethod getrequestmethod() {
	        return (SIPRequestMethod) getObject(OBJ_METHOD);
	    }  
	    
	    public void populate(ConfigValues configVal,CmdValues cmdVal)
        throws XDMException, CliGPBException {

	    	// Method is checked before header, so a command carrying both keys reaches only the
	    	// method child.
	    	if(cmdVal.containsKey(OBJ_METHOD)) {
	            getrequestmethod().populate(configVal, cmdVal);
	        }
	    	else if(cmdVal.containsKey(OBJ_HEADER)) {
	            getheader().populate(configVal, cmdVal);
	        }
}
	    
public String tostring()
{
	StringBuffer sb = new StringBuffer();
	
	return sb.toString();
}

}
