package com.cisco.xdm.data.c3pl.untyped;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;
import com.cisco.xdm.data.c3pl.PolicyMap;
import com.cisco.xdm.data.c3pl.PolicyMaps;

/**
 * The class <code>UntypedPolicyMap</code> models the policy map in
 * untyped CPL.
 *
 * 
 */
public class UntypedPolicyMap extends PolicyMap {

	/**
	 * Constructor of the class.
	 *
	 * @param name name of the policy map.
	 */
	public UntypedPolicyMap(String name) {
		super(name, 0);
	}

	/**
	 * Creates an instance of ClassInPolicy
	 * @param cmd class command
	 */
	protected ClassInPolicy buildClass(CmdValues cmd)
	{
		String cname;
		// The class-default command carries no cname, so its name is fixed.
		if (cmd.containsKey("class-default"))
		{
			cname = "class-default";
		}
		else
		{
			cname = cmd.getValue("cname");
		}
		return new UntypedClassInPolicy(cname);
	}

	/**
	 * This validates the current position of the policy to be added under the particular mode
	 * @param backup backup values
	 * @param values ConfigValues 
	 */
	public boolean canAddPolicyAtCurrentPosition(PolicyMaps backup, ConfigValues values) {			
		
		// check all the class maps under this policy (class-default also)
		// and see whether the child policies of such class map exists or not
		// if the child policy not exists, return false else true
		
		UntypedClassInPolicy classDefault = (UntypedClassInPolicy)getClassDefault();
		String childPolicy;
		if(classDefault != null) {
			childPolicy = classDefault.getServicePolicyName();
			// A null or empty service policy name means no child policy, so this class imposes no
			// condition.
			if(childPolicy != null && (childPolicy.length() > 0)) {
				if(!ischildPolicyCmdsPresent(backup, childPolicy, values)) {				
					return false;
				}
			}
		}
		
		// One missing child policy fails the whole check.
		if(getClassesUnderPolicy() != null) {
			for(int j=0;j<getClassesUnderPolicy().size();j++) {
				childPolicy = ((UntypedClassInPolicy)getClassesUnderPolicy().elementAt(j)).getServicePolicyName();
				if(childPolicy != null && (childPolicy.length() > 0)) {
					if(!ischildPolicyCmdsPresent(backup, childPolicy, values)) {
						return false;
					}
				}				
			}
		}
		
		return true;
	}
	
	public Object clone() {
		return super.clone();
	}

	/*
	 * @see PolicyMap#generateExtra(ConfigValues, PolicyMap)
	 */
	protected void generateExtra(ConfigValues config, PolicyMap backup) throws XDMException {}

	private boolean ischildPolicyCmdsPresent(PolicyMaps backup, String childPolicy, ConfigValues values) {
		// A null config fails the check even when the backup already holds the child policy.
		if(values == null)
			return false;
		
		// The first policy-map command naming the child decides; its no form means the child is
		// being removed.
		for(int i=0;i<values.numCmds();i++) {
			CmdValues cmd = values.getCmdValues(i);
			if(cmd.getCmdName().equals("policy-map")) {
				if(cmd.containsKey("policyName")) {
					if(cmd.getValue("policyName").equals(childPolicy)) {
						// if the command is no command then return false
						// else return true
						if(cmd.isNoCmd()) return false;
						else return true;
					}
				}
			}
		}	
		
		// An existing policy map in the backup counts only when no command names the child.
		if(backup != null) {			
			return backup.containsKey(childPolicy);
		}
		
	 return false;
	}
}
