/*
 * Keeps application firewall policies keyed by name, built from "appfw policy-name" commands, each
 * policy then filling itself from the full config. Edits go through a copy:
 * getTemporaryPolicyObject returns a clone or an unattached new policy, and
 * setTemporaryPolicyObject stores it back or removes the entry based on change flags.
 * getFirstCmdPosition finds the index of the first appfw command of the requested kind.
 */
package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class AppFw extends XDMHashCollection implements CmdPositionHandler {


	public AppFw(XDMObject parent) 
	{
		super(parent);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.cisco.xdm.data.base.CmdPositionHandler#getFirstCmdPosition(java.lang.String, com.cisco.nm.xms.cliparser.ConfigValues, boolean)
	 */
	public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd) {
		int size, i, ret;

		// -1 is returned for a null config or when no command matches.
		ret = -1;
		if (config == null) return ret;

		size = config.numCmds();
		CmdValues cmd;
		for (i=0; i<size; i++) 
		{
			// With noCmd true only action-2 commands match, otherwise only the rest; the loop
			// stops at the first match.
			cmd = config.getCmdValues(i);
			String name = cmd.getCmdName();
			// action 2 marks a "no" command
			if (name.equalsIgnoreCase("appfw") &&
			    ((cmd.getAction() == 2) && noCmd ||
			     (cmd.getAction() != 2) && !noCmd)) 
			{
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	public AppFwPolicy getTemporaryPolicyObject(String name) 
	{
		if(this.containsKey(name)) 
		{
			return (AppFwPolicy)this.get(name).clone();
		}			
		// The new policy has a null parent and is not in the collection until
		// setTemporaryPolicyObject stores it.
		return new AppFwPolicy(name,null);			
	}
	
	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException 
	{

		ConfigValues ifCVs = config.getCmds("appfw","policy-name","policy-name", false);
		if(ifCVs != null)
		{
			CmdValues cmd = null;
			String name = null;
			AppFwPolicy p = null;
			int i = 0;
			for(i = 0; i < ifCVs.numCmds(); ++i)
			{
				cmd  = ifCVs.getCmdValues(i);
				name = cmd.getValue("fwpolicyname");
				p = new AppFwPolicy(name,this);
				// The policy is keyed by its name before it populates itself from the full config.
				this.put(p);
				p.populate(config, cmd);
			}
		}
	}

	public XDMObject put(AppFwPolicy val) 
	{
		if(val == null)
			return null;
	
		return this.put(val.getName(), val);
	}
	
	public void setTemporaryPolicyObject(AppFwPolicy temp)
	{
		AppFwPolicy original = null;
		if(this.containsKey(temp.getName()) == true) 
		{
			original = (AppFwPolicy)this.get(temp.getName());
		}
		
		temp.trimNewEmptyApp(original);
		// The copy replaces the entry when it reports changes; otherwise the entry is removed only
		// if the original reports changes.
		if(temp.anyAttrChanged() == true)
		{
			put(temp);
		} 
		else if (original != null && original.anyAttrChanged() == true) 
		{
			remove(temp.getName());
		}
	}		
	
}
