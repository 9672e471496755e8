/*
 * Models a named zone pair from a source zone to a destination zone, with an optional description
 * and service policy. generateDelta compares the pair with its backup copy and emits a "zone-pair"
 * command with nested "description" and "service-policy" sub-mode commands. Removals are placed at
 * the position the device reports for the first "c3pl policy-maps" removal already in values. When
 * one policy replaces another, the old policy is negated before the new one is attached.
 */
package com.cisco.xdm.data.zoning;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class SecurityZonePair extends XDMObject {

	private String _name;

	private String _source;

	private String _destination;

	private String _desc = "";

	private String _policy = "";

	private static final String KEY_ZPNAME = "zpname";

	private static final String KEY_SNAME = "sname";

	private static final String KEY_DNAME = "dname";

	private static final String KEY_DESC = "desc";

	private static final String KEY_DESCRIPTION = "description";

	private static final String KEY_SERVICE_POLICY = "service-policy";

	private static final String KEY_TYPE = "type";

	private static final String KEY_PNAME = "pname";

	public SecurityZonePair(String name, String src, String destination) {
		super(null);
		_name = name;
		_source = src;
		_destination = destination;

	}

	private CmdValues buildCmdValue4ZonePair() {
		CmdValues cmd = new CmdValues("zone-pair");
		cmd.addValue(KEY_ZPNAME, _name);
		cmd.addValue(KEY_SNAME, _source);
		cmd.addValue(KEY_DNAME, _destination);
		return cmd;
	}

	/**
	 * Can change values as well as returning cfg. For example, with backup policy "p1", current
	 * "p2" and firstPMPos 5, a zone-pair command carrying a negated service-policy p1 is inserted
	 * at index 5 of values, and cfg gets an attach for p2. With firstPMPos -1, both the negation
	 * and the attach go into cfg, in that order.
	 */
	private ConfigValues buildSubModeCmds(SecurityZonePair backup,
			ConfigValues values, int firstPMPos) {
		ConfigValues cfg = new ConfigValues();
		String bDesc = "";
		String bPolicy = "";

		if (backup != null) {
			bDesc = backup._desc;
			bPolicy = backup._policy;
		}

		if (!_desc.equals(bDesc)) {
			CmdValues cmd = new CmdValues(KEY_DESCRIPTION);

			if (_desc.length() == 0) {
				cmd.setAction(2);
			} else {
				cmd.addValue(KEY_DESC, _desc);
			}

			cfg.addCmdValues(cmd);
		}

		if (!_policy.equals(bPolicy)) {
			if (bPolicy.length() > 0) { // need to remove service policy on this
										// zonepair before re-associate with new
										// service policy

				CmdValues negateSubCmd = new CmdValues(KEY_SERVICE_POLICY);
				negateSubCmd.addValue(KEY_TYPE, KEY_TYPE);
				negateSubCmd.addValue(KEY_PNAME, bPolicy);
				negateSubCmd.setAction(2);

				if (firstPMPos >= 0) { // the negated zone-pair node must come
										// before the first policy-map removal

					CmdValues negateCmd = buildCmdValue4ZonePair();

					ConfigValues negeteCfg = new ConfigValues();
					negeteCfg.addCmdValues(negateSubCmd);
					negateCmd.setModeCmdsValues(negeteCfg);

					// Because this command goes into values rather than cfg, it is emitted even
					// when cfg is left empty, as happens when the policy is just cleared.
					values.insertCmdValues(negateCmd, firstPMPos);
				} else {
					cfg.addCmdValues(negateSubCmd);
				}

			}

			if (_policy.length() > 0) { // attach the new service policy

				CmdValues cmd = new CmdValues(KEY_SERVICE_POLICY);
				cmd.addValue(KEY_TYPE, KEY_TYPE);
				cmd.addValue(KEY_PNAME, _policy);
				cfg.addCmdValues(cmd);
			}

		}
		return cfg;

	}

	public Object clone() {
		return super.clone();
	}

	public boolean equals(Object obj) {
		if ((obj == null) || (!(obj instanceof SecurityZonePair))) {
			return false;
		}
		SecurityZonePair orig = (SecurityZonePair) obj;
		return (_name.equals(orig._name) && _desc.equals(orig._desc)
				&& _source.equals(orig._source)
				&& _destination.equals(orig._destination) && _policy
				.equals(orig._policy));

	}

	/**
	 * Both the deletion path and buildSubModeCmds need firstPMPos, so it is computed once before
	 * the isBackup() check.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {

		CmdValues cmd = buildCmdValue4ZonePair();

		DeviceBase dev = (DeviceBase) getDevice();

		// Stays -1 when there is no device or no matching command, and removals are then appended
		// to the end of values.
		int firstPMPos = -1;
		if (dev != null) {
			firstPMPos = dev.getFirstCmdPosition(
					"c3pl policy-maps", values, true);
		}

		// For a deleted pair, the whole zone-pair command, with action 2, is placed before the
		// first policy-map removal when one exists.
		if (isBackup()) {
			cmd.setAction(2);

			if (firstPMPos >= 0) {
				values.insertCmdValues(cmd, firstPMPos);
			} else {
				values.addCmdValues(cmd);
			}

			return;
		}

		ConfigValues cfg = buildSubModeCmds((SecurityZonePair) backup, values,
				firstPMPos);

		// A new pair (null backup) is always emitted. A changed pair is emitted only when cfg has
		// sub-mode commands, because a negation inserted straight into values does not count here.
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

	public String getDestination() {
		return _destination;
	}

	public String getName() {
		return _name;
	}

	public String getPolicy() {
		return _policy;
	}

	public String getSource() {
		return _source;
	}

	/**
	 * Reads "description" into _desc and the "pname" value of a "service-policy" command into
	 * _policy; for either, a later command overwrites an earlier one.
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
			} else if (cmdName.equals(KEY_SERVICE_POLICY)) {
				_policy = cmd.getValue(KEY_PNAME);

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

	/**
	 * An empty policy means none is attached. The next delta then negates the backup's policy
	 * without attaching a new one.
	 */
	public void setPolicy(String val) {
		if (val == null) {
			_policy = "";
		} else {
			_policy = val;
		}
		setModified();
	}

}
