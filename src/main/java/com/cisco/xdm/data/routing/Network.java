/*
 * Represents one routed network as an IP address, a mask and an optional area string, and emits it
 * as a "network" command when configuration deltas are built. equals matches on all three fields,
 * and clone gives the copy its own address and mask objects. setArea and validateArea share one
 * rule for areas: a decimal from 0 to 4294967295 or a legal IP address. The setters call
 * setModified so that the change is recorded.
 */
package com.cisco.xdm.data.routing;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.Netmask;

public class Network extends XDMObject implements Cloneable
{
   /**
    * Construct a Network object with no parent.
    */    
	public Network()
    {
    }

    /**
    * Construct a Network object for the given network address.
    * @param network The network IP address
    *
    */
    public Network(IPAddress network)
    {
    	_network = network;
    }

    public Network(IPAddress network, XDMObject parent) { 
    	super(parent); 
    	_network = network; 
    }
    public Network(IPAddress network, Netmask wildcardmask) { 
    	
    	_network = network; _mask = wildcardmask; 
    }

	public boolean equals(Object obj) 
	{
		if(obj == null || !(obj instanceof Network)) {
		    return false;
		}
	
		Network tmp = (Network)obj;
	
		// Two nulls count as a match and a null on one side only as a mismatch; the mask and area
		// blocks below follow the same rule.
		if(_network == null) {
		    if(tmp._network != null) {
				return false;
		    }
		} else {
		    if(tmp._network == null) {
		        return false;
		    }
	
		    if(!_network.equals(tmp._network)) {
		      return false;
		    }
		}
	
		if(_mask == null) {
		    if(tmp._mask != null) {
		      return false;
		    }
		} else {
		    if(tmp._mask == null) {
		        return false;
		    }
	
		    if(!_mask.equals(tmp._mask)) {
		    	return false;
		    }
		}
		
		if(_area == null) {
			if(tmp._area != null) {
		      return false;
			}
		} else {
			if(tmp._area == null) {
				return false;
			}
			
			if(!_area.equals(tmp._area)) {
			  return false;
			}
		}
	
		return true;
	}
	
	public boolean isDeepEqual() 
	{
		return true;
	}
	
	public void generateDelta(XDMObject backup, ConfigValues cfgVals) 
	{
		//Check network 
		if(_network == null) {
		  // Without a network address no command can be formed, so nothing is added to cfgVals;
		  // the backup argument is not read.
		  return;
		}
	
		CmdValues cmdval = new CmdValues("network");
		cmdval.addValue("networkIp",_network.toString());
		if (_mask != null)
			cmdval.addValue("mask",_mask.toString());
		
		if (_area!= null) {
			// The "area" value is the literal keyword and "areaId" carries the stored string, so
			// both appear only when an area is set.
			cmdval.addValue("area", "area");
			cmdval.addValue("areaId", _area);
		}
		
		// 2 = delete, 1 = create
		if(isBackup()) {
		  cmdval.setAction(2);
		} else {
		  cmdval.setAction(1);
		}
		
		cfgVals.addCmdValues(cmdval);
	}
	
	public Object clone() {
	    // _area stays shared with the original, which is harmless because String is immutable.
	    Network newObj = (Network)super.clone();
	    
	    if(_network != null)
	    	newObj._network = (IPAddress) _network.clone();
	    
	    if(_mask != null)
	    	newObj._mask = (Netmask) _mask.clone();

	    return newObj;
	}

    /**
     * Getter method for network's "network".
     */
    public IPAddress 
    getNetwork()
    {
	return _network;
    }

    /**
     * Method to set the network's area.
     * @param area input area
     * @return <code>boolean</code>
     */
    public boolean 
    setArea(String area)
    {
	// validate input
	try {
	    Long areaInt1 = new Long(area);
	    Long maxValue = new Long("4294967295");
	    if (areaInt1 < 0 || areaInt1 > maxValue.longValue()) {
		return false;
	    }
	} catch (NumberFormatException e) {
	    if (!IPAddress.isLegalIPAddress(area)) {
		return false;
	    }
	}

	_area = area;

	setModified();

	return true;
    }

    /**
     * Applies the same rule as setArea without storing anything, so input can be checked before it
     * is set.
     */
    public static boolean
    validateArea(String area)
    {
	// validate input
	try {
	    Long areaInt1 = new Long(area);
	    Long maxValue = new Long("4294967295");
	    if (areaInt1 < 0 || areaInt1 > maxValue.longValue()) {
		return false;
	    }
	} catch (NumberFormatException e) {
	    if (!IPAddress.isLegalIPAddress(area)) {
		return false;
	    }
	}

	return true;
    }

    /**
     * Getter method for network's "area".
     */
    public String 
    getArea()
    {
	return _area;
    }

    /**
     * Method to set the network's mask.
     * @param mask mask
     */
    public void 
    setMask(Netmask mask)
    {
	_mask = mask;

	setModified();

	return;
    }

    /**
     * Getter method for network's "mask".
     */
    public Netmask 
    getMask()
    {
	return _mask;
    }

    /**
     * Method to set the network's netowrk IP.
     * @param ntwk local network IP address
     */
    public void
    setNetwork(IPAddress ntwk)
    {
	_network = ntwk;
	setModified();
    }

    protected IPAddress _network;
    protected Netmask _mask;
    /**
     * Null means no area, so generateDelta leaves out the area values.
     */
    protected String _area;
    
    public void populate(ConfigValues configValues, CmdValues cmdVal) throws XDMException, CliGPBException 
    {
    }

    public void print() {
    	if(_network != null) {
    		Log.getLog().debug("Network is "+ _network);
    	}
    	if(_mask != null) {
    		Log.getLog().debug("wildcard Mask is "+ _mask);
    	}
    	if(_area != null) {
    		Log.getLog().debug("Area is "+ _area);
    	}
    }
}
