/*
 * Keeps one service object group: its description, nested group names, icmp types, protocol
 * numbers and a list of SerObjGroupService port entries. populate builds that state from a full
 * set of parsed commands, while populateFromStream applies changes, treating action 2 as a delete
 * and any other action as an add. The list setters and the setters for scalar fields call
 * setModified, but neither populate method does. buildCLI turns a ConfigValues into CLI lines
 * through the device's CLI builder, strips the "cp_aclobjgrp_service " prefix and parses the lines
 * again.
 */
package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.util.Env;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ServiceObjGroup extends XDMObject {

	/**
	 * Starts as the empty string; a delete command in populateFromStream sets it back to this
	 * value.
	 */
	private String description = "";

	/**
	 * Holds NESTSERGRP_NAME values as strings.
	 */
	private List nestedObjGrpList = new ArrayList();

	private String typeOfService;

	/**
	 * Holds SerObjGroupService entries in command order.
	 */
	private List serObjSer = new ArrayList();

	private String groupName;

	private String protocol;

	private List serObjICMPList = new ArrayList();

	/**
	 * Points at the last entry created; in the delete loop it is reassigned to each entry scanned,
	 * so afterwards it can point at one that was removed.
	 */
	private SerObjGroupService serObjgrpService;

	/**
	 * Holds protocolNumber values as strings.
	 */
	private List serObjProList = new ArrayList();

	public ServiceObjGroup() {
	}

	public ServiceObjGroup(String groupName) {

		this.groupName = groupName;
	}

	/**
	 * Returns the input unchanged when the builder yields no lines or throws CliGPBException
	 * before the reparse.
	 */
	private ConfigValues buildCLI(ConfigValues cfgVal) {
		try {
			String cli = null;
			String newCli = null;
			Vector clis = Env.getXDM().getDevice().getDevInfoBase()
					.getCliBuilder().getClis(cfgVal);
			if (clis != null) {
				for (int i = 0; i < clis.size(); i++) {
					cli = clis.get(i).toString();
					System.out.println(cli);
					if (cli.indexOf("cp_aclobjgrp_service") >= 0) {
						// Removing and reinserting at the same index keeps the line order and list
						// size, so the loop index stays valid; "cp_aclobjgrp_service X" becomes
						// "X".
						clis.remove(i);
						newCli = cli.replace("cp_aclobjgrp_service ", "");
						clis.add(i, newCli);
					}
				}
				// The rewritten lines are parsed again so the returned ConfigValues matches them;
				// the lines built from it are only printed.
				cfgVal = Env.getXDM().getDevice().getDevInfoBase()
						.getParser().getConfigValues(clis);
				clis = Env.getXDM().getDevice().getDevInfoBase()
						.getCliBuilder().getClis(cfgVal);
				for (int i = 0; i < clis.size(); i++) {
					cli = clis.get(i).toString();
					System.out.println(cli);
				}
				return cfgVal;
			}
		} catch (CliGPBException e) {
			e.printStackTrace();
		}
		return cfgVal;

	}

	public String getDescription() {
		return description;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Returns the same list as getSerObjICMPList, not a copy.
	 */
	public List getICMPServiceList() {
		return serObjICMPList;
	}

	public List getNestedObjGrpList() {
		return nestedObjGrpList;
	}

	public String getProtocol() {
		return protocol;
	}

	public List getSerObjICMPList() {
		return serObjICMPList;
	}

	public List getSerObjProList() {
		return serObjProList;
	}

	public List getSerObjSer() {
		return serObjSer;
	}

	public SerObjGroupService getSerObjgrpService() {
		return serObjgrpService;
	}

	public String getTypeOfService() {
		return typeOfService;
	}

	// Parses Service Object Group values.
	public void populate(ConfigValues configValues, CmdValues cmdVals) {
		// Check if the confignValues object passed is not null
		if (configValues != null) {
			String cmdName = null;
			// Entries are appended without clearing the lists or checking for duplicates, so
			// running this twice on one object lists everything twice.
			int numberOfCmds = configValues.numCmds();
			for (int i = 0; i < numberOfCmds; i++) {
				// Get each cmdValues object from configValues objec
				CmdValues eachCmdValue = configValues.getCmdValues(i);
				cmdName = eachCmdValue.getCmdName();
				// A null desc leaves description as it was.
				if (cmdName.equals("description") && eachCmdValue.getValue("desc") != null) {
					description = eachCmdValue.getValue("desc");
				} else if (cmdName.equals("group-object")) {
					nestedObjGrpList.add(eachCmdValue.getValue("NESTSERGRP_NAME"));
				} else if (cmdName.equals("icmp")) {
					serObjICMPList.add(eachCmdValue.getValue("ICMP-TYPE"));
				} else if (cmdName.equals("cp_aclobjgrp_service")) {
					serObjProList.add(  eachCmdValue.getValue("protocolNumber"));
				} else if (cmdName.equals("tcp") || cmdName.equals("udp")|| cmdName.equals("tcp-udp")) {
					// Each tcp, udp or tcp-udp command becomes its own entry.
					serObjgrpService = new SerObjGroupService(cmdName);
					serObjgrpService.populate(eachCmdValue);
					serObjSer.add(serObjgrpService);
				}
			}
		}
	}

	public void populateFromStream(ConfigValues configValues, CmdValues cmdVals) {
		// Check if the confignValues object passed is not null
		if (configValues != null) {
			int numberOfCmds = configValues.numCmds();
			String cmdName = null;
			boolean scFlag = false;
			for (int i = 0; i < numberOfCmds; i++) {
				// Get each cmdValues object from configValues objec
				CmdValues eachCmdValue = configValues.getCmdValues(i);
				cmdName = eachCmdValue.getCmdName();
				// Action 2 is handled as a delete; every other action is handled as an add.
				if (eachCmdValue.getAction() == 2) {
					Log.getInstance().debug("ServiceObjGroup:populateFromStream:Action got from command value : ACTION_DELETE");
					if (cmdName.equals("description")) {
						description = "";
					} else if (cmdName.equals("group-object")&& nestedObjGrpList.contains(eachCmdValue.getValue("NESTSERGRP_NAME"))) {
							nestedObjGrpList.remove(eachCmdValue.getValue("NESTSERGRP_NAME"));
					} else if (cmdName.equals("icmp")) {
						serObjICMPList.remove(eachCmdValue.getValue("ICMP-TYPE"));
					} else if (cmdName.equals("cp_aclobjgrp_service")) {
						serObjProList.remove(eachCmdValue.getValue("protocolNumber"));
					} else if (cmdName.equals("tcp") || cmdName.equals("udp")  || cmdName.equals("tcp-udp")) {
						// A temporary entry is built from the delete command, and every stored
						// entry equal to it is removed; j-- steps back after each removal so the
						// element shifted into slot j is still checked.
						SerObjGroupService deleted = new SerObjGroupService(cmdName);
						deleted.populate(eachCmdValue);
						for(int j=0;j<serObjSer.size();j++){
							serObjgrpService=(SerObjGroupService)serObjSer.get(j);
							if(serObjgrpService.equals(deleted)){
								serObjSer.remove(j--);
							}
						}
					}
				} else {					
					Log.getInstance().debug("ServiceObjGroup:populateFromStream:Action got from command value : ACTION_ADD");
					// Unlike populate, no null check is made on desc here.
					if (cmdName.equals("description")) 
						description = eachCmdValue.getValue("desc");	
					else if (cmdName.equals("group-object") && !nestedObjGrpList.contains(eachCmdValue.getValue("NESTSERGRP_NAME"))) {		
						nestedObjGrpList.add(eachCmdValue.getValue("NESTSERGRP_NAME"));
					}
					else if (cmdName.equals("icmp")) {
						serObjICMPList.add(eachCmdValue.getValue("ICMP-TYPE"));
					} else if (cmdName.equals("cp_aclobjgrp_service")) {
						serObjProList.add(eachCmdValue.getValue("protocolNumber"));
					} else if (cmdName.equals("tcp") || cmdName.equals("udp")||cmdName.equals("tcp-udp")) {
						
						serObjgrpService = new SerObjGroupService(cmdName);
						serObjgrpService.populate(eachCmdValue);
						serObjSer.add(serObjgrpService);
					}
				}
			}
		}
	}

	public void setDescription(String description) {
		this.description = description;
		setModified();
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
		setModified();
	}

	/**
	 * The list setters keep the caller's list itself, so later populate calls change that list.
	 */
	public void setNestedObjGrpList(List nestedObjGrpList) {
		this.nestedObjGrpList = nestedObjGrpList;
		setModified();
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
		setModified();
	}

	public void setSerObjICMPList(List serObjICMPList) {
		this.serObjICMPList = serObjICMPList;
		setModified();
	}

	public void setSerObjProList(List serObjProList) {
		this.serObjProList = serObjProList;
		setModified();
	}

	public void setSerObjSer(List serObjSer) {
		this.serObjSer = serObjSer;
		setModified();
	}

	/**
	 * Unlike the other setters, this one does not call setModified.
	 */
	public void setSerObjgrpService(SerObjGroupService serObjgrpService) {
		this.serObjgrpService = serObjgrpService;
	}

	public void setTypeOfService(String typeOfService) {
		this.typeOfService = typeOfService;
		setModified();
	}
}
