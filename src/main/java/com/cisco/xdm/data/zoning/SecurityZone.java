/*
 * Models one named security zone and its optional description. populate reads the description from
 * the zone's parsed sub-mode commands. generateDelta compares the zone with its backup copy and
 * emits a "zone" command that carries any "description" change as a nested sub-mode command.
 * getMembers and getPairs look up the owning device to find which interfaces and zone pairs name
 * this zone.
 */
package com.cisco.xdm.data.zoning;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;

import java.util.Enumeration;
import java.util.Vector;

public class SecurityZone extends XDMObject {

	private String _name;

	/**
	 * setDesc stores "" in place of null, so an empty description means none is set.
	 */
	private String _desc = "";

	private static final String KEY_DESC = "desc";

	private static final String KEY_DESCRIPTION = "description";

	public SecurityZone(String name) {
		super(null);
		_name = name;
	}

	private CmdValues buildCmdValue4Zone() {
		CmdValues cmd = new CmdValues("zone");
		cmd.addValue("zname", _name);
		return cmd;
	}

	/**
	 * Returns an empty set when there is nothing to send: a new zone without a description, or a
	 * description equal to the backup's. Otherwise it holds one "description" command. For
	 * example, backup "dmz" and current "" gives a description command with action 2 and no value.
	 */
	private ConfigValues buildSubModeCmds(SecurityZone backup) {
		ConfigValues cfg = new ConfigValues();

		if ((backup == null) && (_desc.length() == 0)) {
			return cfg;
		}
		if ((backup != null) && (_desc.equals(backup._desc))) {
			return cfg;
		}

		CmdValues cmd = new CmdValues(KEY_DESCRIPTION);

		if (_desc.length() == 0) {
			cmd.setAction(2);
		} else {
			cmd.addValue(KEY_DESC, _desc);
		}

		cfg.addCmdValues(cmd);

		return cfg;

	}

	public Object clone() {
		return super.clone();
	}

	public boolean equals(Object obj) {
		if ((obj == null) || (!(obj instanceof SecurityZone))) {
			return false;
		}
		SecurityZone orig = (SecurityZone) obj;
		return (_name.equals(orig._name) && _desc.equals(orig._desc));
	}

	/**
	 * If backup is null the zone command is always emitted, even with no sub-mode commands, so a
	 * new zone is created. If a backup exists and the description is unchanged, nothing is added
	 * to values.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {

		CmdValues cmd = buildCmdValue4Zone();

		if (isBackup()) {
			cmd.setAction(2);
			values.addCmdValues(cmd);
			return;
		}

		ConfigValues cfg = buildSubModeCmds((SecurityZone) backup);
		if (backup == null || cfg.numCmds() > 0) {
			if (cfg.numCmds() > 0) {
				cmd.setModeCmdsValues(cfg);
			}

			values.addCmdValues(cmd);
		}
	}

	public String getDesc() {
		return _desc;
	}

	/**
	 * Returns the interface IDs, as strings, whose getZone() equals this zone's name. It returns
	 * an empty Vector when the object has no device.
	 */
	public Vector getMembers() {
		Vector ret = new Vector();

		DeviceBase dev = (DeviceBase) getDevice();
		if (dev == null) {
			return ret;

		}
		Vector ifs = dev.getIfs().getIfs();
		for (int i = 0; i < ifs.size(); i++) {
			XDMInterfaceBase inface = (XDMInterfaceBase) ifs.elementAt(i);

			if ((_name.equals(inface.getZone()))) {

				ret.add(inface.getIfID().toString());
			}
		}
		return ret;
	}

	public String getName() {
		return _name;
	}

	/**
	 * A pair is listed once even when this zone is both its source and its destination, because
	 * the two tests are joined with ||.
	 */
	public Vector getPairs() {
		Vector ret = new Vector();

		DeviceBase dev = (DeviceBase) getDevice();
		if (dev == null) {
			return ret;

		}
		Enumeration e = (dev.getZoning().getZonePairs()).elements();

		while (e.hasMoreElements()) {
			SecurityZonePair pair = (SecurityZonePair) e.nextElement();
			if ((_name.equals(pair.getSource()))
					|| (_name.equals(pair.getDestination()))) {
				ret.addElement(pair.getName());
			}
		}
		return ret;
	}

	/**
	 * Only "description" sub-commands are read, and a later one overwrites an earlier one.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {

		if (cmdVal == null) {
			return;
		}

		ConfigValues subConfig = cmdVal.getModeCmdsValues();
		if (subConfig == null) {
			return;
		}

		for (int i = 0; i < subConfig.numCmds(); i++) {
			CmdValues cmd = subConfig.getCmdValues(i);
			String cmdName = cmd.getCmdName();

			if (cmdName.equals(KEY_DESCRIPTION)) {
				_desc = cmd.getValue(KEY_DESC);
			}
		}

	}

	public void setDesc(String val) {
		if (val == null) {
			_desc = "";
		} else {
			_desc = val;
		}
		setModified();
	}

}
