package com.cisco.xdm.data.vpdn;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * VPDNGroup defines a VPDN group
 */
public class VPDNGroup extends XDMObject {
	private String _groupName;

	private String _protocol;

	private String _description;

	private int _groupNo = 0;	// for naming purposes

	// static constants
	private final static String GROUP_NAME = "SDM-VPDN-";

	private final static String DESCRIPTION = "SDM created VPDN Group";


	// required by cloning
	public VPDNGroup() {
	}

	public VPDNGroup(int group) {
		_protocol = "pppoe";
		_groupNo = group;
		// The name is the prefix plus the number, e.g. group 3 gives "SDM-VPDN-3". populate parses
		// that number back into _groupNo.
		_groupName = new StringBuffer(GROUP_NAME).append(group).toString(); 
		_description = DESCRIPTION;
	}

	public VPDNGroup(XDMObject parent) {
		super(parent);
	}

	public boolean equals(Object obj) {
		return false;
	}
	
	/**
	 * Builds vpdn-group with description and request-dialin nested under it, and protocol nested
	 * under request-dialin. The group goes at the position of the first "ifs" command, or is
	 * appended when there is none.
	 */
	private void generateAddCmd(ConfigValues cv) {
		// generate vpdn group grpname command
		CmdValues cmd = generateVPDNGroupCmd(1);
		ConfigValues subcfgval = new ConfigValues();

		// in vpdn group mode generate description
		CmdValues descrCmdValue = generateDescriptionCmd(
				1, null);
		subcfgval.addCmdValues(descrCmdValue);

		CmdValues reqCmdVal = new CmdValues("request-dialin");
		subcfgval.addCmdValues(reqCmdVal);
		
		ConfigValues sub2cfgval = new ConfigValues();

		// in RequestDailin, generate protocol command
		CmdValues protocolCmdValue = generateProtocolCmd(
				1, null);
		sub2cfgval.addCmdValues(protocolCmdValue);
	
		if (sub2cfgval.numCmds() > 0) {
			reqCmdVal.setModeCmdsValues(sub2cfgval);
		}

		// attach subcmds to main cmd
		if (subcfgval.numCmds() > 0) {
			cmd.setModeCmdsValues(subcfgval);
		}

		// add to the ifs position
		int cmdPos = -1;
		DeviceBase dev = (DeviceBase)getDevice();
		cmdPos = dev.getFirstCmdPosition("ifs", cv, false);
		if (cmdPos >= 0) {
			cv.insertCmdValues(cmd, cmdPos);
		}
		else {
			cv.addCmdValues(cmd);
		}

	}


	/**
	 * Read-only or unmodified groups produce no commands. A backup object yields the delete
	 * command (action 2), and a null backup yields the full add command set.
	 */
	public void generateDelta(XDMObject backup, ConfigValues cfgval) {
		VPDNGroup backupVPDNGroup = null;

		// generate the command
		if (!isReadOnly() && isModified()) {
			if (isBackup()) {
				// delete case
				CmdValues cmdval = generateVPDNGroupCmd(2);
				cfgval.addCmdValues(cmdval);
			}
			else if (backup == null) {
				// add case of new vpdn group
				generateAddCmd(cfgval);
			}
			else {
				backupVPDNGroup = (VPDNGroup) backup;
			}
		}
	}

	/**
	 * Action 1 takes this object's value and action 2 the backup's, so backupObj must be non-null
	 * for 2. Any other action returns null.
	 */
	private CmdValues generateDescriptionCmd(int action,
			VPDNGroup backupObj) {
		CmdValues subcmdval = new CmdValues("description");
		switch (action) {
		case 1:
			subcmdval.addValue("description", _description);
			subcmdval.setAction(action);
			return subcmdval;

		case 2:
			subcmdval.addValue("description", backupObj._description);
			subcmdval.setAction(action);
			return subcmdval;
		}
		return null;

	}

	private CmdValues generateProtocolCmd(int action,
			VPDNGroup backupObj) {
		CmdValues subcmdval = new CmdValues("protocol");

		switch (action) {
		case 1:
			subcmdval.addValue("protocol", _protocol);
			subcmdval.setAction(action);
			return subcmdval;

		case 2:
			subcmdval.addValue("protocol", backupObj._protocol);
			subcmdval.setAction(action);
			return subcmdval;
		}
		return null;
	}

	/**
	 * Only actions 1 and 2 return a command. Any other value returns null.
	 */
	private CmdValues generateVPDNGroupCmd(int action) {
		CmdValues cmdval = new CmdValues("vpdn-group");
		cmdval.addValue("groupName", _groupName);
		switch (action) {
		case 1:
			cmdval.setAction(action);
			return cmdval;

		case 2:
			cmdval.setAction(action);
			return cmdval;
		}
		return null;
	}

	public String getDescription() {
		return _description;
	}

	public int getGroupNo() {
		return _groupNo;
	}

	public String getName() {
		return _groupName;
	}

	public String getProtocol() {
		return _protocol;
	}

	public boolean isDeepEqual() {
		return true;
	}

	public void populate(ConfigValues config, CmdValues cmdVals)
			throws XDMException, CliGPBException {
		// get name
		_groupName = cmdVals.getValue("groupName");

		// check for group number
		if (_groupName.indexOf(GROUP_NAME) != -1) {
			// Takes the text after the prefix: "SDM-VPDN-7" gives 7. A non-numeric rest, as in
			// "SDM-VPDN-x", leaves 0.
			String grpNo = _groupName.substring(GROUP_NAME.length());
			try {
				_groupNo = Integer.parseInt(grpNo);
			}
			catch (NumberFormatException e) {
				// not a number
				_groupNo = 0;
			}
		}

		// get all the commands under group
		ConfigValues subcmds = cmdVals.getModeCmdsValues();
		if (subcmds == null)
			return;

		// get description cmd values. there can be only one description
		CmdValues grpCmd = null;
		if (subcmds.numCmds() > 0) {
			// The first subcommand is read as the description. With no subcommands, protocol stays
			// null and the group is not marked read-only.
			grpCmd = subcmds.getCmdValues(0);

		} else
			// no description string
			return;

		if (grpCmd == null)
			// no description string
			return;

		// fill in description
		_description = grpCmd.getValue("description");

		// get request dialin
		populateRequestDialin(subcmds);

		// get accept dialin
		populateAcceptDialin(subcmds);

	}

	private void populateAcceptDialin(ConfigValues cmds)
		throws XDMException, CliGPBException {
		// get accept dialin
		ConfigValues reqCmds =
			cmds.getCmds("accept-dialin",".*", ".*",
						 false);
		if (reqCmds == null)
			return;

		// get accept dialin command, there can be only one
		CmdValues reqCmd = reqCmds.getCmdValues(0);

		// get accept dialin subcommands
		ConfigValues subcmds =
			reqCmd.getModeCmdsValues();
		if (subcmds == null)
			return;

		populateProtocol(subcmds);
	}

	private void populateProtocol(ConfigValues cmds)
		throws XDMException, CliGPBException {

		// see if there is a protocol command
		ConfigValues protocolCmds =
            cmds.getCmds("protocol",
						 ".*", ".*", false);
		// A missing or non-pppoe protocol makes the group read-only. generateDelta then skips it,
		// and getPPPOEVPDNGroup never returns it.
		if (protocolCmds == null) {
			// group cannot be used, since there is no pppoe protocol
			setReadOnly(true);
			return;
		}

		CmdValues protocolCmd = protocolCmds.getCmdValues(0);
		_protocol = protocolCmd.getValue("protocol");
		if (!_protocol.equals("pppoe"))
			setReadOnly(true);
	}

	private void populateRequestDialin(ConfigValues cmds)
		throws XDMException, CliGPBException {
		// get request dialin
		ConfigValues reqCmds =
            cmds.getCmds("request-dialin", ".*", ".*",
						 false);
		if (reqCmds == null) {
			// group cannot be used, since there is no request-dialin command
			setReadOnly(true);
			return;
		}

		// get request dialin command, there can be only one
		CmdValues reqCmd = reqCmds.getCmdValues(0);

		// get request dialin subcommands
		ConfigValues subcmds =
			reqCmd.getModeCmdsValues();
		// A request-dialin with no submode leaves the protocol unset without marking the group
		// read-only.
		if (subcmds == null)
			return;

		populateProtocol(subcmds);
	}

	public String toString() {
		return new StringBuffer("vpdn-group").append(" :").
				append(_groupName).append(" ,protocol :").append(_protocol).
				append(" ,readOnly :").append(isReadOnly()).
				append(" ,description :")
				.append(_description).toString();
	}
}
