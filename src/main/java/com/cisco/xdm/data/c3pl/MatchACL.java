/*
 * Represents an access-group match line inside a class map, holding an ACL name or number.
 * generateDelta appends the match command directly, or, for a backup copy, marks it with action 2
 * and queues it in the containing class map's buffer under "acls". ClassMap.generateDelta then
 * places that buffer before the first command for that key.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class MatchACL
extends Match {
	private String _aclName = "";
	
	public static final String TYPE = "access-group";
	
	public static final String KEY_AGNAME = "agname";

	public MatchACL(ClassMap cm, String acl) {
		super(TYPE, cm.getName());
		this._aclName = acl;
	}

	public Object clone() {
		return super.clone();
	}
	
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		return this._aclName.equals(((MatchACL)obj)._aclName);
	}
	
	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {
		CmdValues cmd = this.buildCmdValues();
		// Named ACLs get the extra "name" keyword before the ACL value.
		if (this.isNameACL()) {
			cmd.addValue("name", "name");
		}
		cmd.addValue(KEY_AGNAME, this._aclName);
		if (this.isBackup()) {
			DeviceBase dev = (DeviceBase) this.getDevice();
			cmd.setAction(2);
			if (dev != null) {
				dev = dev.getCurrentDevice();
				// The container is looked up by name on the device returned by getCurrentDevice,
				// so the line is queued on that device's class map.
				ClassMap cm = dev.getC3PL().getClassMaps().get(this.getContainerClassMapName());
				CmdValues cmcmd = cm.getCmdValues4Insert("acls");
				ConfigValues cv = cmcmd.getModeCmdsValues();
				cv.addCmdValues(cmd);
			} else {
				values.addCmdValues(cmd);
			}
		} else
			values.addCmdValues(cmd);
	}

	public String getAcl() {
		return this._aclName;
	}

	/**
	 * True when the ACL string does not parse as an integer, for example "101" gives false and
	 * "web" gives true.
	 */
	public boolean isNameACL() {
		boolean ret = false;
		try {
			Integer.valueOf(_aclName);
		} catch (NumberFormatException e) {
			ret = true;
		}
		return ret;
	}

	public String toString() {
		return super.toString() + "access-group " + this._aclName;
	}
}
