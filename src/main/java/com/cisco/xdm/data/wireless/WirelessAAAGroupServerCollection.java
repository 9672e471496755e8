/*
 * Holds wireless AAA RADIUS group-server entries keyed by their list name, read from parsed device
 * configuration and turned back into CLI command deltas. The populate method first scans for an
 * "aaa new-model" command to set the enable flag. Only when that flag is on does it build one
 * group-server object per RADIUS server group, filling in list data from the other aaa commands.
 * The generateDelta method emits "aaa new-model" when the flag is off, then delegates to the base
 * class. Adding, putting and removing all key entries by getAuthenListName, so that value must be
 * set before insertion.
 */
package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class WirelessAAAGroupServerCollection extends XDMHashCollection {

	/**
	 * Set only by populate; it stays false when no new-model line exists or that line is negated.
	 */
	private boolean _enable = false;
	

	private static final String KEY_AAA = "aaa";
	private static final String KEY_NEW_MODEL = "new-model";
	private static final String KEY_GROUP = "group";
	private static final String KEY_RADIUS = "radius";
	private static final String KEY_SERVER = "SERVER";
	private static final String KEY_GROUP_NAME = "GROUP_NAME";
	private static final String KEY_AUTHENTICATION = "authentication"; 
	private static final String KEY_AUTHORIZATION = "authorization"; 
	private static final String KEY_GROUP_NAME1 = "GROUP_NAME1"; 
	private static final String KEY_LIST_NAME = "LIST_NAME";
	
	public WirelessAAAGroupServerCollection(XDMObject parent) {
		super(parent);
		
		
	}

	public boolean addNewAaa(WirelessAAAGroupServer newAaaOb) {

		newAaaOb.setParent(this);
		setModified();
		put(newAaaOb.getAuthenListName(), newAaaOb);
		keys();

		return true;
	}

	public boolean contains(WirelessAAAGroupServer AaaOb) {

		return super.contains(AaaOb);
	}
	public boolean contains(String id) {

		return super.containsKey(id);
	}
	

	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {

		// When new-model is off, a command enabling it is queued ahead of the inherited delta
		// commands.
		if (!_enable) {
			CmdValues cmdval = new CmdValues(KEY_AAA);
			cmdval.addValue(KEY_NEW_MODEL,KEY_NEW_MODEL);
			cmdval.setAction(1);
			values.addCmdValues(cmdval);
		}
		try{
			super.generateDelta(backup, values);
		}
		catch (XDMException e) {
			throw e;
	}
		
	}
	public boolean isEnable() {

		return _enable;

	}
	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {

		if (config == null) {
			return;
		}
		CmdValues cmd;
		String name;
		for ( int i =0;i<config.numCmds();i++) { 
			cmd = config.getCmdValues(i);
			name = cmd.getCmdName(); 
			if (name.equals(KEY_AAA) && cmd.containsKey(KEY_NEW_MODEL)) { 
				// A negated "no aaa new-model" line clears the flag, and the break makes the first
				// matching line decide.
				_enable = !cmd.isNoCmd();
				break;
			} 
		} 
		
		if (_enable) {
			ConfigValues ifCVs = config.getCmds(KEY_AAA, ".*", ".*",false);
			if (ifCVs == null) { 
				return; 
			} 
			CmdValues cmdGrp;
			String groupName;
			CmdValues cmdSubGrp;
			String listName;
			WirelessAAAGroupServer wGrpServer;
		for (int j=0;j<ifCVs.numCmds();j++) {
			cmdGrp = ifCVs.getCmdValues(j);
			// Only "aaa group server radius" lines start a group; any aaa line carrying a group
			// key must also carry a SERVER value here.
			if(cmdGrp.containsKey(KEY_GROUP) && cmdGrp.getValue(KEY_SERVER).equals(KEY_RADIUS)){
				groupName = cmdGrp.getValue(KEY_GROUP_NAME);
				wGrpServer = new WirelessAAAGroupServer(this,groupName);
				for(int k=0;k<ifCVs.numCmds();k++){
					cmdSubGrp = ifCVs.getCmdValues(k);
					try{
						// Authentication lines count only when their GROUP_NAME1 equals this
						// group's name.
						if(cmdSubGrp.containsKey(KEY_AUTHENTICATION)&&cmdSubGrp.containsKey(KEY_GROUP_NAME1)&& cmdSubGrp.getValue(KEY_GROUP_NAME1).equals(groupName)){
							wGrpServer.setIsAuthentication(true);
							listName = cmdSubGrp.getValue(KEY_LIST_NAME);
							wGrpServer.setAuthenListName(listName);
						}

						
					}catch(Exception e){
							e.printStackTrace();
					}
					
						try{
							// Authorization lines are not matched by group name; "default" sets
							// only the default flag, otherwise their list name overwrites any
							// taken from authentication.
							if(cmdSubGrp.containsKey(KEY_AUTHORIZATION)){
								wGrpServer.setIsAuthorization(true);
								listName = cmdSubGrp.getValue(KEY_LIST_NAME);
								if(listName.equals("default")){
									wGrpServer.setIsAuthDefault(true); 
								}else{
									wGrpServer.setAuthenListName(listName);
								}
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					
							
				}
				
				// Sub-mode commands fill the server's own settings before it is stored under its
				// final list name.
				wGrpServer.populate(cmdGrp.getModeCmdsValues(),cmdGrp);
				put(wGrpServer);
			}
			
		}	

		}
	}

	public synchronized XDMObject put(WirelessAAAGroupServer wAAAGrpServer) throws XDMException {
		
		// Null is rejected with error code 4 rather than stored.
		if(wAAAGrpServer==null)
			throw new XDMException(4);
		return put(wAAAGrpServer.getAuthenListName(),wAAAGrpServer);
	}

	public boolean removeAaa(WirelessAAAGroupServer AaaOb) {

		if (AaaOb == null)
			return false;

		setModified();

		// Lookup uses the object's current list name, so renaming it after insertion makes this
		// return false.
		Object retVal = remove(AaaOb.getAuthenListName());
		if (retVal == null)
			return false;
		else
		keys();
		return true;
	}

	public boolean removeAaa(String id) {

		// The collection is marked modified even when the id is absent and false is returned.
		setModified();

		Object retVal = remove(id);
		if (retVal == null)
			return false;
		else
		keys();
		return true;
	}

}
