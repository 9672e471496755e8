package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

/**
 * A POP3ClassMap has several additional attributes compared with base ClassMap.
 *
 * @see ClassMap 
 */
public class POP3ClassMap extends ClassMap{
	/**
	 * Recognize invalid-cmd option.
	 */
	private boolean _invalidCmd = false;
	/**
	 * Recognize login clear-text option.
	 */
	private boolean _loginClearText = false;
	/**
	 * Used to identify match command.
	 */
	private static final String KEY_MATCH = "match";
	/**
	 * Used to identify invalid-cmd option.
	 */
	private static final String KEY_INVALID_CMD = "invalid-command";
	/**
	 * Used to identify login clear-text option.
	 */
	private static final String KEY_CLEARTEXT   = "clear-text";
	/**
	 * Used to identify login cmd.
	 */
	private static final String KEY_LOGIN   	= "login";
	/**
	 * Constructor.
	 * 
	 * @param name ClassMap name.
	 */
	public POP3ClassMap(String name){
		super(name, 2, null);
	}
	/**
	 * Returns a duplicate POP3ClassMap instance.
	 */
	public Object clone(){
		return super.clone();
	}
	/**
	 * Overrides the parent method. 
	 * It performs matching between two instances.
	 * 
	 * @param obj another POP3ClassMap instance to match with this instance.
	 */
	public boolean equals(Object obj){
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof POP3ClassMap))
			return false;
		POP3ClassMap orig = (POP3ClassMap)obj;
		return _invalidCmd == orig._invalidCmd &&
			   _loginClearText == orig._loginClearText;
	}
	/**
	 * Overrides the parent method.
	 * 
	 */
	protected void generateExtra(ConfigValues cCfg, ClassMap backup)
	throws XDMException{
		boolean bInvalid = false;
		boolean bLoginCT = false;
		if (backup != null){
			bInvalid = ((POP3ClassMap)backup)._invalidCmd;
			bLoginCT = ((POP3ClassMap)backup)._loginClearText;
		}
		if (_invalidCmd != bInvalid){
			CmdValues cmd = new CmdValues(KEY_MATCH);
			cmd.addValue(KEY_INVALID_CMD, KEY_INVALID_CMD);
			if (!_invalidCmd)
				cmd.setAction(2);
			cCfg.addCmdValues(cmd);
		}
		if (_loginClearText != bLoginCT){
			CmdValues cmd = new CmdValues(KEY_MATCH);
			cmd.addValue(KEY_LOGIN, KEY_LOGIN);
			cmd.addValue(KEY_CLEARTEXT, KEY_CLEARTEXT);
			if (!_loginClearText)
				cmd.setAction(2);
			cCfg.addCmdValues(cmd);
		}
	}
	/**
	 * Gets accessor for the invalid-command match.
	 */
	public boolean getInvalidCmd() {
		return _invalidCmd;
	}
	/**
	 * Gets accessor for the login clear-text match.
	 */
	public boolean getLoginClearText() {
		return _loginClearText;
	}
	/**
	 * Overrides the parent method.
	 * 
	 * Populate a POP3ClassMap object with the command values.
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
			if (cmd.getCmdName().equals(KEY_MATCH)){
				if (cmd.containsKey(KEY_INVALID_CMD))
					_invalidCmd = true;
				else if (cmd.containsKey(KEY_CLEARTEXT))
					_loginClearText = true;
			}
		}
	}
	/**
	 * Sets accessor for the invalid-command match.
	 */
	public void setInvalidCmd(boolean val) {
		if (val != _invalidCmd){
			_invalidCmd = val;
			setModified();
		}
	}
	/**
	 * Sets accessor for the login clear-text match.
	 */
	public void setLoginCLearText(boolean val) {
		if (val != _loginClearText){
			_loginClearText = val;
			setModified();
		}
	}
	/**
	 * For debug.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer(super.toString());
		if (_invalidCmd){
			sb.append(new StringBuffer(" ").
							append(KEY_INVALID_CMD).
							append(System.getProperty("line.separator")).
							toString());
		}
		if (_loginClearText){
			sb.append(new StringBuffer(" ").
					append(KEY_LOGIN).
					append(" ").
					append(KEY_CLEARTEXT).
					append(System.getProperty("line.separator")).
					toString());
		}
		sb.append(System.getProperty("line.separator"));
		return sb.toString();
	}
}
