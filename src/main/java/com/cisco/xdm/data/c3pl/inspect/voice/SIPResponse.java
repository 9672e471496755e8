/*
 * Holds the match criteria for SIP responses: header regex matches in a SIPHeaders child tagged
 * response, and a status-line match that names a regex parameter map. populate sends header
 * commands to the child and takes the parameter-map name from status commands. generateDelta runs
 * the base delta, then, if the name changed, queues removal of the old match under the class map's
 * parameter-maps insertion point and adds the new match to the given config.
 */
package com.cisco.xdm.data.c3pl.inspect.voice;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.ClassMap;

public class SIPResponse extends XDMObject {

    public static final String OBJ_HEADER = "header";
    private static final String KEY_SL = "status";

    
/**
 * An empty string means no status match is configured; the setter stores null as "".
 */
private String _regexparameter = "";
   
    public SIPResponse(XDMObject parent) {
        super(parent);
        addObject(OBJ_HEADER,new SIPHeaders(this,"response"));
    }

    private CmdValues buildCmd(String param, boolean negate) {
    	CmdValues cmd = new CmdValues("match");
        cmd.addValue("mtype","response");
        cmd.addValue(KEY_SL,KEY_SL);
        cmd.addValue("regex","regex");
        cmd.addValue("paraname",param);
        if(negate)
            cmd.setAction(2);
        return cmd;
    }

    public Object clone() {
        return super.clone();
    }

    public boolean equals(Object obj) {
        if(!super.equals(obj))
            return false;

        if(!(obj instanceof SIPResponse))
            return false;

        SIPResponse orig = (SIPResponse)obj;

        return _regexparameter.equals(orig._regexparameter);
  }


    public void generateDelta(XDMObject backup,ConfigValues values)
    throws XDMException {
		// The base delta runs first, before the status-match commands are added.
		super.generateDelta(backup, values);
        String oRegexparameter = "";
        if(backup != null)
            oRegexparameter = ((SIPResponse)backup)._regexparameter;
        // Example: backup "st1", current "" gives only a negated status match for st1, queued in
        // the parameter-maps section. Backup "" and current "st2" gives only a plain match added
        // to values.
        if(!_regexparameter.equals(oRegexparameter)) {
            if(oRegexparameter.length() > 0) {
                CmdValues cmd = getClassMap().getCmdValues4Insert("c3pl parameter-maps");
                ConfigValues cv = cmd.getModeCmdsValues();
                cv.addCmdValues(buildCmd(oRegexparameter,true));
            }
        if(_regexparameter.length() > 0) {
                values.addCmdValues(buildCmd(_regexparameter,false));
            }
        }
    }

    private ClassMap getClassMap() {
        // SIPClassMap creates this object with itself as the parent, so one getParent call reaches
        // the class map.
        return (ClassMap) getParent();
    }

    public String getStatusRegexPmap() {
        return _regexparameter;
    }

    public SIPHeaders getheader() {
        return (SIPHeaders) getObject(OBJ_HEADER);
    }
    public void populate(ConfigValues cfgVal, CmdValues cmdVal)
        throws XDMException, CliGPBException {
        if(cmdVal.containsKey(OBJ_HEADER)) {
            getheader().populate(cfgVal, cmdVal);
        }
        else if(cmdVal.containsKey(KEY_SL)) {
            _regexparameter = cmdVal.getValue("paraname");
        }
    }

    public void setStatusRegexPmap(String val) {
        // Passing null when the value is already "" still enters this branch, because equals(null)
        // is false, so the object is marked modified.
        if(!_regexparameter.equals(val)) {
            if(val == null)
                _regexparameter="";
            else
            	_regexparameter=val;

            setModified();
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        if(getStatusRegexPmap() != null && getStatusRegexPmap().length() > 0) {
            sb.append(new StringBuffer("  match response status regex ").append(getStatusRegexPmap())
                    .append(System.getProperty("line.separator"))
                    .toString());
		}
              
        // A line separator is always appended, so the result is never empty, even with no status
        // match.
        sb.append(System.getProperty("line.separator"));
        return sb.toString();
    }
}
