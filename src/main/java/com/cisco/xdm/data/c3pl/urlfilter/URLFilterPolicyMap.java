/*
 * Reads and writes a URL filter policy map that may carry one "parameter type" command. populate
 * lets the base class read the map first, then takes the parameter policy type, parameter type and
 * name from the mode sub-commands. generateExtra compares the parameter type and name with a
 * backup map and emits the new command, first removing the old pair when it differs.
 * generateExtraAfterCinp handles the case where both fields were cleared here but are set in the
 * backup. buildClass turns each class command into a URLFilterClassInPolicy.
 */
package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.PolicyMap;

/**
 * This class is a data class for URL Filter Server Policy Map Object.
 */
public class URLFilterPolicyMap extends PolicyMap {

	// Key constants.
	private static final String OBJ_PARAMETERS = "parameters";
	/**
	 * _ptype and _pname form the parameter pair that generateExtra compares and emits; nothing is
	 * generated unless both are non-null.
	 */
	private String _poltype; 
	private String _ptype; 

	private String _pname;

	// Command and value keys
	private static final String KEY_PARAMETER = "parameter";
	private static final String KEY_POLTYPE = "poltype";
	private static final String KEY_TYPE = "paratype";
	private static final String KEY_PARANAME = "urlpname";

	public URLFilterPolicyMap(String name) {
		super(name, 9);
	}

	/**
	 * A "class-default" key takes priority over "cname"; subtypes "websense", "n2h2" and "trend"
	 * map to 1, 2 and 3, and any other or missing subtype leaves setSub uncalled.
	 */
	protected ClassInPolicy buildClass(CmdValues cmd) {
		URLFilterClassInPolicy cm = null;
		if (cmd.containsKey("class-default")) {
			cm = new URLFilterClassInPolicy("class-default");
		} else {
			cm = new URLFilterClassInPolicy(cmd.getValue("cname"));
			String cmSubtype = cmd.getValue("subtype");
			if (cmSubtype != null) {
				if (cmSubtype.equals("websense")) {
					cm.setSub(1);
				} else if (cmSubtype.equals("n2h2")) {
					cm.setSub(2);
				} else if (cmSubtype.equals("trend")) {
					cm.setSub(3);
				}
			}
		}

		return cm;
	}

	public Object clone() {
		return super.clone();
	}

	/**
	 * Clones the given policy, or this map when policy is null, and stores name only in the
	 * clone's _pname.
	 */
	public URLFilterPolicyMap createFrom(String name,
			URLFilterPolicyMap policy) {
		URLFilterPolicyMap urlfPolicy = null;
		if (policy == null) {
			urlfPolicy = (URLFilterPolicyMap) this.clone();
		} else {
			urlfPolicy = (URLFilterPolicyMap) policy
					.clone();
		}
		urlfPolicy._pname = name;
		return urlfPolicy;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof URLFilterPolicyMap)) {
			return false;
		}
		URLFilterPolicyMap orig = (URLFilterPolicyMap) obj;
		// _poltype is not compared, so two maps that differ only in it are equal when the base
		// class and the pair agree.
		return super.equals(obj) && 
		(_ptype == null ? orig._ptype == null : _ptype.equals(orig._ptype)) &&
		(_pname == null ? orig._pname == null : _pname.equals(orig._pname));
		
	}

	@Override
	protected void generateExtra(ConfigValues config, PolicyMap backup) throws XDMException {
		// A backup of any other type yields no commands; the cast below runs only for null or a
		// URLFilterPolicyMap.
		if(backup == null || backup instanceof URLFilterPolicyMap) {
			URLFilterPolicyMap bPmap = (URLFilterPolicyMap) backup;
			// A cleared pair produces nothing here; its removal is left to generateExtraAfterCinp.
			if(_ptype == null || _pname == null) {
				return;
			}
			if(backup != null && bPmap._pname != null && bPmap._ptype != null && 	
					bPmap._pname.equals(_pname) && bPmap._ptype.equals(_ptype)) {
				return;
			} else {
				CmdValues cmd = new CmdValues(KEY_PARAMETER);
				// Example: backup holds type "a" with name "x" and this map holds "a" with "y", so
				// a no-form (action 2) for a/x is queued before the new a/y command; with no
				// backup type, only the new command is added.
				if(backup != null && bPmap._ptype != null &&  (!bPmap._ptype.equals(_ptype) || !_pname.equals(bPmap._pname))) {
					CmdValues nocmd = new CmdValues(KEY_PARAMETER);
					nocmd.setAction(2);
					nocmd.addValue("type", "type");
					nocmd.addValue(KEY_POLTYPE, "urlfpolicy");
					nocmd.addValue(KEY_TYPE, bPmap._ptype);
					nocmd.addValue(KEY_PARANAME, bPmap._pname);
					config.addCmdValues(nocmd);
				}
				cmd.addValue("type", "type");
				cmd.addValue(KEY_POLTYPE, "urlfpolicy");
				cmd.addValue(KEY_TYPE, _ptype);
				cmd.addValue(KEY_PARANAME, _pname);
				config.addCmdValues(cmd);
			}
		}
	}
	/**
	 * Queues a single no-form for the backup pair only when both fields are null here and both are
	 * set in the backup.
	 */
	public void generateExtraAfterCinp(ConfigValues config, PolicyMap backup) {
		URLFilterPolicyMap bPmap = (URLFilterPolicyMap) backup;
		if (backup != null && _ptype == null && bPmap._ptype != null &&  _pname == null && bPmap._pname != null) {
			CmdValues cmd = new CmdValues(KEY_PARAMETER);
			cmd.setAction(2);
			cmd.addValue("type", "type");
			cmd.addValue(KEY_POLTYPE, "urlfpolicy");
			cmd.addValue(KEY_TYPE, bPmap._ptype);
			cmd.addValue(KEY_PARANAME, bPmap._pname);
			
			config.addCmdValues(cmd);
			return;
		}
	}

	public XDMEditableVector getParametersUnderPolicy() {
		return (XDMEditableVector) getObject(OBJ_PARAMETERS);
	}

	/**
	 * Return the pname configured for the URL Filter Server Map.
	 * 
	 * @return String pname.
	 * 
	 */
	public String getPname() {
		return _pname;
	}

	/** Return the Pol. Type configured for the URL Filter Server Map.
	 * 
	 * @return String policy type. 
	 * 
	 */
	public String getPoltype() {
		return _poltype;
	}

	/**
	 * Return the parameter type configured for the URL Filter Server Map.
	 * 
	 * @return String parameter type 
	 * 
	 */
	public String getPtype() {
		return _ptype;
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		super.populate(config, cmdVal);
		// The config parameter is reused for the mode sub-commands; when several "parameter"
		// commands appear, the last one wins.
		config = cmdVal.getModeCmdsValues();
		if (config == null) {
			return;
		}
		for (int i = 0; i < config.numCmds(); i++) {
			CmdValues cmd = config.getCmdValues(i);
			String cmdName = cmd.getCmdName();
			if (cmdName.equals(KEY_PARAMETER)) {
				_poltype = cmd.getValue(KEY_POLTYPE);
				_ptype = cmd.getValue(KEY_TYPE);
				_pname = cmd.getValue(KEY_PARANAME);
			}
		}
	}
	
	/**
	 * Set the pname for the URL Filter Server Map 
	 * 
	 */
	public void setPname(String pname) {
		_pname = pname;
		setModified();
	}

	/**
	 * set the poltype for the URL Filter Server Type
	 * map 
	 */
	public void setPoltype(String poltype) {
		_poltype = poltype;
		setModified();
	}

	/**
	 * @param ptype
	 *            parameter type
	 */
	public void setPtype(String ptype) {
		_ptype = ptype;
		setModified();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(KEY_PARAMETER);
		// "parameter" is always appended, but the type and name follow only when getType() is
		// non-zero.
		if (this.getType() != 0) {
			sb.append(" type");
			sb.append(new StringBuffer(" ").append(_ptype).toString());
			sb.append(new StringBuffer(" ").append(_pname)
					.append(System.getProperty("line.separator")).toString());
		}
		return sb.toString();
	}
}
