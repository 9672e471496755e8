/*
 * Models one named, typed parameter-map and turns it into a "parameter-map" CLI command for a
 * configuration delta. generateDelta builds the header from the type string, then takes one of two
 * paths. For a backup object it marks the header with action 2 and stops. Otherwise it collects
 * sub-commands from the subclass's generateExtra and nests them under the header. createInstance
 * gives a renamed copy made through clone.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public abstract class ParameterMap extends XDMObject {
	private String _name;
	private int _type;

	public ParameterMap(String name, int type, XDMObject parent) {
		super(parent);
		_name = name;
		_type = type;
	}

	public Object clone() {
		return super.clone();
	}

	/**
	 * The copy is made by clone and only its name is changed afterwards; if cloning throws, the
	 * stack trace is printed and null is returned.
	 */
	public ParameterMap createInstance(String name) {
		try {
			ParameterMap obj = (ParameterMap) this.clone();
			obj._name = name;
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void generateDelta(XDMObject parentBackup, ConfigValues currState)
			throws XDMException {
		CmdValues cmd = new CmdValues("parameter-map");
		cmd.setValue("type", "type");
		// The four URL-filter types (local, websense, n2h2, trend) also get poltype "urlfpolicy".
		// Any other type string goes into ptype alone; for example, a type string of "regex" gives
		// ptype "regex" with no poltype.
		if ((C3PLProxy.getParaTypeString(getType())).equals("local")) {
			cmd.setValue("poltype", "urlfpolicy");
			cmd.setValue("ptype", "local");
		}
		else if ((C3PLProxy.getParaTypeString(getType())).equals("websense")) {
			cmd.setValue("poltype", "urlfpolicy");
			cmd.setValue("ptype", "websense");
		}
		else if ((C3PLProxy.getParaTypeString(getType())).equals("n2h2")) {
			cmd.setValue("poltype", "urlfpolicy");
			cmd.setValue("ptype", "n2h2");
		}
		else if ((C3PLProxy.getParaTypeString(getType())).equals("trend")) {
			cmd.setValue("poltype", "urlfpolicy");
			cmd.setValue("ptype", "trend");
		}
		else {
			cmd.setValue("ptype", C3PLProxy.getParaTypeString(getType()));
		}
		cmd.addValue("paraname", _name);

		// A backup object emits only the bare header with action 2, with no sub-commands.
		if (isBackup()) {
			cmd.setAction(2);

			currState.addCmdValues(cmd);
			return;
		}

		// Generate delta for the subcommands here
		ConfigValues delta = new ConfigValues();
		// The cast needs parentBackup to be a ParameterMap or null.
		generateExtra(delta, (ParameterMap) parentBackup);

		// An existing map (parentBackup non-null) with no sub-command changes emits nothing. A new
		// map (parentBackup null) is still emitted with an empty delta, so the header alone
		// creates it.
		if ((delta.numCmds() <= 0) && (parentBackup != null)) {
			// Nothing changed
			return;
		}

		// If there is any change, then set the deltas under the
		// parameter-map command.
		if (delta.numCmds() > 0) {
			cmd.setModeCmdsValues(delta);
		}

		currState.addCmdValues(cmd);
	}

	protected abstract void generateExtra(ConfigValues cfgVals,
			ParameterMap parentBackup) throws XDMException;

	public String getName() {
		return _name;
	}

	public int getType() {
		return _type;
	}

	public String getTypeString() {
		return C3PLProxy.getParaMapTypeStr(getType());
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("parameter-map");
		// Only types 6 to 10 print " type <string>", using getParaMapTypeStr rather than the
		// getParaTypeString used in generateDelta; any other type prints just "parameter-map
		// <name>".
		if (getType() == 7) {
			sb.append(" type");
			sb.append(new StringBuffer(" ").append(getTypeString()).toString());
		} else if (getType() == 8) {
			sb.append(" type");
			sb.append(new StringBuffer(" ").append(getTypeString()).toString());
		} else if (getType() == 6) {
			sb.append(" type");
			sb.append(new StringBuffer(" ").append(getTypeString()).toString());
		} else if (getType() == 9) {
			sb.append(" type");
			sb.append(new StringBuffer(" ").append(getTypeString()).toString());
		} else if (getType() == 10) {
			sb.append(" type");
			sb.append(new StringBuffer(" ").append(getTypeString()).toString());
		}
		sb.append(new StringBuffer(" ").append(_name).append(
				System.getProperty("line.separator")).toString());
		return sb.toString();
	}
}
