package com.cisco.xdm.data.routing;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.interfaces.IfIPAddress;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;

import java.util.Enumeration;
import java.util.Vector;

public class DynamicRouteColl extends XDMHashCollection
{
   /**
    * Construct a DynamicRouteColl object with no parent.
    */
    public DynamicRouteColl()
    {
    }

    /**
    * Construct a DynamicRouteColl object with a given parent.
    * @param parent The parent of this object
    *
    */
    public DynamicRouteColl(XDMObject parent) { 
    	super(parent); 
    }

    /**
     * Keys follow the same scheme as DynamicRoute.getHashKey(), so lookups hit entries stored by
     * addDynamicRoute and populate. RIP ignores protocolId and always maps to "rip". OSPF and
     * EIGRP append the process id, so (2, 10) gives "ospf-10". An unmatched type yields "unknown".
     */
    public DynamicRoute
    getDynamicRoute(int routingType, int protocolId)
    {
	String key;
	// 1 = RIP, 2 = OSPF, 3 = EIGRP
	switch(routingType) {
          case 1:
	       key = "rip";
	       break;
          case 3:
	       key = "eigrp-" + protocolId;
	       break;
          case 2:
	       key = "ospf-" + protocolId;
	       break;
          default:
	       key = "unknown";
	}

	return (DynamicRoute)super.get(key);
    }

    /**
     * Method to get the list of dynamic routes those have
     * routing process turned on over this network
     *
     * @param ntwk network to be searched
     * @return list of objects(DynamicRoute) of type <code>Vector</code>
     */
    public Vector
    isRoutingEnabled(Network ntwk)
    {
	// Invalid input gives an empty Vector, never null, so callers can check size() directly.
	Vector retVal = new Vector();

	// validate args
	if (ntwk == null ||
	    ntwk.getNetwork() == null ||
	    ntwk.getMask() == null) {
	    return retVal;
	}

	// get enumeration of hash keys
	Enumeration e = keys();

	// traverse thru dynamic route entries
	while (e.hasMoreElements()) {
	    // get each key
	    String key  = (String)e.nextElement();

	    // get the correspomding dynamic route
	    DynamicRoute dynRt = (DynamicRoute)super.get(key);

	    // is that routing process enabled over this network
	    if (dynRt.isRoutingEnabled(ntwk)) {
		retVal.addElement(dynRt);	    
	    }
	}

	// return vector of enabled routings
	return retVal;
    }

    /**
     * Method to know whether a routing process of the given type
     * is turned on over the network of the given interface
     *
     * @param intfName name of the interface
     * @param routingType routing type
     * @return <code>boolean</code> flag
     */
    public boolean
    isRoutingEnabled(String intfName, int routingType)
    {

	XDMInterfaces intfs = ((DeviceBase)getDevice()).getIfs();

	// get the interface
	XDMInterfaceBase intf = intfs.getIfFromString(intfName);
	if (intf == null) {
	    return false;
	}

	// get the interface IP address
	IfIPAddress addr = intf.getIpAddr();
	if (addr == null) {
	    return false;
	}

	IPAddressType type = addr.getIPAddressType();
	if (type == null) {
	    return false;
	}

	IPAddress ipAddr = null;
	Netmask mask = null;
	// Only static and unnumbered addresses are considered. An unnumbered interface is judged by
	// the address and mask it borrows. Any other address type reports routing as off.
	if (type == IPAddressType.STATIC) {
	    ipAddr = addr.getIPAddress();
	    mask = addr.getNetmask();
	} else if (type == IPAddressType.UNNUMBERED) {
	    ipAddr = addr.getIPUnnumIntfIPAddress();
	    mask = addr.getIPUnnumIntfNetmask();
	} else {
	    return false;
	}

	if (ipAddr == null || mask == null) {
	    return false;
	}

	// Network holds a wildcard mask, so the interface netmask goes through reverseMask before the
	// routes compare it.
	Network ntwk = new Network(ipAddr, mask.reverseMask());


	// is routinns enabled for the network
	Vector routingsFound = isRoutingEnabled(ntwk);
	if (routingsFound == null || routingsFound.size() == 0) {
	    return false;
	}

	// get the hash key corresponding to routing type
	String rtingType = DynamicRoute.getHashKey(routingType);
	if (rtingType == null) {
	    return false;
	}

	for (int i = 0; i < routingsFound.size(); ++i) {
	    DynamicRoute dynRt = (DynamicRoute)routingsFound.elementAt(i);
	    // This is a substring match, not equality, so every process of the type counts. A type key
	    // such as "ospf" matches both "ospf-1" and "ospf-20".
	    if (dynRt.getHashKey().indexOf(rtingType) >= 0) {
		return true;
	    }
	}

	return false;
    }

    /**
     * Method to know whether the network of the given interface is
     * advertised by the input routing protocol
     *
     * @param intfName name of the interface
     * @param key hash key of the corresponding routing
     *
     * @return <code>boolean</code> flag
     */
    public boolean
    isRoutingEnabled(String intfName, String key)
    {
	// Unlike the type-based overload, this takes an exact hash key such as "ospf-10" and checks
	// only that one process.
	if (intfName == null || key == null) {
	    return false;
	}

	XDMInterfaces intfs = ((DeviceBase)getDevice()).getIfs();

	// get the interface
	XDMInterfaceBase intf = intfs.getIfFromString(intfName);
	if (intf == null) {
	    return false;
	}

	// get the interface IP address
	IfIPAddress addr = intf.getIpAddr();
	if (addr == null) {
	    return false;
	}

	IPAddressType type = addr.getIPAddressType();
	if (type == null) {
	    return false;
	}

	IPAddress ipAddr = null;
	Netmask mask = null;
	if (type == IPAddressType.STATIC) {
	    ipAddr = addr.getIPAddress();
	    mask = addr.getNetmask();
	} else if (type == IPAddressType.UNNUMBERED) {
	    ipAddr = addr.getIPUnnumIntfIPAddress();
	    mask = addr.getIPUnnumIntfNetmask();
	} else {
	    return false;
	}

	if (ipAddr == null || mask == null) {
	    return false;
	}

	Network ntwk = new Network(ipAddr, mask.reverseMask());


	// get the dynmic route for the routing key passed
	DynamicRoute dynRt = (DynamicRoute)super.get(key);
	if (dynRt == null) {
	    return false;
	}

	// is routing is enabled for this network
	if (dynRt.isRoutingEnabled(ntwk)) {
	    return true;
	}

	return false;
    }

    /**
     * Method to add the given dynamic route
     *
     * @param dynRt inpur dynamic route
     */
    public void
    addDynamicRoute(DynamicRoute dynRt)
    {
	// get the hash key
	String key = dynRt.getHashKey();

	// An existing route with the same key is replaced, not merged.
	super.put(key, dynRt);

	setModified();

	return;
    }

    /**
     * Method to remove the dynamic route of the given type and process id
     *
     * @param routingType routing type
     * @param protocolId routing process id
     */
    public void
    removeDynamicRoute(int routingType, int protocolId)
    {
	String key;


	// 1 = RIP, 2 = OSPF, 3 = EIGRP
	switch(routingType) {
          case 1:
	       key = "rip";
	       break;
          case 3:
	       key = "eigrp-" + protocolId;
	       break;
          case 2:
	       key = "ospf-" + protocolId;
	       break;
          default:
	       key = "unknown";
	}

	// Removing an absent key is a no-op on the table, but the collection is still flagged
	// modified.
	super.remove(key);

	setModified();

	return;
    }

    public boolean
    isPassiveIntf(String intfName, int routingType)
    {

	// validate input
	if (intfName == null) {
	    return false;
	}

	// Names are trimmed here and compared case-insensitively below, so " Serial0 " matches
	// "serial0".
	intfName = intfName.trim();

	Log.getLog().debug("DynamicRouteColl: isPassiveIntf: intf name is " + intfName);

	// get the rotuing key corresponding to routing type
	String rtingType = DynamicRoute.getHashKey(routingType);
	if (rtingType == null) {
	    return false;
	}

	// traverse thru the hash table

	// get the enumeration of hastble's keys
	Enumeration e = this.keys();
	while (e.hasMoreElements()) {
	    // get the corresponding route process
	    String key = (String)e.nextElement();

	    // is this key corresponding to the routing type?
	    if (key.indexOf(rtingType) < 0) {
		continue;
	    }

	    // get the conrrespoding dynamic route
	    DynamicRoute dynRt = (DynamicRoute)super.get(key);

	    Vector passiveIntfs = dynRt.getPassiveIntfs();

	    // check wether this intrerface is in the passive list

	    for (int i = 0; i < passiveIntfs.size(); ++i) {
		String eachPassiveIntf = (String)passiveIntfs.elementAt(i);
		if (intfName.equalsIgnoreCase(eachPassiveIntf)) {
		    return true;
		}
	    }
	}

	return false;
    }


    public Object clone() {
    	DynamicRouteColl newObj = (DynamicRouteColl)super.clone();

    	return newObj;
    }
    
    public void populate(ConfigValues configValues, CmdValues cmdval) throws XDMException, CliGPBException
    {
	Log log = Log.getLog();
	log.info("DynamicRouteColl: populate");

	Log.getLog().debug(".............  DynamicRouteColl: populate: start");
	
	int numberOfCmds = configValues.numCmds();
	for (int i=0; i < numberOfCmds; i++) {
	    CmdValues eachCmdValue = configValues.getCmdValues(i);
	    
	    String cmdName = eachCmdValue.getCmdName();
	    // Only "router" commands start a route. Each route gets the whole config plus its own
	    // command. A later duplicate key replaces the earlier entry. Loading does not call
	    // setModified, unlike addDynamicRoute.
	    if (cmdName.equals("router")) {
		DynamicRoute route = new DynamicRoute(this);
		route.populate(configValues, eachCmdValue);
		String key = route.getHashKey();
		super.put(key, route);
	    }
	}
	
	Log.getLog().debug(".............  DynamicRouteColl: populate: end");
	
	print();

	Log.getLog().debug(".............  DynamicRouteColl: populate: print end");
    }

    public void print() {
	// Null entries are skipped, so a table holding a null value does not stop the dump.
	Enumeration e = _hashTable.keys();
        while(e.hasMoreElements())
        {
            Object key = e.nextElement();
            XDMObject obj = (XDMObject)super.get(key);
            if(obj != null)
            {
                DynamicRoute tmp = (DynamicRoute)obj;
                tmp.print();
            }
        }
    }
}
