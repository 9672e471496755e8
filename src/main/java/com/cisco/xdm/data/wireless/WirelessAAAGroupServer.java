/*
 * Models one AAA server group whose ServerPrivate children are kept in a hash collection keyed by
 * host IP. populate builds the children from the group's mode sub-commands. generateDelta compares
 * the group with its backup and emits up to three commands in order: aaa group server (with nested
 * server-private commands), aaa authentication login, and aaa authorization exec default local.
 * Action 1 is used on the add path, 2 on the delete path and 3 for changes that carry old values
 * from the backup.
 */
package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class WirelessAAAGroupServer extends XDMHashCollection {
	
	/**
	 * A null _authGroup is sent as radius when commands are built. _authenListName is the key
	 * under which the owning collection stores this group.
	 */
	private String _groupName = null;
	private String _authLogin = null;
	private String _authGroup = null;	
	private String _authenListName=null;
	private boolean _isAuthentication = false;
	private boolean _isAuthorization = false;
	private boolean _isAuthDefault = false;
	
	
	//Keywords
	
	private static final String KEY_SERVER_PRIVATE = "server-private";
	private static final String KEY_HOST_IP = "hostIP";
	private static final String KEY_AAA = "aaa";
	private static final String KEY_NEW_MODEL = "new-model";
	private static final String KEY_GROUP = "group";
	private static final String KEY_RADIUS = "radius";
	private static final String KEY_SERVER = "server";
	private static final String KEY_SERVER_ID = "SERVER"; 
	private static final String KEY_GROUP_NAME = "GROUP_NAME"; 	
	private static final String KEY_AUTHENTICATION = "authentication"; 
	private static final String KEY_LOGIN = "login"; 
	private static final String KEY_AUTHORIZATION = "authorization"; 
	private static final String KEY_GROUP_NAME1 = "GROUP_NAME1"; 
	private static final String KEY_LIST_NAME = "LIST_NAME"; 
	private static final String KEY_EXEC = "exec";  
	private static final String KEY_DEFAULT = "default";
	private static final String KEY_METHOD1 = "METHOD1";
	private static final String KEY_LOCAL = "local";
	

	public WirelessAAAGroupServer(XDMObject parent, String group) {
		super(parent);
		_groupName = group;
	}
	
	
	/**
	 * Builds aaa authentication login <list> group <group>. Actions 1 and 2 carry the same values
	 * and differ only in action. Action 3 also records the backup's list and group names as old
	 * values, so backupObj must be non-null then. Any other action returns null.
	 */
	private CmdValues generateAaaAuthenticationCmd(int action,WirelessAAAGroupServer backupObj){
		CmdValues subcmdval = new CmdValues(KEY_AAA);
		
		switch(action){
		case 1:

			subcmdval.addValue(KEY_AUTHENTICATION, KEY_AUTHENTICATION);
			subcmdval.addValue(KEY_LOGIN, KEY_LOGIN);
			subcmdval.addValue(KEY_LIST_NAME,_authenListName);
			subcmdval.addValue(KEY_GROUP, KEY_GROUP);
			subcmdval.addValue(KEY_GROUP_NAME1,_groupName);
			subcmdval.setAction(action);
			
			return subcmdval;
			
		case 2:
			subcmdval.addValue(KEY_AUTHENTICATION, KEY_AUTHENTICATION);
			subcmdval.addValue(KEY_LOGIN, KEY_LOGIN);
			subcmdval.addValue(KEY_LIST_NAME,_authenListName);
			subcmdval.addValue(KEY_GROUP, KEY_GROUP);
			subcmdval.addValue(KEY_GROUP_NAME1,_groupName);
			subcmdval.setAction(action);
		
		return subcmdval;

		case 3:
			subcmdval.addValue(KEY_AUTHENTICATION, KEY_AUTHENTICATION);
			subcmdval.addOldValue(KEY_AUTHENTICATION, KEY_AUTHENTICATION);
			
			subcmdval.addValue(KEY_LOGIN, KEY_LOGIN);
			subcmdval.addOldValue(KEY_LOGIN, KEY_LOGIN);

			subcmdval.addValue(KEY_LIST_NAME,_authenListName);
			subcmdval.addOldValue(KEY_LIST_NAME, backupObj._authenListName);

			subcmdval.addValue(KEY_GROUP, KEY_GROUP);
			subcmdval.addOldValue(KEY_GROUP, KEY_GROUP);
			
			subcmdval.addValue(KEY_GROUP_NAME1,_groupName);
			subcmdval.addOldValue(KEY_GROUP_NAME1, backupObj._groupName);
			subcmdval.setAction(action);
			return subcmdval;

		default:
		return null;
		}
		
	}
	
	/**
	 * Always describes aaa authorization exec default local, whatever this group's fields hold.
	 * backupObj is ignored, and only actions 1 and 2 yield a command, so action 3 returns null.
	 */
	private CmdValues generateAaaAuthorizationCmd(int action,WirelessAAAGroupServer backupObj){
		CmdValues subcmdval = new CmdValues(KEY_AAA);
		subcmdval.addValue(KEY_AUTHORIZATION,KEY_AUTHORIZATION);
		subcmdval.addValue(KEY_EXEC,KEY_EXEC);
		subcmdval.addValue(KEY_LIST_NAME,KEY_DEFAULT);
		subcmdval.addValue(KEY_METHOD1,KEY_LOCAL);
		
		switch(action){
		
		case 1:
			subcmdval.setAction(action);
			return subcmdval;
			
		case 2:
			subcmdval.setAction(action);	
			return subcmdval;
			
		default:
		return null;
		}
		
	}
	
	/**
	 * Builds aaa group server <type> <name>, using radius as the type when _authGroup is null. For
	 * example, a null _authGroup with _groupName rad_eap gives group server radius rad_eap.
	 */
	private CmdValues generateAaaGroupServerCmd(int action,WirelessAAAGroupServer backupObj){
		
		CmdValues subcmdval = new CmdValues(KEY_AAA);
		
		switch(action){
		case 1:
			
			subcmdval.addValue(KEY_GROUP, KEY_GROUP);
			subcmdval.addValue(KEY_SERVER, KEY_SERVER);
			if(_authGroup == null)
			{

				subcmdval.addValue(KEY_SERVER_ID, KEY_RADIUS);
			}else 
				subcmdval.addValue(KEY_SERVER_ID, _authGroup);
			subcmdval.addValue(KEY_GROUP_NAME, _groupName);
			subcmdval.setAction(action);
			
			return subcmdval;
			
		case 2:
			
			subcmdval.addValue(KEY_GROUP, KEY_GROUP);
			subcmdval.addValue(KEY_SERVER, KEY_SERVER);
			if(_authGroup == null)
			{

				subcmdval.addValue(KEY_SERVER_ID, KEY_RADIUS);
			}else 
				subcmdval.addValue(KEY_SERVER_ID, _authGroup);
			subcmdval.addValue(KEY_GROUP_NAME, _groupName);
			subcmdval.setAction(action);
		
		return subcmdval;
		
		case 3:
			
			subcmdval.addValue(KEY_GROUP, KEY_GROUP);
			subcmdval.addOldValue(KEY_GROUP, KEY_GROUP);
			subcmdval.addValue(KEY_SERVER, KEY_SERVER);
			subcmdval.addOldValue(KEY_SERVER, KEY_SERVER);

			// For a null type, case 3 writes radius into _authGroup of both this object and the
			// backup. It does so directly, without setModified, so later comparisons see radius
			// instead of null.
			if(_authGroup == null)
			{
				_authGroup = KEY_RADIUS;
				subcmdval.addValue(KEY_SERVER_ID, _authGroup);

			}else 
				subcmdval.addValue(KEY_SERVER_ID, _authGroup);

			if(backupObj._authGroup == null)
			{
				backupObj._authGroup = KEY_RADIUS;
				subcmdval.addOldValue(KEY_SERVER_ID, backupObj._authGroup);

			}else 
				subcmdval.addOldValue(KEY_SERVER_ID, backupObj._authGroup);

			subcmdval.addValue(KEY_GROUP_NAME, _groupName);
			subcmdval.addOldValue(KEY_GROUP_NAME, backupObj._groupName);
			subcmdval.setAction(action);
			
			return subcmdval;

		default:
		return null;
		}
		
	}

	/**
	 * On the add path, the group server command carries the nested server-private commands and is
	 * followed by the authentication and then the authorization command.
	 */
	private void generateAddCmd(ConfigValues values, WirelessAAAGroupServer backup) {
	
		CmdValues AaaGroupServerCmdVal = generateAaaGroupServerCmd(1, null);
		/* generating Server private sub commands */
		generateServerPrivateSubCmd(backup, AaaGroupServerCmdVal);
		values.addCmdValues(AaaGroupServerCmdVal);
		CmdValues AaaAuthenticationCmd = generateAaaAuthenticationCmd(1, null);
		values.addCmdValues(AaaAuthenticationCmd);
		CmdValues AaaAuthorizationCmd = generateAaaAuthorizationCmd(1, null);
		values.addCmdValues(AaaAuthorizationCmd);
		
		}

	private void generateChangeCmd(ConfigValues values, WirelessAAAGroupServer backup) {
		
		// When name and type are unchanged, the group command is reissued as an add (action 1)
		// only to carry nested server-private changes. Otherwise a change command (action 3)
		// renames or retypes the group, with no nested children.
		if(sameString(_groupName, backup._groupName)&&sameString(_authGroup, backup._authGroup)){
			CmdValues AaaGroupServerCmdVal = generateAaaGroupServerCmd(1, null);
			// generating Server private sub commands 
			generateServerPrivateSubCmd(backup, AaaGroupServerCmdVal);
			values.addCmdValues(AaaGroupServerCmdVal);
		}else
		{
		CmdValues AaaGroupServerCmdVal = generateAaaGroupServerCmd(3, backup);
		values.addCmdValues(AaaGroupServerCmdVal);
		}
		
		// Authentication is re-emitted as a change when its list name or group name differs; this
		// path never emits the authorization command.
		if(!_authenListName.equals(backup._authenListName)||!_groupName.equals(backup._groupName)){
			CmdValues AaaAuthenticationCmd = generateAaaAuthenticationCmd(3, backup);
			values.addCmdValues(AaaAuthenticationCmd);
		}
		
		}

	
	/**
	 * Null-safe equality: two nulls are equal, while null and a string are not.
	 */
	private static boolean sameString(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * The delete path emits the same three commands with action 2, in the same order as the add
	 * path.
	 */
	private void generateDeleteCmd(ConfigValues values) {
		
		CmdValues AaaGroupServerCmdVal = generateAaaGroupServerCmd(2, null);
		values.addCmdValues(AaaGroupServerCmdVal);
		CmdValues AaaAuthenticationCmd = generateAaaAuthenticationCmd(2, null);
		values.addCmdValues(AaaAuthenticationCmd);
		CmdValues AaaAuthorizationCmd = generateAaaAuthorizationCmd(2, null);
		values.addCmdValues(AaaAuthorizationCmd);
	}
	
	/**
	 * Picks delete for a backup-marked object, add when there is no backup, and change only when
	 * the inherited equals reports a difference.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values)
			throws XDMException {
		WirelessAAAGroupServer backupObj = null;
		if (isBackup()) {

			generateDeleteCmd(values);

		} else if (backup == null) {

			generateAddCmd(values, null);

		} else {

			backupObj = (WirelessAAAGroupServer) backup;
			if (!equals(backupObj)) {
				generateChangeCmd(values, backupObj);
			}

		}

		
	}
	
	/**
	 * Writes the ServerPrivate children's delta against the backup into cmdVal's mode command
	 * list, creating the list when absent. Exceptions from the children are dropped, and the list
	 * is attached only when non-empty, so no empty nested block is set.
	 */
	private void generateServerPrivateSubCmd(WirelessAAAGroupServer backup, CmdValues cmdVal){
		
		if (cmdVal == null)
			return;
		ConfigValues cv;
		cv = cmdVal.getModeCmdsValues();
		if (cv == null) {
			cv = new ConfigValues();
		}
		try {
			super.generateDelta(backup, cv);
		} catch (XDMException e) {
		
		}
		if (!cv.isEmpty())
			cmdVal.setModeCmdsValues(cv);
		
	}

	public String getAuthGroup() {
		return _authGroup;
	}

	public String getAuthLogin() {
		return _authLogin;
	}

	public String getAuthenListName() {
		return _authenListName;
	}

	public String getGroupName() {
		return _groupName;
	}

	public boolean isAuthDefault() {
		return _isAuthDefault;
	}

	public boolean isAuthentication() {
		return _isAuthentication;
	}

	public boolean isAuthorization() {
		return _isAuthorization;
	}

	/**
	 * Each server-private command in the sub-commands becomes a ServerPrivate child keyed by its
	 * hostIP, with an order index in the order found. Only matching lines advance the counter, so
	 * two such lines among others get orders 0 and 1. A null config or cmdVal leaves the group
	 * without children.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		
		if (config == null || cmdVal == null)
			return;
		
		String host;
		ServerPrivate obj;
		CmdValues cmd;
		int svrprvorder = 0;
		
		for (int i = 0; i < config.numCmds(); i++) {
			cmd = config.getCmdValues(i);
			if (cmd.getCmdName().equals(KEY_SERVER_PRIVATE)) {
				
				host = cmd.getValue(KEY_HOST_IP);
				obj = new ServerPrivate(host);
				put(obj);
				obj.setOrder(svrprvorder);				
				obj.populate(config, cmd);
				svrprvorder++;
			}
		}
		
	}

	/**
	 * Keys the child by host IP, so two servers with the same host IP share one key. A null
	 * argument throws XDMException(4).
	 */
	public synchronized XDMObject put(ServerPrivate serPrv) throws XDMException {
		
		if(serPrv==null)
			throw new XDMException(4);
		return put(serPrv.getHostIP(),serPrv);
		
	}

	/**
	 * Each setter below also marks the group modified.
	 */
	public void setAuthGroup(String group) {
		this._authGroup = group;
		setModified();
	}

	public void setAuthLogin(String login) {
		_authLogin = login;
		setModified();
	}

	public void setAuthenListName(String listName) {
		_authenListName = listName;
		setModified();
	}

	public void setGroupName(String name) {
		_groupName = name;
		setModified();
	}

	public void setIsAuthDefault(boolean authDefault) {
		_isAuthDefault = authDefault;
		setModified();
	}

	public void setIsAuthentication(boolean authentication) {
		_isAuthentication = authentication;
		setModified();
	}

	public void setIsAuthorization(boolean authorization) {
		_isAuthorization = authorization;
		setModified();
	}

	

}
