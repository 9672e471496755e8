/*
 * Holds the three G.SHDSL line settings of an SHDSL ATM interface, read from the parsed
 * configuration by populate() and changed through the setters, each of which marks the object
 * modified. generateDelta() turns each setting that differs from the original object into one
 * "dsl" CmdValues, chosen by compareStrings(), and isResetRequired() applies the same comparison
 * against the backup settings.
 */
package com.cisco.xdm.data.atm;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.Atm;

import java.util.Enumeration;

/**
 * The G.SHDSL line settings of an SHDSL ATM interface:
 * "dsl equipment-type CO|CPE", "dsl operating-mode gshdsl symmetric annex X"
 * and "dsl linerate AUTO|kbps".
 */
public class ShdslInfo extends DslInfo {

	private String _dslEquipmentType = "CPE";

	// the annex of "dsl operating-mode gshdsl symmetric annex <annex>"
	private String _dslOperatingMode = null;

	private String _dslLinerate = "AUTO";

	public ShdslInfo(Atm parent, boolean readOnly) {
		super(parent, readOnly);
		Log.getLog().debug("ShdslInfo() " + this.getClass().getName());
	}

	/**
	 * Null matches only null, and case is ignored, so "cpe" and "CPE" count as equal and produce
	 * no command.
	 */
	private boolean compareStrings(String str1, String str2) {
		if (str1 == null)
			return str2 == null;
		return str1.equalsIgnoreCase(str2);
	}

	public boolean equals(Object obj) {
		// Requires the exact same class, then also defers to XDMObject.equals.
		if (obj == null || !obj.getClass().equals(this.getClass()))
			return false;
		ShdslInfo dslinfo = (ShdslInfo) obj;
		return compareStrings(_dslEquipmentType, dslinfo._dslEquipmentType)
				&& compareStrings(_dslOperatingMode, dslinfo._dslOperatingMode)
				&& compareStrings(_dslLinerate, dslinfo._dslLinerate) && super.equals(obj);
	}

	private CmdValues buildCmd(String keyword, String key, String value) {
		CmdValues cmdval = new CmdValues("dsl");
		cmdval.addValue(keyword, keyword);
		// For "operating-mode", the gshdsl, symmetric and annex keywords come before the value, so
		// buildCmd("operating-mode", "SHDSLANNEX", "B") yields "dsl operating-mode gshdsl
		// symmetric annex B".
		if (keyword.equals("operating-mode")) {
			cmdval.addValue("gshdsl", "gshdsl");
			cmdval.addValue("symmetric", "symmetric");
			cmdval.addValue("annex", "annex");
		}
		cmdval.addValue(key, value);
		return cmdval;
	}

	// one "dsl <keyword> <value>" line from the old value to the new one
	private void generateCmd(String keyword, String key, String value, String oldValue, ConfigValues cv) {
		if (compareStrings(value, oldValue)) {
			return;
		}
		CmdValues cmdval;
		// A cleared value rebuilds the command from the old value, because the command must name
		// what it removes.
		if (value == null) {
			cmdval = buildCmd(keyword, key, oldValue);
			cmdval.setAction(2);
		} else if (oldValue == null) {
			cmdval = buildCmd(keyword, key, value);
			cmdval.setAction(1);
		} else {
			cmdval = buildCmd(keyword, key, value);
			// The old values are taken from a command built from oldValue, so each key, keywords
			// included, carries its previous value.
			CmdValues old = buildCmd(keyword, key, oldValue);
			Enumeration e = old.keys();
			while (e.hasMoreElements()) {
				String k = (String) e.nextElement();
				cmdval.addOldValue(k, old.getValue(k));
			}
			cmdval.setAction(3);
		}
		cv.addCmdValues(cmdval);
	}

	public void generateDelta(XDMObject origObj, ConfigValues cv) throws XDMException {
		Log.getLog().info("generateDelta() " + this.getClass().getName());
		// With no original object, every non-null setting counts as new, so the defaults "CPE" and
		// "AUTO" each emit a command, while a null operating mode emits none.
		if (isReadOnly() || !isModified() || isBackup()) {
			return;
		}
		ShdslInfo orig = (ShdslInfo) origObj;
		generateCmd("equipment-type", "EQUIPTYPE", _dslEquipmentType,
				orig == null ? null : orig._dslEquipmentType, cv);
		generateCmd("operating-mode", "SHDSLANNEX", _dslOperatingMode,
				orig == null ? null : orig._dslOperatingMode, cv);
		generateCmd("linerate", "LINERATE", _dslLinerate,
				orig == null ? null : orig._dslLinerate, cv);
	}

	public String getDslEquipmentType() {
		return _dslEquipmentType;
	}

	public boolean isResetRequired() {
		ShdslInfo orig = (ShdslInfo) getBackup();
		// A missing backup makes equals() false, so a reset is reported as required.
		if (!this.equals(orig)) {
			return true;
		}
		Log.getLog().debug("isResetRequired(): Returning false");
		return false;
	}

	public void populate(ConfigValues cv, CmdValues cmdvlus) throws XDMException, CliGPBException {
		Log.getLog().info("populate() " + this.getClass().getName());
		// Only the first matching command is used, and a null result keeps the field's default.
		ConfigValues tcv = cv.getCmds("dsl", "equipment-type", ".*", false);
		if (tcv != null) {
			// Upper-casing makes a read "cpe" compare and print as "CPE".
			_dslEquipmentType = tcv.getCmdValues(0).getValue("EQUIPTYPE").toUpperCase();
		}
		tcv = cv.getCmds("dsl", "operating-mode", ".*", false);
		if (tcv != null) {
			_dslOperatingMode = tcv.getCmdValues(0).getValue("SHDSLANNEX");
		}
		tcv = cv.getCmds("dsl", "linerate", ".*", false);
		if (tcv != null) {
			_dslLinerate = tcv.getCmdValues(0).getValue("LINERATE");
		}
	}

	public void setDslEquipmentType(String type) {
		_dslEquipmentType = type;
		setModified();
	}

	public void setDslLinerate(String linerate) {
		_dslLinerate = linerate;
		setModified();
	}

	public void setDslOperatingMode(String mode) {
		_dslOperatingMode = mode;
		setModified();
	}

	public String toString() {
		return ("\t_dslEquipmentType: " + _dslEquipmentType + "\t_dslOperatingMode: " + _dslOperatingMode
				+ "\t_dslLinerate: " + _dslLinerate);
	}
}
