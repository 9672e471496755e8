package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.common.IPAddress;

public class ProtocolParaMap extends ParameterMap
{
	
	private static final String OBJ_SERVERS = "servers";
	
	public ProtocolParaMap(String name)
	{
		super(name, 5, null);
		addObject(OBJ_SERVERS, new XDMEditableVector(this));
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
	 * check whether two protocol parameter maps contain the same servers
	 * @param pmap protocol parameter map to compare
	 * @return true if same, otherwise false
	 */
	public boolean containSameServers(ProtocolParaMap pmap)
	{
		if (pmap == null) return false;
		
		return getServers().equals(pmap.getServers());
	}
	
	/**
	 * pm is the baseline and must be a ProtocolParaMap or null. With null, the server list is
	 * diffed against null.
	 */
	protected void generateExtra(ConfigValues config, ParameterMap pm) throws XDMException
	{
		XDMEditableVector bservers = null;
		 
		if (pm != null)
		{
			bservers = ((ProtocolParaMap)pm).getServers();
		}
		
		getServers().generateDelta(bservers, config);
	}

	public XDMEditableVector getServers()
	{
		return (XDMEditableVector)getObject(OBJ_SERVERS);
	}
	
    public void populate(ConfigValues config, CmdValues pcmd) throws XDMException, CliGPBException
    {
    	ServerInfo si;
    	
    	// pcmd must be non-null. With no sub-mode commands, the server list is left unchanged.
    	ConfigValues cv = pcmd.getModeCmdsValues();
    	
        if (cv == null) return;
        XDMEditableVector servers = getServers();
    	
    	for (int i = 0; i < cv.numCmds(); i++)
    	{
    		CmdValues cmd = cv.getCmdValues(i);

    		si = null;
    		
    		// A name takes precedence over a single address, which takes precedence over a range.
    		// A range needs both ends, and commands matching none of these add no server.
    		if (cmd.containsKey("servername"))
    		{
    			si = new ServerInfo(cmd.getValue("servername"));
    		}
    		else if (cmd.containsKey("serverip"))
    		{
    			si = new ServerInfo(new IPAddress(cmd.getValue("serverip")));
    		}
    		else if (cmd.containsKey("startip") && cmd.containsKey("endip"))
    		{
    			si = new ServerInfo(new IPAddress(cmd.getValue("startip")), new IPAddress(cmd.getValue("endip")));
    		}
    		
    		if (si != null) servers.addElement(si);
    	}  
    }
}
