package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

/**
 * A POP3ClassInPolicy has several additional attributes compared with base ClassInPolicy.
 *
 * @see ClassInPolicy 
 */
public class POP3ClassInPolicy extends ClassInPolicy{
	/**
	 * command switch.
	 */
	private boolean _reset 	= false;
	/**
	 * command switch.
	 */
	private boolean _log 	= false;
	/**
	 * Used to identify log command.
	 */
	private static final String KEY_LOG   = "log";
	/**
	 * Used to identify reset command.
	 */
	private static final String KEY_RESET = "reset";
	/**
	 * Constructor.
	 * 
	 * @param name ClassInPolicy name.
	 */
	public POP3ClassInPolicy(String name){
		super(name, 2, null);
	}
	/**
	 * Returns a duplicate POP3ClassInPolicy instance.
	 */
	public Object clone(){
		return super.clone();
	}
	/**
	 * Overrides the parent method. 
	 * It performs matching between two instances.
	 * 
	 * @param obj another POP3ClassInPolicy instance to match with this instance.
	 */
	public boolean equals(Object obj){
		if (!super.equals(obj))
			return false;
		POP3ClassInPolicy orig = (POP3ClassInPolicy)obj;
		return _reset == orig._reset &&
			   _log == orig._log;
	}
	/**
	 * Overrides the parent method.
	 * 
	 */
	protected void generateExtra(ConfigValues cCfg, ConfigValues gCfg, ClassInPolicy backup)
	throws XDMException{
		boolean bLog = false;
		boolean bReset = false;
		if (backup != null){
			bLog = ((POP3ClassInPolicy)backup)._log;
			bReset = ((POP3ClassInPolicy)backup)._reset;
		}
		if (_log != bLog){
			CmdValues cmd = new CmdValues(KEY_LOG);
			if (!_log)
				cmd.setAction(2);
			cCfg.addCmdValues(cmd);
		}
		if (_reset != bReset){
			CmdValues cmd = new CmdValues(KEY_RESET);
			if (!_reset)
				cmd.setAction(2);
			cCfg.addCmdValues(cmd);
		}
	}
	/**
	 * Gets accessor for the log switch.
	 */
	public boolean isLog() {
		return _log;
	}
	/**
	 * Gets accessor for the reset switch.
	 */
	public boolean isReset() {
		return _reset;
	}
	/**
	 * Overrides the parent method.
	 * 
	 * Populate a POP3ClassInPolicy object with the command values.
	 * 
	 * @param config configuration commands for this object.
	 * @param cmdVal object mode commands for this object.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
	throws XDMException, CliGPBException{
		super.populate(config, cmdVal);
		ConfigValues cv = cmdVal.getModeCmdsValues();
		if (cv == null)
			return;
		for (int i = 0; i < cv.numCmds(); i ++){
			CmdValues cmd = cv.getCmdValues(i);
			String cmdName = cmd.getCmdName();
			if (cmdName.equals(KEY_LOG))
				_log = true;
			else if (cmdName.equals(KEY_RESET))
				_reset = true;
		}
	}
	/**
	 * Sets accessor for the log switch.
	 */
	public void setLog(boolean val) {
		if (val != _log){
			_log = val;
			setModified();
		}
	}
	/**
	 * Sets accessor for the reset switch.
	 */
	public void setReset(boolean val) {
		if (val != _reset){
			_reset = val;
			setModified();
		}
	}
	/**
	 * For debug.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer(super.toString());
		if (_reset){
			sb.append(new StringBuffer(KEY_RESET).
							append(System.getProperty("line.separator")).
							toString());
		}
		if (_log){
			sb.append(new StringBuffer(KEY_LOG).
					append(System.getProperty("line.separator")).
					toString());
		}
		return sb.toString();
	}
}
