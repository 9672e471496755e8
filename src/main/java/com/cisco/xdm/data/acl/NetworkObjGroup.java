/*
 * Holds one network object group built from parsed device configuration commands: a description
 * plus string lists of hosts, nested group names, address/wildcard pairs and address ranges.
 * populate replays every command of the group's mode as an addition. populateFromStream applies a
 * command as a removal when its action is 2 and as an addition otherwise, and both paths share the
 * dispatcher populateNetworkObjGrp. A removal works by rebuilding the same string that the
 * addition stored, so the add and delete branches must keep the same format.
 */
package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMObject;

import java.util.ArrayList;
import java.util.List;

public class NetworkObjGroup extends XDMObject implements Cloneable{

	private String groupName ;
	private String description ;
	private String nestedObjectGroupName;
	private String ipAddress;
	private String mask;
	private String host ;
	private String startRange;
	private String endRange;

	/**
	 * Entries take the form start + " to " + end. Every list holds plain strings and may hold
	 * duplicates, because additions never check for an existing entry.
	 */
	private List listRange = new ArrayList() ;
	private List nestedObjGrpList = new ArrayList();
	private List listIpAdd = new ArrayList();
	private List listHost = new ArrayList();


	
	public NetworkObjGroup() {
		super();
	}
	public NetworkObjGroup(String groupName) {
		super();
		this.  groupName = groupName ;
	}
	public String getDescription() {
		return description;
	}
	public String getGroupName() {
		return groupName;
	}
	/**
	 * Returns the field itself, so a caller's changes alter this group's state directly.
	 */
	public List getHostList() {
		return listHost;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	
	public List getListIpAdd() {
		return listIpAdd;
	}
	
	public List getListRange() {
		return listRange;
	}

	public String getMask() {
		return mask;
	}
	public List getNestedObjGrpList() {
		return nestedObjGrpList;
	}
	//Parses Network Object Group values.
		public void populate(ConfigValues configValues, CmdValues cmdVals) {
			//Check if the confignValues object passed is not null
			if(configValues!=null){
			
				// A null configValues leaves the group untouched, and cmdVals is not read here.
				int numberOfCmds = configValues.numCmds();
				for(int i=0;i<numberOfCmds;i++){	
				   CmdValues eachCmdValue = configValues.getCmdValues(i);
				   populateNetworkObjGrp(eachCmdValue);
				}
			}
		}/*End of populate  */

		//Applies added or deleted Network Object Group values.
		public void populateFromStream(ConfigValues configValues, CmdValues cmdVals) {
			//Check if the confignValues object passed is not null
			if(configValues!=null){
			
				int numberOfCmds = configValues.numCmds();
				String cmdName=null;
				for(int i=0;i<numberOfCmds;i++){	
				   CmdValues eachCmdValue = configValues.getCmdValues(i);
					cmdName = eachCmdValue.getCmdName();
					// Action 2 is logged as a delete, and any other action falls through to the
					// additive dispatcher below.
					if((eachCmdValue.getAction()==2)){
							Log.getInstance().debug("NetworkObjGroup:populateFromStream:Action got from command value : ACTION_DELETE");
						if(cmdName.equals("description")){
							// Deleting the description clears it to an empty string rather than
							// null.
							description = "";
						}
						else if(cmdName.equals("host")){
							 host = eachCmdValue.getValue("NETGRP_HOST");
							 listHost.remove(host);
						 }
						 else if(cmdName.equals("group-object")){
							nestedObjectGroupName = eachCmdValue.getValue("NESTNETGRP_NAME");
							nestedObjGrpList.remove(nestedObjectGroupName);
						 }
						 else if(cmdName.equals("cp_aclobjgrp_network")){
							 String sa = eachCmdValue.getValue("SOURCE-ADDRESS");
							 String mask = eachCmdValue.getValue("SOURCE-WILDCARD");
							 listIpAdd.remove(sa +" / " + mask); 
						 }
						 else if(cmdName.equals("range")){
							startRange = eachCmdValue.getValue("NETGRP_RANGE1");
							endRange = eachCmdValue.getValue("NETGRP_RANGE2");
							listRange.remove(startRange +" to " + endRange);
						 }
					 }
					 else
					   populateNetworkObjGrp(eachCmdValue);
				}
			}
		}/*End of populateFromStream  */
		private void populateNetworkObjGrp(CmdValues eachCmdValue){
			
				String cmdName = eachCmdValue.getCmdName();

				 // Commands with any other name are ignored. The host and range branches also
				 // overwrite the scalar fields, which keep the last value seen.
				 if (cmdName.equals("description")) {
					 description = eachCmdValue.getValue("desc");
				 }
				 else if(cmdName.equals("host")){
					 host = eachCmdValue.getValue("NETGRP_HOST");
					 listHost.add(host);
				 }
				 else if(cmdName.equals("group-object")){
					nestedObjectGroupName = eachCmdValue.getValue("NESTNETGRP_NAME");
					nestedObjGrpList.add(nestedObjectGroupName);
				 }
				 else if(cmdName.equals("cp_aclobjgrp_network")){
					 String sa = eachCmdValue.getValue("SOURCE-ADDRESS");
					 String mask = eachCmdValue.getValue("SOURCE-WILDCARD");
					 listIpAdd.add(sa +" / " + mask);
				 }
				 else if(cmdName.equals("range")){
					startRange = eachCmdValue.getValue("NETGRP_RANGE1");
					endRange = eachCmdValue.getValue("NETGRP_RANGE2");
					listRange.add(startRange +" to " + endRange);
				 }
			}
			
			public void setDesc(String desc) {
				this.description= desc;
				// Marks the object modified, which the parsing methods above never do.
				setModified();
			}
		}
