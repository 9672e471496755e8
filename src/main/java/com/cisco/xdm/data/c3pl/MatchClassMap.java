/*
 * Represents a match line that nests another class map by name inside a class map. generateDelta
 * appends the command directly, or, for a backup copy, marks it with action 2 and queues it in the
 * containing class map's buffer under "c3pl class-maps". From there ClassMap.generateDelta inserts
 * it before the first class-map command.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class MatchClassMap
extends Match {
	public static final String TYPE = "class-map";
	
	public static final String KEY_CNAME = "cname";

	private String _classMapName = "";

	public MatchClassMap(ClassMap parent, String classMap) {
		super(TYPE, parent.getName());
		this._classMapName = classMap;
	}

	public Object clone() {
		return super.clone();
	}
	
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		return this._classMapName.equals(((MatchClassMap)obj)._classMapName);
	}

	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {
		CmdValues cmd = this.buildCmdValues();
		cmd.addValue(KEY_CNAME, this._classMapName);
		if (this.isBackup()) {
			DeviceBase dev = (DeviceBase) this.getDevice();
			cmd.setAction(2);
			if (dev != null) {
				dev = dev.getCurrentDevice();
				// The container is found by name on the device returned by getCurrentDevice, not
				// on the device that owns this copy.
				ClassMap cm = dev.getC3PL().getClassMaps().get(
						this.getContainerClassMapName());
				// Repeated calls with this key return one shared command, so several nested-map
				// lines collect in one batch.
				CmdValues cmcmd = cm.getCmdValues4Insert("c3pl class-maps");
				ConfigValues cv = cmcmd.getModeCmdsValues();
				cv.addCmdValues(cmd);
			} else {
				values.addCmdValues(cmd);
			}
		} else
			values.addCmdValues(cmd);
	}

	public String getClassMapName() {
		return this._classMapName;
	}

	public String toString() {
		return super.toString() + "class-map " + this._classMapName;
	}
}
