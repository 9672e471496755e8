package com.cisco.xdm.data.c3pl.untyped;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class ShapingParameters extends XDMObject {
private int _cirBPS = -1;
private int _bcBPS = -1;
private int _beBPS = -1;

private boolean _configured = false;

private static final String KEY_SHAPE = "shape";
private static final String KEY_AVERAGE = "average";
private static final String VAL_CIR = "cirBPS";
private static final String VAL_BC = "bcBPS";
private static final String VAL_BE = "beBPS";
private static final String KEY_PERCENT = "percent";

public ShapingParameters() {
	this(null);
}

public ShapingParameters(XDMObject parent) {
	super(parent);	
		
	_configured = false;
}


public void configure(boolean flag) {
	_configured = flag;
	setModified();
}

/**
 * Compares only the configured flag and the three rates.
 */
public boolean equals(Object obj) {

	if (obj == this) {
		return true;
	}

	if ((obj == null) || (!obj.getClass().equals(getClass()))) {
		return false;
	}
	ShapingParameters shape = (ShapingParameters)obj;
	return ((shape._configured == _configured)
		&& (shape._cirBPS == _cirBPS)
		&& (shape._bcBPS == _bcBPS)
		&& (shape._beBPS == _beBPS));
}




/**
 * Follows the same steps as the police delta but has no action lists. The average keyword is
 * always added, because populate marks every other shape form read-only.
 */
public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {

	// As the backup copy, this object emits only "shape average" with code 2, and only when
	// configured.
	if (isBackup()) {
		if (_configured) {
			CmdValues cmd = new CmdValues(KEY_SHAPE);
			cmd.addValue(KEY_AVERAGE,KEY_AVERAGE);
			cmd.setAction(2);
			values.addCmdValues(cmd);
		}
		return;
	}

	if (backup != null) {
		if (!(backup instanceof ShapingParameters)) {
			// real backup object is of incorrect type.
			return;
		}
	}

	// Nothing changed. Do nothing. Return.
	if ((!isModified())||(equals(backup))) {
		return;
	}

	// Code reaches here, if the backup differs from the current object.

	// for readability of the code below
	boolean backupConfigure = false;
	ShapingParameters bObj = (ShapingParameters)backup;
	if (bObj == null) {
		backupConfigure = false;
	}
	else {
		backupConfigure = bObj._configured;
	}

	CmdValues cmd = new CmdValues(KEY_SHAPE);
	cmd.addValue(KEY_AVERAGE,KEY_AVERAGE);


	// 
	//if the configuration state of the two shaping objects are different,
	//if backup configuration state is not set, then generate commands
	// *only* for configuring of CIR, BC, BE
	//
	if (backupConfigure != _configured)  {
		if (!_configured) {
			cmd.setAction(2);
			values.addCmdValues(cmd);
			return;
		}
	}
	// if the configuration state of the two shaping objects are the same,
	// in order for the xdm client to generate any delta, the current (i.e not backup)
	// configuration state has to be true, and the cir values cannot be negative.
	// Return if that is an issue.
	else if ((!_configured) || (_cirBPS < 0) ) {
		return;
	}

	// If code reaches here, then all one has to do is generate a new shape command
	cmd.addValue(VAL_CIR,String.valueOf(_cirBPS));

	if (_bcBPS >= 0) {
		cmd.addValue(VAL_BC,String.valueOf(_bcBPS));
	}

	if (_beBPS >= 0) {
		cmd.addValue(VAL_BE,String.valueOf(_beBPS));
	}

	values.addCmdValues(cmd);
}

public int getBCInBps() {
	return _bcBPS;
}

public int getBEInBps() {
	return _beBPS;
}

public int getCIRInBps() {
	return _cirBPS;
}

public boolean isConfigured() {
	return _configured;
}

public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
		
	if ((cmdVal == null) ||
		(!cmdVal.getCmdName().equals(KEY_SHAPE)) ||
		(cmdVal.isNoCmd())) {

		_configured = false;
		return;
	}

	_configured = true;

	// Only the average form is edited here. Any other form, or average with percent, leaves the
	// object read-only with its previous rates while it stays configured.
	if (!cmdVal.containsKey(KEY_AVERAGE)) {
		setReadOnly(true);
		return;
	}

	if (cmdVal.containsKey(KEY_PERCENT)) {
		setReadOnly(true);
		return;
	}

	
	// now proceed with populating
	if (cmdVal.containsKey(VAL_CIR)) {
		// Absent keys keep the previous rate. Non-numeric or out-of-range text makes
		// Integer.parseInt throw NumberFormatException.
		_cirBPS = Integer.parseInt(cmdVal.getValue(VAL_CIR).trim());
	}

	if (cmdVal.containsKey(VAL_BC)) {
		_bcBPS = Integer.parseInt(cmdVal.getValue(VAL_BC).trim());
	}

	if (cmdVal.containsKey(VAL_BE)) {
		_beBPS = Integer.parseInt(cmdVal.getValue(VAL_BE).trim());
	}
}

/**
 * Setting any rate also marks shaping as configured, so a later delta can emit the shape command.
 */
public void setBC(int bc) {
	_bcBPS =  bc;
	_configured = true;
	setModified();
}

public void setBE(int be) {
	_beBPS = be;
	_configured = true;
	setModified();
}


/**
 * Cir is to be in bps
**/
public void setCIR(int cirBps) {
	_cirBPS = cirBps;
	_configured = true;
	setModified();
}


}
