/*
 * Base for virtual-template interfaces: it adds the template type word to the interface command
 * and finds this interface's own command within a configuration list.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;

/**
 * An abstraction for the VirtualTemplate interface.
 * 
 */
public abstract class VirtualTemplate extends XDMInterface {

	private VTType _type;

	/**
	 * Constructor for VirtualTemplate.
	 * 
	 * @param ifID
	 * @param type
	 */
	public VirtualTemplate(IfID ifID, VTType type) {
		super(ifID);
		setSupport(0, 1);
		setSupport(2,1);
		setSupport(3, 1);
        setSupport(1,1);
        setSupport(4,1);
        setSupport(5,1);
        setSupport(6,1);
        setSupport(19,1);
        setSupport(18, 1);
        setSupport(21, 1);
        setSupport(26, 1);
		_type = type;
	}

	/**
	 * @see com.cisco.xdm.data.base.XDMObject#clone()
	 */
	public Object clone() {
		return super.clone();
	}

	public CmdValues generateInterfaceCmd() {
		CmdValues cmdVal = super.generateInterfaceCmd();
		
		// for a virtual-template, the type is required
		cmdVal.addValue("type", "type");
		// getType must be non-null here, so a template built with a null type throws
		// NullPointerException at this point.
		cmdVal.addValue("vtType", getType().getTypeStr());
		return cmdVal;
	}

	/*
	 * @see XDMInterface#getFirstCommandPosition(ConfigValues, boolean)
	 */
	public int getFirstCommandPosition(ConfigValues cfgVal, boolean isNoCmd) {
		// Returns the index of the first "interface" command whose ifname equals this interface's
		// IfID string, ignoring case, and whose no-form flag equals isNoCmd. It returns -1 for a
		// null or empty list or when nothing matches.
		if (cfgVal == null || cfgVal.isEmpty()) {
			return -1;
		}

		for (int count = 0; count < cfgVal.numCmds(); count++) {
			CmdValues cmdVal = cfgVal.getCmdValues(count);

			if (cmdVal.getCmdName().equals("interface") &&
					cmdVal.getValue("ifname").equalsIgnoreCase(getIfID().toString()) &&
					cmdVal.isNoCmd() == isNoCmd) {
				return count;
			}
		}
		
		return -1;
	}

	public int getPortNumber() {
		return getIfID().getPort();
	}

	public VTType getType() {
		return _type;
	}

}
