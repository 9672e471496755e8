/*
 * Models one class entry inside a P2P inspect policy, holding a reset/allow/default action, a log
 * flag and a sub-type string. populate sets the action and log flag from the parsed sub-commands.
 * generateExtra compares them with a backup, or with log off and the default action when there is
 * no backup, and emits log and action commands. When the action changes it emits a negation of the
 * old non-default action, then the new one. equals and toString cover the same three fields, and
 * equals skips the sub-type for the default class.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

public class P2PClassInPolicy extends ClassInPolicy {
	public static final int ACT_DEFAULT = 0;
	public static final int ACT_RESET = 1;
	public static final int ACT_ALLOW = 2;

	// Action
	private int 		_action = ACT_DEFAULT;

	// Log
	private boolean 	_log = false;
	
	// Sub type string
	private String 		_p2pType = "";

	private static final String KEY_LOG = "log";
	private static final String KEY_RESET = "reset";
	private static final String KEY_ALLOW = "allow";

	public P2PClassInPolicy(String name, String p2pType) {
		super(name, 1000, null);
		
		_p2pType = p2pType;
	}

	/**
	 * Any action other than ACT_RESET yields an allow command; generateExtra calls this only with
	 * non-default actions.
	 */
	private CmdValues buildActionCmd(int action, boolean negate) {

		CmdValues cmd = null;
		
		if (action == ACT_RESET) {
			cmd = new CmdValues(KEY_RESET);
		}
		else {
			cmd = new CmdValues(KEY_ALLOW);
		}
		
		if (negate) {
			cmd.setAction(2);
		}
		
		return cmd;
	}

	public Object clone() {
		return super.clone();
	}

	/**
	 * For the default class the sub-type is not compared, so two default entries with different
	 * sub-types are equal when their action and log match.
	 */
	public boolean equals(Object obj) {
		if (super.equals(obj) == false)
			return false;

		P2PClassInPolicy orig = (P2PClassInPolicy)obj;
		
		// We do not need to compare the _p2pType for policy-default case.
		if (isDefault()) {
			return (_action == orig._action) &&
			       (_log == orig._log);
		}
			               
		return (_action == orig._action) &&
		       (_log == orig._log) &&
		       (_p2pType.equals(orig._p2pType));
	}
	
	protected void generateExtra(ConfigValues classConfig, 
								 ConfigValues globalConfig, 
								 ClassInPolicy backup) 
		throws XDMException {
		
		boolean backupLog = false;
		int 	backupAction = ACT_DEFAULT;
		
		if (backup != null) {
			backupLog = ((P2PClassInPolicy)backup)._log;
			backupAction = ((P2PClassInPolicy)backup)._action;
		}
		
		if (_log != backupLog) {
			CmdValues cmd = new CmdValues(KEY_LOG);
			
			if (_log == false) {
				cmd.setAction(2);
			}
			
			classConfig.addCmdValues(cmd);
		}
		
		// The old action is negated before the new one is added. For example, going from RESET to
		// ALLOW emits a negated reset, then allow. Going from RESET to DEFAULT emits only the
		// negated reset, and going from DEFAULT to ALLOW emits only allow.
		if (_action != backupAction) {
			if (backupAction != ACT_DEFAULT) {
				// Always negate the backup actions.
				classConfig.addCmdValues(buildActionCmd(backupAction, true));
			}
			
			if (_action != ACT_DEFAULT) {
				classConfig.addCmdValues(buildActionCmd(_action, false));
			}
		}
		
	}

	public int getAction() {
		return _action;
	}
	
	// Return Sub Type String
	public String getSubTypeString() {
		return _p2pType;
	}
	
	public String getTypeString() {
		return "inspect";
	}

	public boolean isLog() {
		return _log;
	}

	/**
	 * Any log sub-command turns logging on. Reset and allow overwrite the action, so the last one
	 * in the list wins. A null cmdVal throws XDMException.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal) 
		throws XDMException, CliGPBException {

		super.populate(config, cmdVal);

		if (cmdVal == null)
			throw new XDMException(4);

		ConfigValues cv = cmdVal.getModeCmdsValues();
		if (cv == null)
			return;

		CmdValues cmd;
		for (int i = 0; i < cv.numCmds(); ++i) {
			cmd = cv.getCmdValues(i);
			String cmdName = cmd.getCmdName();

			if (cmdName.equals(KEY_LOG)) {
				_log = true;
			}
			if (cmdName.equals(KEY_RESET)) {
				_action = ACT_RESET;
			}
			else if (cmdName.equals(KEY_ALLOW)) {
				_action = ACT_ALLOW;
			}
		}
	}

	public void setAction(int val) {
		if (val != _action) {
			_action = val;
			setModified();
		}
	}

	public void setLog(boolean val) {
		if (val != _log) {
			_log = val;
			setModified();
		}
	}

	/**
	 * Appends reset or allow and then log after the superclass text, each on its own line ended by
	 * the platform line separator; the default action adds nothing.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());

		if (_action == ACT_RESET) {
			sb.append(new StringBuffer(KEY_RESET).append(
					System.getProperty("line.separator")).toString());
			
		}
		else if (_action == ACT_ALLOW) {
			sb.append(new StringBuffer(KEY_ALLOW).append(
					System.getProperty("line.separator")).toString());
		}
		
		if (_log == true) {
			sb.append(new StringBuffer(KEY_LOG).append(
					System.getProperty("line.separator")).toString());
		}				
		
		return sb.toString();
	}

}
