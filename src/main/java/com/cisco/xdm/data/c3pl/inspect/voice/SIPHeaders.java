/*
 * Keeps, for one message type, the header regex matches keyed by header name. populate builds a
 * SIPHeaderRegexPMap for a match command that carries the regex keyword, stores it under its
 * header name and then lets it read its parameter-map name from the same command.
 */
package com.cisco.xdm.data.c3pl.inspect.voice;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class SIPHeaders extends XDMHashCollection {
	private String _msgtype;
	private String _regex;

	public SIPHeaders(XDMObject parent,String msgtype) {
	      super(parent);
	      _msgtype = msgtype;
	}

	public Object clone() {
        return super.clone();
    }
      
	public void populate(ConfigValues cfgval,CmdValues cmdVal) throws XDMException, CliGPBException {
        SIPHeaderRegexPMap _regex = null;	       
        // "------" stands for a command without hname; SIPHeaderRegexPMap.buildCmd checks for this
        // value and omits hname.
        String hName = "------";
	       
	       if(cmdVal.containsKey("hname")){
               hName = cmdVal.getValue("hname");
           }          
	       
           if(cmdVal.containsKey("regex")) {
	    	   this._regex = cmdVal.getValue("paraname");
        	   // Passing this as the parent matters, because SIPHeaderRegexPMap climbs three
        	   // getParent levels from here to reach the class map.
        	   _regex = new SIPHeaderRegexPMap(_msgtype,hName, this);
	    	   put(hName,_regex);
	    	   _regex.populate(cfgval, cmdVal);
           }
	}
}
