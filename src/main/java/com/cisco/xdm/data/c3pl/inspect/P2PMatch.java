package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Misc. P2P ClassMap match rule are wrapped in this object.
 *
 */
public class P2PMatch extends XDMObject {
	/**
	 * Optional parameter.
	 */
	private String _para;
	/**
	 * Match rule.
	 */
	private String _rule;
	/**
	 * Constructor.
	 * 
	 * @param rule match rule.
	 * @param para parameter for the match rule.
	 */
	public P2PMatch(String rule, String para){
		_rule = rule;
		_para = para;
	}
	/**
	 * Returns a duplicate P2PMatch instance.
	 */
	public Object clone(){
		return super.clone();
	}
	/**
	 * Overrides the parent method.
	 * 
	 * Match two P2PMatch instance.
	 * 
	 * @param obj another P2PMatch instance to match with this instance.
	 */
	public boolean equals(Object obj){
		if (!(obj instanceof P2PMatch))
			return false;
		P2PMatch backup = (P2PMatch)obj;
		// A null parameter equals only a null one, and an empty one equals only an empty one, even
		// though generateDelta writes both without a "param" value. A null _rule throws
		// NullPointerException here.
		if (!_rule.equals(backup._rule)
				|| (_para == null ? backup._para != null : !_para.equals(backup._para)))
			return false;
		return true;
	}
	/**
	 * Overrides the parent method.
	 * 
	 * Generate config block.
	 * 
	 * @param backup old XDMObject object to compare with.
	 * @param values config block.
	 */
	public void generateDelta(XDMObject backup, ConfigValues values)
	throws XDMException{
		CmdValues cmd = new CmdValues("match");
		// The rule name is used as both the key and the value of the match command.
		cmd.addValue(_rule, _rule);
		if (_para != null && _para.length() > 0)
			cmd.addValue("param", _para);
		// Action 2 is the removal form these classes use, so a backup copy writes its match as a
		// removal.
		if (isBackup())
			cmd.setAction(2);
		values.addCmdValues(cmd);
	}
	/**
	 * Returns the match parameter.
	 */
	public String getPara(){
		return _para;
	}
	/**
	 * Returns the match rule.
	 */
	public String getRule(){
		return _rule;
	}
}
