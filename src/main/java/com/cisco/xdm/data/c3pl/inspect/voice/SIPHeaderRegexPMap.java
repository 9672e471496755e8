/*
 * Represents one SIP header match that refers to a regex parameter map, identified by message type
 * and header name. populate takes the parameter-map name from a parsed match command.
 * generateDelta turns a change of that name into CLI commands: the new match goes into the
 * caller's config, while removal of the old match is queued under the class map's "c3pl
 * parameter-maps" insertion point. When the object is itself a backup, it only queues removal of
 * its own match.
 */
package com.cisco.xdm.data.c3pl.inspect.voice;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.ClassMap;

public class SIPHeaderRegexPMap extends XDMObject {

	private String _name;
	private String _msgtype;
	private String _regex;

	private static final String KEY_REGEX = "regex";
	private static final String KEY_PNAME = "paraname";

		public SIPHeaderRegexPMap(String msgtype, String name, XDMObject obj) {
            super(obj);
            _name = name;
            _msgtype = msgtype;
		}
       /**
        * The parameter-map name is added under paraname only when it is non-empty, so an empty
        * name yields a match with no map name.
        */
       private CmdValues buildCmd(String argType, String argVal,boolean negate) {
            CmdValues cmd = buildCmd(argType,negate);

            if(argVal != null && argVal.length() > 0)
                cmd.addValue(KEY_PNAME,argVal);
            return cmd;
        }

       private CmdValues buildCmd(String argType,boolean negate) {
            CmdValues cmd = new CmdValues("match");
            cmd.addValue("mtype",_msgtype);
            cmd.addValue("header","header");
            // "------" is the header name SIPHeaders uses when the parsed command had no hname, so
            // hname is left out here and the rebuilt command matches the parsed one.
            if(!getHeadername().equals("------"))
                cmd.addValue("hname",getHeadername());
            if(argType != null && argType.length() > 0)
                cmd.addValue(argType,argType);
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
       		 
       		// Beyond the base check, equality rests on the parameter-map name alone; the header
       		// name and message type are not compared.
       		if(!(obj instanceof SIPHeaderRegexPMap))
				return false;
        	SIPHeaderRegexPMap orig = (SIPHeaderRegexPMap)obj;

        	return (_regex.equals(orig._regex));
        	
        }
        public void generateDelta(XDMObject backup,ConfigValues cfgVal) {
       	 // A backup copy only undoes what it holds: when it names a map, it queues a negated match
       	 // in the parameter-maps section and emits nothing else.
       	 if(isBackup()){
       		 if(_regex.length() > 0) {
                  CmdValues cmd = getClassMap().getCmdValues4Insert("c3pl parameter-maps");
                  ConfigValues cv = cmd.getModeCmdsValues();
                  cv.addCmdValues(buildCmd(KEY_REGEX,_regex,true));
              }
       		 return;
       	 }

       	 
       	 String oRegex = "";
       	 if(backup != null) {
       		 oRegex = ((SIPHeaderRegexPMap)backup)._regex;
       	 }

       	 // Example: backup "pm1", current "pm2" queues a negated match for pm1 under
       	 // parameter-maps and adds a plain match for pm2 to cfgVal. A current value of "" only
       	 // queues the removal, and a backup of "" only adds the new match.
       	 if(!_regex.equals(oRegex)) {
   				if(oRegex.length() > 0) {
   					CmdValues cmd = getClassMap().getCmdValues4Insert("c3pl parameter-maps");
                    ConfigValues cv = cmd.getModeCmdsValues();
                    cv.addCmdValues(buildCmd(KEY_REGEX,oRegex,true));
                }
   				if(_regex.length() > 0) {
                    cfgVal.addCmdValues(buildCmd(KEY_REGEX,_regex,false));
   				}            
   		}
        }

       private ClassMap getClassMap() {
           // Three levels up are SIPHeaders, then the request, response or req-resp object, then
           // the class map. For a backup, the class map of the same name is looked up in the
           // current device, so the queued removal goes into the live class map.
           ClassMap obj = (ClassMap)getParent().getParent().getParent();
           if(isBackup()) {
               DeviceBase dev = (DeviceBase) getDevice();
               dev = dev.getCurrentDevice();
               obj = dev.getC3PL().getClassMaps().get(obj.getName());
           }
           return obj;
       }


        public String getHeadername() {
        	return _name;
        }

        public String getMsgtype()  {
        	return _msgtype;
        }

        public String getRegex()  {
            return _regex;
        }

        public void populate(ConfigValues cfgval, CmdValues cmdVal) {
            // The value is taken only when the command carries the regex keyword; the map name
            // itself is read from paraname.
            if(cmdVal.containsKey("regex")) {
                _regex = cmdVal.getValue(KEY_PNAME);
            }
        }

        /**
         * null is stored as "" so that the length checks in generateDelta and the comparison in
         * equals have a string to work on.
         */
        public void setRegex(String val){
            if(val != null)
                _regex = val;
            else
            	_regex = "";

            setModified();
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            
            // The header name is printed as stored, including the "------" placeholder when no
            // header name was parsed.
            sb.append(new StringBuffer("  match ").append(getMsgtype())
                                                  .append(" header ")
                                                  .append(getHeadername())
                                                  .append(" regex ")
                                                  .append(getRegex())
                                                  .append(System.getProperty("line.separator"))
                                                  .toString());
           
            return sb.toString();
        }
}
