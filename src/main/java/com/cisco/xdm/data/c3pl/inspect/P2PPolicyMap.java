package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.PolicyMap;

/**
 * The P2P PolicyMap object. Extends PolicyMap.
 *
 * @see PolicyMap 
 */
public class P2PPolicyMap extends PolicyMap{
	/**
	 * Constructor.
	 * 
	 * @param name PolicyMap name.
	 */
	public P2PPolicyMap(String name){
		super(name, 8);
	}
	/**
	 * Returns a P2PClassInPolicy instance according to the given CLI command values.
	 * 
	 * @param cmd a collection of command values. 
	 */
	protected ClassInPolicy buildClass(CmdValues cmd){
		P2PClassInPolicy cm = null;
		if (cmd.containsKey("class-default")){
			//"class-default" is the cname
			//to distinguish the default class
			//and the cname class when user has a cname ""
			cm = new P2PClassInPolicy("class-default", "");
		}
		else
			cm = new P2PClassInPolicy(cmd.getValue("cname"), cmd.getValue("subtype"));
		return cm;
	}
	/**
	 * Returns a duplicate P2PPolicyMap instance.
	 */
	public Object clone(){
		return super.clone();
	}
	/**
	 * Overrides the parent method.
	 * 
	 */
	protected void generateExtra(ConfigValues config, PolicyMap backup)
	throws XDMException{
	}
}
