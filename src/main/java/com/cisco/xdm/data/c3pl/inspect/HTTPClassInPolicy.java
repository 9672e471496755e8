/*
 * Adds an HTTP-specific action (default, reset or allow) and a log flag to a class entry inside a
 * policy. populate lets the base class read the command first, then scans the "log", "reset" and
 * "allow" subcommands. generateExtra compares with a backup and emits only what changed: log
 * turned on or off, and, for a changed action, the old action with action 2 before the new one.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

public class HTTPClassInPolicy extends ClassInPolicy {
	public static final int ACT_DEFAULT = 0;

	public static final int ACT_RESET = 1;

	public static final int ACT_ALLOW = 2;

	/**
	 * ACT_DEFAULT means no explicit action command; only ACT_RESET and ACT_ALLOW are ever written
	 * out.
	 */
	private int _action = ACT_DEFAULT;

	private boolean _log = false;

	private static final String KEY_LOG = "log";

	private static final String KEY_RESET = "reset";

	private static final String KEY_ALLOW = "allow";

	public HTTPClassInPolicy(String name) {
		super(name, 9, null);
	}

	/**
	 * Any value other than ACT_RESET gives "allow"; generateExtra filters out ACT_DEFAULT before
	 * it calls this.
	 */
	private CmdValues buildActionCmd(int action, boolean negate) {
		CmdValues cmd = null;

		if (action == ACT_RESET)
			cmd = new CmdValues(KEY_RESET);
		else
			cmd = new CmdValues(KEY_ALLOW);

		if (negate)
			cmd.setAction(2);
		return cmd;
	}

	public Object clone() {
		HTTPClassInPolicy obj = (HTTPClassInPolicy) super.clone();
		return obj;
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;

		HTTPClassInPolicy orig = (HTTPClassInPolicy) obj;
		return _action == orig._action && _log == orig._log;
	}

	protected void generateExtra(ConfigValues cCfg, ConfigValues gCfg,
			ClassInPolicy backup) throws XDMException {
		boolean bLog = false;
		int bAction = ACT_DEFAULT;

		if (backup != null) {
			bLog = ((HTTPClassInPolicy) backup)._log;
			bAction = ((HTTPClassInPolicy) backup)._action;
		}

		// Turning log on emits "log", and turning it off emits "log" with action 2.
		if (_log != bLog) {
			CmdValues cmd = new CmdValues(KEY_LOG);

			if (!_log)
				cmd.setAction(2);
			cCfg.addCmdValues(cmd);
		}

		// Example: going from reset to allow emits "reset" with action 2, then "allow"; going from
		// reset to default emits only "reset" with action 2.
		if (_action != bAction) {
			if (bAction != ACT_DEFAULT)
				cCfg.addCmdValues(buildActionCmd(bAction, true));

			if (_action != ACT_DEFAULT)
				cCfg.addCmdValues(buildActionCmd(_action, false));
		}
	}

	public int getAction() {
		return _action;
	}

	public boolean isLog() {
		return _log;
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		super.populate(config, cmdVal);

		ConfigValues cv = cmdVal.getModeCmdsValues();

		if (cv == null) {
			return;
		}

		// Later subcommands win, so if both reset and allow appear, the last one decides _action.
		for (int i = 0; i < cv.numCmds(); i++) {
			CmdValues cmd = cv.getCmdValues(i);

			String cmdName = cmd.getCmdName();
			if (cmdName.equals(KEY_LOG)) {
				_log = true;
			} else if (cmdName.equals(KEY_RESET)) {
				_action = ACT_RESET;
			} else if (cmdName.equals(KEY_ALLOW)) {
				_action = ACT_ALLOW;
			}
		}
	}

	/**
	 * setModified is called only when the value actually differs, and the same holds in setLog.
	 */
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

	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());

		if (_action == ACT_RESET)
			sb.append(new StringBuffer(KEY_RESET).append(
					System.getProperty("line.separator")).toString());
		else if (_action == ACT_ALLOW) {
			sb.append(new StringBuffer(KEY_ALLOW).append(
					System.getProperty("line.separator")).toString());
		}

		if (_log)
			sb.append(new StringBuffer(KEY_LOG).append(
					System.getProperty("line.separator")).toString());
		return sb.toString();
	}
}
