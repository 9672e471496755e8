package com.cisco.xdm.data.serial;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Class that represents HDLC encapsulation type.
 */

public class EncapsulationHDLC extends EncapsulationType
{
	public EncapsulationHDLC(XDMObject parent)
	{
		super("hdlc", parent);
	}

	public Object clone()
	{
		return (EncapsulationHDLC)super.clone();
	}

	public boolean equals(Object o)
	{
		return o instanceof EncapsulationHDLC && super.equals(o);
	}

	//
	// Generate CmdValues object that represents deltas between "this" and backup
	// object and add it to values. If there is no difference, values is not
	// changed.
	//
	// Override the parent class virtual method by adding the hdlc encapsulation
	// command, if this object is different than the backup object.
	//
	public void generateDelta(XDMObject backup, ConfigValues values)
	{
		EncapsulationType backupEncap = (EncapsulationType)backup;

		// Identical objects add nothing to values.
		if(equals(backupEncap) == true) return;

		super.generateDelta(backup, values);
		// The hdlc encapsulation command is emitted after the base delta; HDLC has no
		// sub-commands.
		CmdValues cmd = new CmdValues("encapsulation");
		cmd.addValue("encapType", "hdlc");
		values.addCmdValues(cmd);
	}
}
