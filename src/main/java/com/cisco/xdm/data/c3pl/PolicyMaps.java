package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Vector;

public class PolicyMaps extends XDMHashCollection implements CmdPositionHandler
{
	public PolicyMaps(XDMObject parent)
	{
		super(parent);
	}
	
   /**
    * Clone an object so it's safe to edit it without affecting the original.
    *
    * @return An object which has the exact same properties as the original.
    */
	public Object clone()
	{
		return super.clone();
	}

	/**
	 * Diffs this collection (the edited state) against obj (the baseline). Keys only in the
	 * baseline are deleted, keys in both are updated, and keys only here are added.
	 */
	public void generateDelta(XDMObject obj, ConfigValues config) throws XDMException
	{
		int i;
		
		PolicyMaps bpms = (PolicyMaps)obj;
		
		// Commands are emitted in a fixed order. Plain maps are deleted before subtype maps, and
		// subtype maps are added before plain maps. Reordering these loops changes the command
		// order.
		Vector neg = new Vector();
		Vector add = new Vector();
		Vector mod = new Vector();
		Vector last = new Vector();
		PolicyMap pm = null;
		
		// get deletions, updates and additions
		for (Enumeration e = bpms.keys(); e.hasMoreElements(); )
		{
			String item = (String)e.nextElement();
			
			if (containsKey(item))
			{
				mod.addElement(item);
			}
			else 
			{
				neg.addElement(item);
			}
		}
		
		for (Enumeration e = keys(); e.hasMoreElements(); )
		{
			String item = (String)e.nextElement();
			
			if (!bpms.containsKey(item))
			{
				add.addElement(item);
			}
		}
		
		// first handle deletion of policy maps without subtype
		for (i = 0; i < neg.size(); i++)
		{
			pm = (PolicyMap)bpms.get(neg.elementAt(i));
			
			if (C3PLProxy.getPMapSubTypeStr(pm.getType()) == null)
			{
				// generate delta to remove policy
				pm.generateDelta(null, config);
			}
		}
		
		// next, handle deletion of subtype policy maps
		for (i = 0; i < neg.size(); i++)
		{
			pm = (PolicyMap)bpms.get(neg.elementAt(i));
			
			if (C3PLProxy.getPMapSubTypeStr(pm.getType()) != null)
			{
				// generate delta to remove policy
				pm.generateDelta(null, config);
			}
		}
		
			
		// now add subtype policy maps
		for (i = 0; i < add.size(); i++)
		{
			pm = (PolicyMap)get(add.elementAt(i));
			
			if (C3PLProxy.getPMapSubTypeStr(pm.getType()) != null)
			{
				// generate delta to add policy
				pm.generateDelta(null, config);
			}
		}
			
        // finally additions 
		for (i = 0; i < add.size(); i++)
		{
			pm = (PolicyMap)get(add.elementAt(i));
			if (C3PLProxy.getPMapSubTypeStr(pm.getType()) == null)
			{
				if (pm.canAddPolicyAtCurrentPosition(bpms, config))
				{
					// generate delta to add policy
					pm.generateDelta(null, config);
				}
				else 
				{
					// When canAddPolicyAtCurrentPosition refuses, the add is deferred until after
					// every other add and update.
					last.add(add.elementAt(i));
				}
			}
		}
			
		// updates 
		for (i = 0; i < mod.size(); i++)
		{
			pm = (PolicyMap)get(mod.elementAt(i));
			
			if (pm.canAddPolicyAtCurrentPosition(bpms, config))
			{	
			    // generate delta to modify policy
			    pm.generateDelta(bpms.get(mod.elementAt(i)), config);
			}
			else
			{
				// Deferred updates join the same tail list as deferred adds.
				last.add(mod.elementAt(i));
			}
		}
		
		// policies that could not be placed at their current position
		for (i = 0; i < last.size(); i++)
		{
				
			pm = (PolicyMap)get(last.elementAt(i));
			// The tail list mixes both kinds, so updates diff against their baseline entry and
			// additions diff against null.
			if(mod.contains(last.elementAt(i)))
			pm.generateDelta(bpms.get(last.elementAt(i)),config);
			else
			{
			pm.generateDelta(null,config);
			}
			
		}
	}	
	
	/**
	 * Uses the same filter as getPolicyMapsByType and returns an empty vector when no map has the
	 * type.
	 */
	public Vector getClassInPolicyByName(int type)
	{
		Vector p = new Vector();
		Enumeration e = elements();
		
		while (e.hasMoreElements())
		{
			PolicyMap pm = (PolicyMap)e.nextElement();
			if (pm.getType() == type) p.addElement(pm);
		}
		
		return p;
	}
	
	public int getFirstCmdPosition(String cmdName, ConfigValues config, boolean isDel)
	{
		for (int i = 0; i < config.numCmds(); i++)
		{
			CmdValues cv = config.getCmdValues(i);
			
			if (cv.getCmdName().equals("policy-map"))
			{
				// Action 2 is the value buildCmd uses for removals. Returns the index of the first
				// policy-map removal when isDel is true, otherwise the first non-removal, and -1
				// if there is none.
				if ((cv.getAction() == 2 && isDel) ||
					(!isDel && cv.getAction() != 2))
				{
					return i;
				}
			}
		}
		
		return -1;
	}
	
	public Vector getPolicyMapsByType(int type)
	{
		Vector p = new Vector();
		Enumeration e = elements();
		
		while(e.hasMoreElements())
		{
			PolicyMap pm = (PolicyMap)e.nextElement();
			if(pm.getType() == type)
			{
				p.addElement(pm);
			}
		}
		return p;
	}
	
    public void populate(ConfigValues config, CmdValues pcmd) throws XDMException, CliGPBException
    {
    	ConfigValues cvs = config.getCmds("policy-map", ".*", ".*", false);
    	
    	if (cvs == null) return;
    	
    	for (int i = 0; i < cvs.numCmds(); i++)
    	{
    		CmdValues cmd = cvs.getCmdValues(i);
    		PolicyMap pm;
    		// Missing keys leave empty strings. subtype is read only when ptype is present.
    		String name = "";
    		String type = "";
    		String subtype = "";
    		
            name = cmd.getValue("policyName");
            if (cmd.containsKey("ptype"))
            {
            	type = cmd.getValue("ptype");
            	
            	if (cmd.containsKey("subtype"))
            	{
            		subtype = cmd.getValue("subtype");
            	}
            }
            
    		// Commands for which createPolicyMap returns null are skipped and not stored.
    		if ((pm = C3PLProxy.createPolicyMap(type, subtype, name)) != null)
    		{
        		put(name, pm);
        		pm.populate(config, cmd);
    		}
    	}  
    }

   /**
    * Populate the object directly from the given configuration values.
    *
    * @param cfgvals
    * @throws XDMException
    * @throws CliGPBException
    */
	public void populateFromStream(ConfigValues cfgvals) throws XDMException, CliGPBException
	{
		// The null pcmd is never read by populate.
		populate(cfgvals, null);
	}
}
