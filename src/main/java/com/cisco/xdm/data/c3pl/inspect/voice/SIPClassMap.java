/*
 * Models a SIP inspection class map made of three fixed child objects, which hold request,
 * response and request/response match criteria, plus a protocol-violation flag. populate walks the
 * class's match sub-commands and routes each one by its mtype to the matching child. generateExtra
 * asks each child for its own delta against the backup's child, then adds a match
 * protocol-violation command if the flag changed. The children are registered in the constructor
 * under fixed keys, and the typed getters fetch them back by those keys.
 */
package com.cisco.xdm.data.c3pl.inspect.voice;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

public class SIPClassMap extends ClassMap {

    private static final String OBJ_REQUEST = "request";
    private static final String OBJ_RESPONSE = "response";
    private static final String OBJ_REQ_RESP = "req-resp";
    private static final String KEY_PV = "protocol-violation";

    private boolean _protocolviolation = false;
    public SIPClassMap(String name) {
        super(name,14,null);
        // The children are added here so that every instance, backups included, has all three
        // under these keys for the getters and the casts in generateExtra.
        addObject(OBJ_REQUEST,new SIPRequest(this));
        addObject(OBJ_RESPONSE,new SIPResponse(this));
        addObject(OBJ_REQ_RESP,new SIPReqResp(this));
    }
    public boolean IsProtocol_Violation() {
    	return _protocolviolation;
    }
    public Object clone() {
        return super.clone();
    }

    protected void generateExtra(ConfigValues cCfg, ClassMap backup)
        throws XDMException {
        // With no backup these stay null, and each child's generateDelta then treats all of its
        // current state as new.
        SIPRequest backupreq = null;
        SIPReqResp backupreqresp = null;
        SIPResponse backupresp = null;
        if(backup != null) {
           backupreq = ((SIPClassMap)backup).getrequest();
           backupreqresp = ((SIPClassMap)backup).getreqresp();
           backupresp = ((SIPClassMap)backup).getresponse();
       }
      
        // The child deltas go into cCfg first, in request, req-resp, response order, and the
        // protocol-violation command follows them.
        getrequest().generateDelta(backupreq, cCfg);
    getreqresp().generateDelta(backupreqresp, cCfg);     
    getresponse().generateDelta(backupresp, cCfg);
    boolean oProtocolViolation = false;
    if(backup != null) {
    	oProtocolViolation = ((SIPClassMap)backup)._protocolviolation;
    }
    // Example: backup true, current false gives "match" with protocol-violation and the removal
    // action 2. Backup absent and current true gives the plain command.
    if(_protocolviolation != oProtocolViolation) {
    	CmdValues cmd = new CmdValues("match");
        cmd.addValue(KEY_PV,KEY_PV);
        if(!_protocolviolation) {
        	cmd.setAction(2);
        }
        cCfg.addCmdValues(cmd);    	
    }

    }

    public SIPReqResp getreqresp() {
        return (SIPReqResp) getObject(OBJ_REQ_RESP);
    }

    public SIPRequest getrequest() {
        return (SIPRequest) getObject(OBJ_REQUEST);
    }

    public SIPResponse getresponse() {
        return (SIPResponse)getObject(OBJ_RESPONSE);
    }

    public void populate(ConfigValues cfgVal,CmdValues cmdVal)
        throws XDMException, CliGPBException {
        super.populate(cfgVal,cmdVal);

        ConfigValues configVal = cmdVal.getModeCmdsValues();
        if(configVal == null) {
            return;
        }

        for(int i=0; i<configVal.numCmds(); i++) {
            CmdValues cmd = configVal.getCmdValues(i);

            // Only match commands are examined. Protocol violation is recognised either as an
            // mtype value of protocol-violation or as a bare protocol-violation key with no mtype.
            // An unknown mtype is ignored.
            if(cmd.getCmdName().equals("match")) {
            	if(cmd.containsKey("mtype")){
                
                String mtype = cmd.getValue("mtype");
                if(mtype.equals(OBJ_REQUEST)) {
                    getrequest().populate(configVal, cmd);
                } else if(mtype.equals(OBJ_RESPONSE)) {
                    getresponse().populate(configVal, cmd);
                } else if(mtype.equals(OBJ_REQ_RESP)) {
                    getreqresp().populate(configVal, cmd);
                }
                else if(mtype.equals(KEY_PV))
                {
                	_protocolviolation =true;
                }
                }
              else if(cmd.containsKey(KEY_PV))
              {
            	  _protocolviolation = true;
              }
            }
        }
    }
    
    /**
     * setModified runs on every call, even when the value does not change.
     */
    public void setprotocolviolation(boolean value) {
    	if(_protocolviolation != value) {
    		_protocolviolation = value;
    	}
    	setModified();
    }
    
    public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		// The protocol-violation line is appended after the base class text, and only when the
		// flag is set.
		if (IsProtocol_Violation()) {
			sb.append("match protocol-violation ");
			sb.append("\n");
		}

		return sb.toString();

	}

}
