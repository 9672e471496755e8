/*
 * Keeps a device's top-level interface objects in a hash collection keyed by IfID, with each main
 * interface holding its own sub-interface collection, and answers lookups across both levels.
 * populate walks parsed "interface" commands, builds the matching object through createIfFromCmd,
 * seeds its feature flags from the hardware dictionary and attaches each sub-interface to the main
 * interface parsed just before it. Queries filter by type, slot, IP subnet, feature, logical
 * binding or tunnel source, and several compare against the device backup's collection to learn
 * what already exists on the device. The discovery IDB, the deleted sub-interface table and a
 * sorted list are cached in fields and cleared by resetModifiedFlag. put marks the collection
 * modified, which stops the sorted-list cache and adds a local check when free interface numbers
 * are picked.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.atm.Pvc;
import com.cisco.xdm.data.atm.PvcCollection;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;
import com.cisco.xdm.data.common.IPAddressType;
import com.cisco.xdm.data.common.IfIdentity;
import com.cisco.xdm.data.common.Netmask;
import com.cisco.xdm.data.discovery.HWDictionary;
import com.cisco.xdm.data.discovery.IfType;
import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.data.routing.StaticRouteVector;
import com.cisco.xdm.data.serial.SerialInterface;
import com.cisco.xdm.data.serial.SerialSubInterface;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class XDMInterfaces extends XDMHashCollection implements CmdPositionHandler{

    /**
     * Cache of the discovery IDB table, fetched once from the device's command service by getIDB.
     * Its keys are interface ID strings, tested with containsKey when choosing a free interface
     * number; cleared by resetModifiedFlag.
     */
    private Hashtable _idb = null;
    /**
     * Cache of the deleted sub-interface table, filled lazily by getDeleteds and cleared by
     * resetModifiedFlag; it stays null when the fetch throws IOException.
     */
    private Hashtable _deleteds = null;

    //for optimization purpose (see getSortedIfs).
    private Vector _sortedIfsBeforeModification = null;

    //status of an interface on the device (see getIfObjStat).
    public static final int IF_STAT_NO_ON_DEVICE = 0;
    /**
     * Returned by getIfObjStat when the backup copy holds the interface and reports it shut down;
     * the next constant is returned when it is present and not shut down.
     */
    public static final int IF_STAT_ON_DEVICE_SHUTDOWN = 1;
    public static final int IF_STAT_ON_DEVICE_NO_SHUTDONW = 2;

    public XDMInterfaces(XDMObject parent) {
        super(parent);
    }

    /**
     * Copies per-type feature support from the hardware dictionary entry for the interface's type
     * into its support slots, each key going to a fixed index, so "acl" lands in slot 0 and "ips"
     * in slot 18. A type missing from the dictionary, or one without an attribute table, keeps
     * whatever defaults the object was built with.
     */
    private void AssignFeatureSupportedFlagsFromDict(XDMInterfaceBase newIf) {

        HWDictionary dict = HWDictionary.GetInstance();
        IfType iftype = dict.getif(newIf.getIfID().getType());
        if (iftype != null) {
        	Hashtable attrs = iftype.getAttrs();
        	if (attrs != null) {
        		setAttrFlagFromDict(newIf, 0,  attrs, "acl");
        		setAttrFlagFromDict(newIf, 1,  attrs, "nat");
        		setAttrFlagFromDict(newIf, 4,  attrs, "cbac");
        		setAttrFlagFromDict(newIf, 2,  attrs, "crypto");
        		setAttrFlagFromDict(newIf, 3,  attrs, "ezvpn");
        		setAttrFlagFromDict(newIf, 5,  attrs, "cdp");
        		setAttrFlagFromDict(newIf, 6,  attrs, "mop");
        		setAttrFlagFromDict(newIf, 18, attrs, "ips");
        		setAttrFlagFromDict(newIf, 19, attrs, "qos");
        	}
        }
    }

    /**
     * Builds a pair of commands for one interface: into cv an interface-mode block holding a plain
     * shutdown, and into noshuts a second block whose shutdown carries action code 2. Separate
     * CmdValues trees are built for the two lists, because setAction on a shared sub-command would
     * change both.
     */
    private void addResetList(ConfigValues cv, ConfigValues noshuts, XDMInterfaceBase item) {
        CmdValues cmd1 = item.generateInterfaceCmd();
        ConfigValues subcfg1 = new ConfigValues();
        CmdValues subcmd1 = new CmdValues("shutdown");
        subcfg1.addCmdValues(subcmd1);
        cmd1.setModeCmdsValues(subcfg1);
        cv.addCmdValues(cmd1);

        CmdValues cmd2 = item.generateInterfaceCmd();
        ConfigValues subcfg2 = new ConfigValues();
        CmdValues subcmd2 = new CmdValues("shutdown");        
        subcmd2.setAction(2);
        subcfg2.addCmdValues(subcmd2);
        cmd2.setModeCmdsValues(subcfg2);
        noshuts.addCmdValues(cmd2);
    }

    /**
     * Maps one parsed interface command to a new interface object of the matching class, or
     * returns null when the command is null or has no name. The name is the ifname value or, when
     * that is empty, the first whitespace token of strIfName, so "Foo3 extra words" yields "Foo3".
     * IfID.fromString parses it against the device hardware configuration; the sub-interface flag
     * and the type code then choose the class, and a type with no case becomes XDMSubInterface or
     * XDMUnsupportedIf. The object is not stored in this collection.
     */
    private XDMInterfaceBase createIfFromCmd(CmdValues cmd) {

        if (cmd == null) {
            return(null);
        }
        String str = cmd.getValue("ifname");
        if (str == null || str.length() == 0) {
            // it's an unknown if.
            str = cmd.getValue("strIfName");
            if (str == null || str.length() == 0) {
                return(null);
            }
            StringTokenizer st = new StringTokenizer(str);
            str = st.nextToken();
        }

        XDMInterfaceBase newIf = null;
        DeviceBase dev = (DeviceBase)getDevice();
        IfID ifID = IfID.fromString(str, dev.getDevInfoBase().getHWConfig());
		// Sub-interfaces use their own class family, so a code with both kinds of case, such as
		// 501, yields SerialSubInterface here and SerialInterface in the main branch.
		if (ifID.isSubInterface()) {
		    switch(ifID.getType()) {
		    case 1:
		    case 2:
		    case 3:
		    case 4:
		    case 8:
		        newIf = new EthernetSubInterface(ifID, null);
		        break;
		    	
			case 501:
			case 502:
			case 507:
				newIf = new SerialSubInterface(ifID, null);
			    break;

			case 503:
			case 504:
			case 532:
			case 1008:
				newIf = new AtmSubInterface(ifID, null);
			    break;

			case 7:
				newIf = new SubDot11Radio(ifID, null);
			    break;
		
			default:
				newIf = new XDMSubInterface(ifID, null);
			    break;
		    }
		} else {
		    switch(ifID.getType()) {
		    case 1:
		    case 2:
		    case 3:
		    case 4:
		        newIf = new Ethernet(ifID);
				break;

			case 5:
			    // The slot and module pair is packed into one int key and registered as a switch
			    // module. On a device whose lowercased model starts with "c83", a port the probe
			    // reports as not a real switch port becomes XDMUnsupportedIf instead.
			    int key = EthernetSwitchPort.pack(ifID.getSlot(), ifID.getModuleSlot());
                dev.addSwitchModule(key);
                String model =  dev.getDevInfoBase().getModel().toLowerCase();
				if (model.startsWith("c83") && !isRealSwitchPort(ifID)) {
                    newIf = new XDMUnsupportedIf(ifID);
				} else {
                    newIf = new FastEthernetSwitchPort(ifID);
                }
                // The probe result is stored under the same packed key that isRealSwitchPort first
                // checks through getSwitchPort; for other models the probe runs only here.
                dev.setSwitchPort(key, isRealSwitchPort(ifID));
			    break;
			    
			case 6:
                // Ports of type 6 are recorded as real switch ports without asking the device.
                newIf = new GigEthernetSwitchPort(ifID);
                key = EthernetSwitchPort.pack(ifID.getSlot(), ifID.getModuleSlot());
                dev.addSwitchModule(key);
                dev.setSwitchPort(key, true);
			    break;
			    
			case 7:
			    newIf = new Dot11Radio(ifID);
			    break;
			    
			case 1007:
			    newIf = new VLANIf(ifID);
			    break;
			case 8:
			    newIf = new SwitchDMInterface(ifID);
			    break;				
			    
			case 9:
			    newIf = new IntegratedServiceEngine(ifID);
			    break;				
    
		    case 501:
		    case 502:
		    case 507:
		        newIf = new SerialInterface(ifID);
				break;
		    case 503:
		    case 504:
		    case 532:
		    case 1008:
		        newIf = new Atm(ifID);
				break;
		    case 505:
		        newIf = new BRI(ifID);
				break;

			case 533:
				newIf = new IDSSensor(ifID);
				break;

			case 534:
				newIf = new CableModem(ifID);
				break;

			case 1002:
				newIf = new Tunnel(ifID);
				break;

			case 1003:
			    newIf = new Loopback(ifID);
				break;
			case 1001:
			    newIf = new Dialer(ifID);
				break;
			case 1009:
			    newIf = new Async(ifID);
				break;
			case 1006:
			    newIf = new Null(ifID);
				break;
			case 1005: 
			    // When the command has a "type" key, the vtType value picks the tunnel or ethernet
			    // template class and any other value falls back to the serial class; without the
			    // key the serial class is used.
			    if(cmd.containsKey("type")) {
    			    if(cmd.getValue("vtType").equals("tunnel")) {
    			        newIf = new TunnelVirtualTemplate(ifID);
    			    } else if(cmd.getValue("vtType").equals("ethernet")) {
                        newIf = new EthernetVirtualTemplate(ifID);
                    } else {
    			        newIf = new SerialVirtualTemplate(ifID);
    			    }
			    } else {
			        newIf = new SerialVirtualTemplate(ifID);
			    }
				break;
			case 1010:
                newIf = new BVI(ifID);
                break;

		    default:
		        newIf = new XDMUnsupportedIf(ifID);
		        break;
		    }
		}
        //must assign flags BEFORE populate.
        //cuz we use those flags later in populate
        AssignFeatureSupportedFlagsFromDict(newIf);

        Log log = Log.getLog();
        log.debug("Created interface object: " + newIf.getClass().toString()
                            + " from " + ifID.toString());
        return newIf;
    }

    /**
     * Builds a new logical interface of the given type with the lowest free number, but does not
     * store it. Numbering starts at 1 for types 1010 and 1005 and at 0 otherwise. For example, if
     * the IDB has keys for numbers 0 and 1 of a type, number 2 is chosen. Only types 1010, 1001,
     * 1003 and 1002 produce an object; 1005 and every other type return null. The caller must put
     * the result to add it.
     */
    public XDMInterface createNextLogicIf(
        int type /** interface type to add*/)
    {
    	IfID ifID = null;
    	int i = 0;
    	
		//For BVI,Virtual-Template interface 
		//numbering starts from 1 not 0.
		if (type == 1010 
			|| type == 1005 )
			i++;
        while (true) {
            ifID = new IfID(type, -1, -1, i, -1, 0);
            // While unmodified only the IDB is consulted; after a put has set the modified flag,
            // an ID already held in this collection is skipped too.
            if (!isModified() || (this.get(ifID) == null)){
                // If the IDB fetch fails, getIDB returns an empty table, so only the local check
                // limits the number chosen.
                Hashtable idb = getIDB();
                if (!idb.containsKey(ifID.toString())) {
                    break;
                }
            }
            i++;
        }
        
        XDMInterface newIf = null;
        switch (type) {
			case 1010:
				newIf = new BVI(ifID);
				break;
			case 1001:
			    newIf = new Dialer(ifID);
				break;
			case 1003:
			    newIf = new Loopback(ifID);
				break;
			case 1002:
			    newIf = new Tunnel(ifID);
				break;
			case 1005: 
			default:
				newIf = null;
        }
        // setParent links the new object to this collection even though it is not stored in it.
        if (newIf != null) {
        	newIf.setParent(this);
        }

        return (newIf);
    }

    /**
     * Returns the cached deleted sub-interface table, fetching it on the first call. When the
     * fetch throws IOException the trace is printed, nothing is cached and null is returned, so
     * the next call tries again.
     */
    Hashtable getDeleteds() {

    	if ( _deleteds == null ) {

			DeviceBase dev = (DeviceBase) getDevice();
			try {
				_deleteds =
					XDMDiscovery.getDeletedSubif(dev.getDevInfoBase().getComm());
			} catch (IOException e) {
				e.printStackTrace();
			}

    	}

    	return(_deleteds);
    }

    /**
     * Collects each distinct top-level type code as an Integer, in the order first met;
     * sub-interfaces are not examined. The duplicate test scans the result linearly, so cost grows
     * with types times interfaces.
     */
    public Vector getExistingIfTypes() {
        Vector types = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterface item = (XDMInterface)e.nextElement();

           int type = item.getIfID().getType();
           boolean newType = true;
            for(int i=0;i<types.size(); i++){
                Integer element = (Integer)types.elementAt(i);
                if (element.intValue() == type) {
                    newType = false;
                    break;
                }
            }
            if(newType )
                types.addElement( new Integer(type));
        }
        return types;
    }

    /**
     * Returns every interface, main or sub, whose getFWDir equals dir; a main interface comes
     * before its own sub-interfaces, and mains follow hash enumeration order.
     */
    public Vector getFWIfs(int dir) {
        Vector newList = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();

			if (item.getFWDir() == dir)
				newList.addElement(item);

			XDMInterface mainIf = (XDMInterface)item;
			if (mainIf.isSubInterfaceExist()) {
				XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
				Enumeration se = subIfs.elements();
				while (se.hasMoreElements()) {
					XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
					if (sif.getFWDir() == dir)
						newList.addElement(sif);
					}
				}
        }
        return (newList);
	}
	
	/**
	 * Labels of configured interfaces that support the feature, sorted by IfID through
	 * getIfCompositeStrings.
	 */
	public Vector getFeatureSupportedIfStrings(int feature) {

		return(getIfCompositeStrings(true, feature, false));
	}

	/**
	 * Same filtering, but unconfigured interfaces are listed as well.
	 */
	public Vector getFeatureSupportedIfStringsWOCheckingConfig(int feature) {

		return(getIfCompositeStrings(true, feature, true));
	}

	/**
	 * Returns main and sub-interfaces whose isSupported reports the feature. Unlike the label
	 * methods, this list is unsorted, keeps unsupported and logically bound interfaces, and keeps
	 * a main interface even when it has sub-interfaces.
	 */
	public Vector getFeatureSupportedIfs(int feature) {
		Vector newList = new Vector(); 
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();

			if (item.isSupported(feature))
				newList.addElement(item);

			XDMInterface mainIf = (XDMInterface)item;
			if (mainIf.isSubInterfaceExist()) {
				XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
				Enumeration se = subIfs.elements();
				while (se.hasMoreElements()) {
					XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
					if (sif.isSupported(feature))
						newList.addElement(sif);
				}
			}
		}
		return(newList);
	}

    /**
     * Returns the index of the first interface command whose action fits the request: action code
     * 2 when noCmd is true, any other action when false; a null config or no match gives -1. Names
     * compare case-insensitively. For example, [hostname, interface with action 2, interface with
     * another action] gives 1 for noCmd true and 2 for false.
     */
    public int getFirstCmdPosition ( String module,
                                 ConfigValues config, 
                                 boolean noCmd )
    {
        int ret = -1;
        if (config == null)
            return ret;

        CmdValues cmd;
        String name;
        int size = config.numCmds();
        for (int i = 0; i < size; i++) {
            cmd = config.getCmdValues(i);
            name = cmd.getCmdName();
            if (name.equalsIgnoreCase("interface")){
                if (cmd.getAction() == 2 && noCmd ||
                    cmd.getAction() != 2 && !noCmd) {
                        ret = i;
                        break;
                }
            }
        }
        return ret;
    }

	/**
	 * Lazily fetches the IDB table from the device's command service. On IOException it prints the
	 * trace and returns a fresh empty table without caching it, so callers see no taken IDs and
	 * the next call retries.
	 */
	Hashtable getIDB() {

    	if ( _idb == null ) {

			DeviceBase dev = (DeviceBase) getDevice();
			try {
				_idb = XDMDiscovery.getIDB(dev.getDevInfoBase().getComm());
			} catch (IOException e) {
				e.printStackTrace();
				return(new Hashtable());
			}

    	}

    	return(_idb);
    }

    /**
     * Returns the first interface, main or sub, whose address passes isStaticIpMatch, testing each
     * main before its sub-interfaces; interfaces without an IfIPAddress are passed over, and a
     * null address or no match gives null.
     */
    public XDMInterfaceBase getIfByIP(IPAddress address) {

        if (address == null) return (null);
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();

            IfIPAddress ifIPAddress = item.getIpAddr();

            if ( ifIPAddress != null ) {
				if ( ifIPAddress.isStaticIpMatch(address) )
					return(item);
            }

            XDMInterface mainIf = (XDMInterface)item;
            if (mainIf.isSubInterfaceExist()) {
                XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
                Enumeration se = subIfs.elements();
                while (se.hasMoreElements()) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    ifIPAddress = sif.getIpAddr();

		            if ( ifIPAddress != null ) {
			            if ( ifIPAddress.isStaticIpMatch(address) )
			                return sif;
		            }
                }
            }
        }

        return null;
    }

	/** Returns interface whose IP address matches address / mask. */ 
	public XDMInterfaceBase getIfByIPSubnet(IPAddress address, Netmask mask) {

		// A null address or mask gives null without searching; otherwise the first subnet match
		// wins, main before its subs, as in getIfByIP.
		if ( address == null || mask == null )
			return(null);
	
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
	
			IfIPAddress ifIPAddress = item.getIpAddr();
	
			if ( ifIPAddress != null ) {
	
				if ( ifIPAddress.isStaticIpSubnetMatch(address, mask) )
					return(item);
	
			}
	
			XDMInterface mainIf = (XDMInterface)item;
	
			if ( mainIf.isSubInterfaceExist() ) {
				XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
				Enumeration se = subIfs.elements();
				while (se.hasMoreElements()) {
					XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
					ifIPAddress = sif.getIpAddr();
				
					if ( ifIPAddress != null ) {
	
						if ( ifIPAddress.isStaticIpSubnetMatch(address, mask) )
							return(sif);
	
					}
				}
			}
		}
	
		return(null);
	}

    /** Gets list of interface names including all sub-interfaces. */
    public Vector getIfCompositeStrings() {
        // Lists every interface regardless of feature support or configuration state.
        return getIfCompositeStrings(false, 0, true);
    }

    /**
     * @param checkFeature if true, only list those interfaces support feature
     * @param feature ID of feature to match
     * @param includeUnconfigured if true, also list interfaces that are not configured
     * @return vector of string in @code{<intf>}{@code{ (<desc>)}}.
     */
    private Vector getIfCompositeStrings(boolean checkFeature, int feature, boolean includeUnconfigured) {

        Vector ret = new Vector();

        // Labels follow IfID order from getSortedIfs, which holds main and sub-interfaces in one
        // sorted list.
        Vector ifs = getSortedIfs();

        // Maps each logical interface's IfID to the interfaces bound to it; a main interface's
        // label is built from the list stored under its own ID.
        Hashtable ht = getLogicalPhysicalAssociations();
		// A throwaway XDMSubInterface supplies the exact class name, so only objects of that plain
		// class, not its subclasses, take the second branch together with XDMUnsupportedIf.
		XDMSubInterface dummySubIf = new XDMSubInterface(null, null);
		String cnSubIf = dummySubIf.getClass().getName();
        Enumeration e = ifs.elements();
        while (e.hasMoreElements()) {
			XDMInterfaceBase item = (XDMInterfaceBase) e.nextElement();
            IfID ifid = item.getIfID();
            if (!(item instanceof XDMUnsupportedIf) &&
                !item.getClass().getName().equals(cnSubIf)) {
                    // Skipped here: interfaces lacking the feature when checking, unconfigured
                    // ones unless included, and interfaces bound to a logical interface, which are
                    // passed to that logical interface's getLabel instead.
                    if (checkFeature && !item.checkIsSupportedWithoutDetectAll(feature) ||
                        !includeUnconfigured && !item.isConfigured() ||
                        item.getLogicalIf() != null)
                    {
                            continue;
                    }
                    if (ifid.isSubInterface()) {
                            ret.addElement(ifid.toString());
                    } else {
                            XDMInterface mainIf = (XDMInterface)item;
                            // A main interface that has sub-interfaces gets no label of its own;
                            // only its sub-interfaces appear, each as its ID string.
                            if (!mainIf.isSubInterfaceExist()) {
                                    Vector physicals = (Vector)ht.get(mainIf.getIfID());
                                    ret.addElement(item.getLabel(physicals));
                            }
                    }
            } 
            else {
                // Unsupported interfaces and plain sub-interfaces are listed by raw ID string
                // without the configured or logical-binding checks; they are dropped only when
                // checking a feature they lack.
                if (checkFeature && (!checkFeature || !item.checkIsSupportedWithoutDetectAll(feature))) 
                {
                    continue;
                }
                ret.addElement(ifid.toString());
            }
        }

        return(ret);
    }

	/**
	 * Gets the interface object given a composite label; basically a wrapper
	 * around getIfFromString except this strips out any trailing descriptive
	 * string in braces ({ ... }).
	 * @param label the composite label returned from getIfCompositeStrings()
	 * @return the XDMInterfaceBase object or null if not found
	 */
	public XDMInterfaceBase getIfFromCompositeLabel(String label) {

		// Only text before the first " {" is kept, so "Loopback1 {uplink}" becomes "Loopback1"; a
		// label without it is used whole.
		if (label == null || label.length() == 0) {
			return (null);
		}

		String key;
		int index = label.indexOf(" {");
		if (index == -1) {
			key = label;
		} else {
			key = label.substring(0, index);
		}
		return getIfFromString(key);
    }

	/**
	 * Resolves a name against the device hardware configuration and returns the stored object, or
	 * null when parsing yields null or nothing matches. A sub-interface is found in two steps: its
	 * main ID is rebuilt with sub number 0 and fetched from this collection, then the main's
	 * sub-interface collection is searched by getSubIfID.
	 */
	public XDMInterfaceBase getIfFromString(String name) {
		XDMInterfaceBase ret = null;
		DeviceBase dev = (DeviceBase) getDevice();
		IfID ifID =
			IfID.fromString(name, dev.getDevInfoBase().getHWConfig());
        if (ifID != null) {
			if ( ifID.isSubInterface() ) {
			    IfID mainID = null;
			    // Type 0 IDs carry their name in getUnsupportIfStr, so the main ID is rebuilt from
			    // that string instead of from the type code.
			    if(ifID.getType() == 0)
			        mainID = new IfID(ifID.getUnsupportIfStr(), ifID.getSlot(), ifID.getModuleSlot(), ifID.getPort(), ifID.getChannel(), 0);
			    else
				    mainID = new IfID(ifID.getType(), ifID.getSlot(), ifID.getModuleSlot(), ifID.getPort(), ifID.getChannel(), 0);
				XDMInterface mainIf = (XDMInterface) get(mainID);

				if ( mainIf != null ) {

					XDMSubInterfaces sifs = mainIf.getSubInterfaces();

					if ( sifs != null )
						ret = (XDMInterfaceBase) sifs.get(ifID.getSubIfID());

				}

			} else {
				ret = (XDMInterfaceBase) get(ifID);
			}
		}

        return ret;
    }

    /**
     * Looks the interface's ID string up in the device backup's collection: absent, or a null
     * argument, gives IF_STAT_NO_ON_DEVICE, and present gives one of the two shutdown states
     * according to isShutdown.
     */
    public int getIfObjStat(XDMInterfaceBase intface) {
		int ret = IF_STAT_NO_ON_DEVICE;
		if ( intface != null ) {
			DeviceBase dev = (DeviceBase)getDevice();
            XDMInterfaceBase bIf =
				dev.getBackup().getIfs().getIfFromString(intface.getIfID().toString());
            if ( bIf != null ) {
                ret = bIf.isShutdown() ? IF_STAT_ON_DEVICE_SHUTDOWN :  IF_STAT_ON_DEVICE_NO_SHUTDONW;
	        }
		}
		return ret;
    }

    /**
     * Flattens the collection into one vector, each main interface followed by its sub-interfaces,
     * mains in hash enumeration order. It tests getSubInterfaces for null rather than calling
     * isSubInterfaceExist.
     */
    public Vector getIfs() {
		Vector ret = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
			ret.addElement(item);
			XDMInterface mainIf = (XDMInterface)item;
			XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
			if ( subIfs != null ) {
				Enumeration se = subIfs.elements();
				while (se.hasMoreElements()) {
					XDMInterfaceBase sif = (XDMInterfaceBase) se.nextElement();
					ret.addElement(sif);
				}
			}
        }
        return ret;
    }

    /**
     * Returns interfaces, main or sub, whose isUsing reports the feature value;
     * isFeatureAssociationChanged compares this result with the same call on the backup.
     */
    public Vector getIfs(int feature, String value) {
        Vector newList = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();

			if (item.isUsing(feature, value))
				newList.addElement(item);

			XDMInterface mainIf = (XDMInterface)item;
			if (mainIf.isSubInterfaceExist()) {
				XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
				Enumeration se = subIfs.elements();
				while (se.hasMoreElements()) {
					XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
					if (sif.isUsing(feature, value))
						newList.addElement(sif);
					}
				}
        }
        return (newList);
    }

    /**
     * Collects every subnet match, main and sub, instead of only the first; null arguments return
     * null while no match returns an empty vector.
     */
    public Vector getIfsByIPSubnet(IPAddress address, Netmask mask) {

        if (address == null || mask == null)
			return(null);

		Vector retVal = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();

            IfIPAddress ifIPAddress = item.getIpAddr();

            if ( ifIPAddress != null ) {
				if ( ifIPAddress.isStaticIpSubnetMatch(address, mask) )
					retVal.addElement(item);
            }

            XDMInterface mainIf = (XDMInterface)item;
            if (mainIf.isSubInterfaceExist()) {
                XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
                Enumeration se = subIfs.elements();
                while (se.hasMoreElements()) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    ifIPAddress = sif.getIpAddr();

		            if ( ifIPAddress != null ) {
			            if ( ifIPAddress.isStaticIpSubnetMatch(address, mask) )
			                retVal.addElement(sif);
		            }
                }
            }
        }

        return(retVal);
    }

	/**
	 * Returns interfaces, main or sub, whose getIPUnnumberedIntf equals the given ID by
	 * IfID.equals; a null argument returns null.
	 */
	public Vector getIfsByIPUnnumberedIntf(IfID unnumberedIntf) {

        if (unnumberedIntf == null)
			return(null);

		Vector retVal = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();

            IfIPAddress ifIPAddress = item.getIpAddr();

            if ( ifIPAddress != null ) {
                if (unnumberedIntf.equals(ifIPAddress.getIPUnnumberedIntf()))
                    retVal.addElement(item);
            }

            XDMInterface mainIf = (XDMInterface)item;
            if (mainIf.isSubInterfaceExist()) {
                XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
                Enumeration se = subIfs.elements();
                while (se.hasMoreElements()) {
                    XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
                    ifIPAddress = sif.getIpAddr();

		            if ( ifIPAddress != null ) {
                        if (unnumberedIntf.equals(ifIPAddress.getIPUnnumberedIntf()))
                            retVal.addElement(sif);
		            }
                }
            }
        }

        return(retVal);
    }
    
    /**
     * Top-level interfaces only, matched on both slot and module slot.
     */
    public Vector getIfsByModule(int slot, int module)
    {
        Vector newList = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterface item = (XDMInterface)e.nextElement();
           if( item.getIfID().getSlot() == slot && item.getIfID().getModuleSlot() == module )
               newList.addElement(item);
        }
        return newList;
    }

    /**
     * Top-level interfaces only; the module slot is ignored.
     */
    public Vector getIfsBySlot(int slot)
    {
        Vector newList = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterface item = (XDMInterface)e.nextElement();
           if( item.getIfID().getSlot() == slot )
               newList.addElement(item);
        }
        return newList;
    }

    /**
     * Top-level interfaces whose type code equals type; getNextDialPoolNumber builds its candidate
     * lists from this.
     */
    public Vector getIfsByType(int type) {
        Vector newList = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterface item = (XDMInterface)e.nextElement();
           if( item.getIfID().getType() == type )
               newList.addElement(item);
        }
        return newList;
    }

	/** Returns array of interface names where profile name used as string. */
	public String[] getInterfacesUsingProfile(String profileName) {

		// A blank or null name returns null, and so does finding no user, so callers must test for
		// null rather than for an empty array. Only type 1002 tunnels and type 1005 templates of
		// tunnel kind are examined, and the name match is exact and case-sensitive.
		if ( profileName == null || profileName.trim().length() == 0 )
			return(null);

		Vector usingIfs = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterface item = (XDMInterface)e.nextElement();
		    switch(item.getIfID().getType()) {
				case 1002:
            		String tnlProfileName = ((Tunnel )item).getProfile();
					if ( tnlProfileName != null
					    && tnlProfileName.equals(profileName) )
							usingIfs.addElement(item.getIfID().toString());
				    break;
				case 1005:
                    if(((VirtualTemplate)item).getType() == VTType.TUNNEL) {
                        tnlProfileName = ((((TunnelVirtualTemplate)item).getTunnelAttributes())).getIPSecProfile();
                        if (tnlProfileName != null
                            && tnlProfileName.equals(profileName) )
                                usingIfs.addElement(item.getIfID().toString());
		            }
		            break;
				
		        default:
		            break;
		    }
        }
		if ( usingIfs.size() == 0 ) return(null);

		String[] retVal = new String[usingIfs.size()];
		usingIfs.copyInto(retVal);
		return(retVal);
	}

	/**
	 * Top-level interfaces whose isWAN is false; getWANIfs returns the complement.
	 */
	public Vector getLANIfs() {
        Vector newList = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
	           XDMInterface item = (XDMInterface)e.nextElement();

			if (!item.isWAN())
				newList.addElement(item);

        }
        return newList;
	}

    /** Returns only the logical interfaces. */
    public Vector getLogicalIfs() {
        Vector newList = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterface item = (XDMInterface)e.nextElement();
           if(item.getIfID().isLogical())
                newList.addElement(item);
        }
        return newList;
    }

	/**
	 * Builds a map from each logical interface's IfID to a vector of the interfaces, main or sub,
	 * whose getLogicalIf returns it; interfaces with no logical interface are left out. Keys are
	 * IfID objects, so lookups depend on IfID equality and hashing.
	 */
	public Hashtable getLogicalPhysicalAssociations() {
		Hashtable ret = new Hashtable();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
            XDMInterfaceBase logical = item.getLogicalIf();
            if (logical != null) {
                Vector list = (Vector)ret.get(logical.getIfID());
                if (list == null) {
                    list = new Vector();
                    ret.put(logical.getIfID(), list);
                }
                list.addElement(item);
            }
			XDMInterface mainIf = (XDMInterface) item;
			XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
			if ( subIfs != null ) {
				Enumeration se = subIfs.elements();
				while (se.hasMoreElements()) {
					XDMInterfaceBase sif = (XDMInterfaceBase) se.nextElement();
		            XDMInterfaceBase logicalSub = sif.getLogicalIf();
		            if (logicalSub != null) {
		                Vector list = (Vector)ret.get(logicalSub.getIfID());
		                if (list == null) {
		                    list = new Vector();
		                    ret.put(logicalSub.getIfID(), list);
	                	}
		                list.addElement(sif);
					}
				}
			}
        }
        return ret;
	}

    /**
     * Top-level interfaces with type 1009, 507 or 508; sub-interfaces are not checked.
     */
    public Vector getLowSpeedInterfaces() {
        Vector result = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterface item = (XDMInterface)e.nextElement();
            int type = item.getIfID().getType();
			if (type == 1009
				|| type == 507
				|| type == 508)
					result.addElement(item);
        }
        return result;
    }

	/**
	 * Picks the lowest dial pool number from 1 to 255 not used by any dialer, by any PVC on an Atm
	 * interface or its sub-interfaces, or by an Ethernet interface of types 1 to 4. A used number
	 * n marks slot n-1, so numbers are expected within 1..255, and -1 means none. For example,
	 * dialers on 1 and 2 and a PVC on 4 give 3. When all 255 are taken the method returns 1.
	 */
	public int getNextDialPoolNumber() {

		Vector ifs = getIfsByType(1001);

		final int max = 255;
		int [] nextDL = new int[max];
		for(int i = 0; i < max; i++) {
			nextDL[i] = 0;
		}
		Enumeration e = ifs.elements();
        while (e.hasMoreElements()) {
            Dialer item = (Dialer)e.nextElement();
			if ( item.getDialPoolNumber() != -1 )
				nextDL[ item.getDialPoolNumber() - 1 ] = 1;
        }

		// Verify that each atm and each atm pvc is not used either
		ifs = getIfsByType(503);
		// Types 503, 504 and 532 are merged into one list whose members are cast to Atm.
		Vector ifs2 = getIfsByType(504);
		for(int i = 0; i < ifs2.size(); i++) {
			ifs.addElement(ifs2.elementAt(i));
		}
		ifs2 = getIfsByType(532);
		for(int i = 0; i < ifs2.size(); i++) {
			ifs.addElement(ifs2.elementAt(i));
		}
		
		e = ifs.elements();
        while (e.hasMoreElements()) {
            Atm item = (Atm)e.nextElement();
			PvcCollection pvcs = item.getPvcs();
			Enumeration en = pvcs.elements();
        	while (en.hasMoreElements()) {
           	 	Pvc pvc = (Pvc)en.nextElement();
				if ( pvc.getDialPoolNumber() != -1 )
					nextDL[ pvc.getDialPoolNumber() - 1 ] = 1;
       		}

			// Sub-interfaces of these Atm objects are cast to AtmSubInterface to reach their PVCs.
			XDMSubInterfaces si = item.getSubInterfaces();
			Enumeration e2 = si.elements();
        	while (e2.hasMoreElements()) {
           	 	AtmSubInterface asub = (AtmSubInterface)e2.nextElement();
				PvcCollection pvcs2 = asub.getPvcs();
				Enumeration en1 = pvcs2.elements();
		        while (en1.hasMoreElements()) {
		           	 Pvc pvc = (Pvc)en1.nextElement();
					if ( pvc.getDialPoolNumber() != -1 )
						nextDL[ pvc.getDialPoolNumber() - 1 ] = 1;
		        }
        	}
        }

		// Verify which ethernet interfaces have a dial pool in use
		ifs = getIfsByType(1);
		ifs2 = getIfsByType(2);
		for(int i = 0; i < ifs2.size(); i++) {
			ifs.addElement(ifs2.elementAt(i));
		}
		ifs2 = getIfsByType(3);
		for(int i = 0; i < ifs2.size(); i++) {
			ifs.addElement(ifs2.elementAt(i));
		}
		ifs2 = getIfsByType(4);
		for(int i = 0; i < ifs2.size(); i++) {
			ifs.addElement(ifs2.elementAt(i));
		}
		
		e = ifs.elements();
        while (e.hasMoreElements()) {
            Ethernet item = (Ethernet)e.nextElement();
			if ( item.getDialPoolNumber() != -1 )
				nextDL[ item.getDialPoolNumber() - 1 ] = 1;
		}

		// A zero in slot i means pool number i+1 is free.
		for(int i=0; i<max; i++) {
			if (nextDL[i] == 0)
				return(i + 1);
		}

		return(1);
	}

    /**
     * Works like createNextLogicIf for type 1005 numbered from 1: it takes the lowest number free
     * in the IDB, and locally once modified, then builds a tunnel or serial template. Any other
     * VTType gives null. The parent is set but the object is not stored.
     */
    public VirtualTemplate getNextVT(VTType type) {

    	IfID ifID = null;
    	int i = 1;
        while (true) {
            ifID = new IfID(1005, -1, -1, i, -1, 0);
            if (!isModified() || (this.get(ifID) == null)){
                Hashtable idb = getIDB();
                if (!idb.containsKey(ifID.toString())) {
                    break;
                }
            }
            i++;
        }
         
        VirtualTemplate tvt = null;
        if(type == VTType.TUNNEL) {
            tvt = new TunnelVirtualTemplate(ifID);
        } else if(type == VTType.SERIAL){
            tvt = new SerialVirtualTemplate(ifID);
        }
        
        if (tvt != null) {
        	tvt.setParent(this);
        }

        return (tvt);
    }

    public Vector getPhysicalIfs() {
        Vector newList = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
           XDMInterface item = (XDMInterface)e.nextElement();
           if(!item.getIfID().isLogical())
               newList.addElement(item);
        }
        return newList;
    }

    /**
     * Returns all interfaces, main and sub, ordered by IfID.compare through insert2SortedVector.
     * While the collection is unmodified the result is cached and the same vector is handed back
     * on later calls, so callers must not change it; once modified, the list is rebuilt on every
     * call and not cached.
     */
    public Vector getSortedIfs() {
        if(!isModified() && _sortedIfsBeforeModification != null)
            return _sortedIfsBeforeModification;
        Vector ret = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
			XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
			insert2SortedVector(ret, item);

			XDMInterface mainIf = (XDMInterface)item;
			XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
			if ( subIfs != null ) {
				Enumeration se = subIfs.elements();
				while (se.hasMoreElements()) {
					XDMInterfaceBase sif = (XDMInterfaceBase)se.nextElement();
					insert2SortedVector(ret, sif);
				}
			}
        }
        if(!isModified())
            _sortedIfsBeforeModification = ret;
        return ret;
    }

	public Vector getSupportedIfs() {
		Vector newList = new Vector();
		Enumeration e = elements();
		while (e.hasMoreElements()) {
		   XDMInterface item = (XDMInterface)e.nextElement();
		   if (item.getIfID().isSupported())
			   newList.addElement(item);
		}
		return newList;
	}
	
	//Returns all sorted interfaces except Null and switch port interfaces
	public Vector getSupportedPassiveIntfsforDynRting() {
		Vector ret = new Vector();
		
		Vector sortedIfs = getSortedIfs();
		int len = sortedIfs.size();
		for(int i=0; i<len; i++) {
			XDMInterfaceBase ifbase = (XDMInterfaceBase)sortedIfs.elementAt(i);
			if(ifbase.getIfID().getType() != 1006 
				&& ifbase.getIfID().getType() != 5
				&& ifbase.getIfID().getType() != 6)
					ret.addElement(ifbase);
		}
		return ret;
	}

	/**
	 * Defaults to context 100, which lists only static or unnumbered interfaces.
	 */
	public Vector getSupportedTunnelSourceIfs() {
		return (getSupportedTunnelSourceIfs(100));
	}
	
	/**
	 * Returns composite labels of interfaces usable as a tunnel source in a given context.
	 * Candidates come from all labels, configured or not; types 1006, 1003 and 1002, bridge-group
	 * members, channel-group Ethernet members and interfaces with no IfIPAddress are dropped.
	 * Context 0 keeps static or unnumbered ones, context 2 first adds dynamic or negotiated ones
	 * and then static or unnumbered ones, and any other context yields nothing.
	 */
	public Vector getSupportedTunnelSourceIfs(int nContext) {
		Vector newList = new Vector();
		Vector allIfs = getIfCompositeStrings();
		int len = allIfs.size();
		
		for(int i=0; i<len; i++) {
			String intfCompName = (String)allIfs.elementAt(i);
			XDMInterfaceBase item = getIfFromCompositeLabel(intfCompName);
			
			// skip interfaces that cannot be tunnel src
			if(item.getIfID().getType() == 1006 
				|| item.getIfID().getType() == 1003
				|| item.getBridgeGroup() > 0
				|| item.getIfID().getType() == 1002 )
					continue;
			
			// skip channel-group configured members
			if( item instanceof Ethernet) {
				Ethernet eth = (Ethernet)item;
				if(eth.isChannelGroupConfigured())
					continue;
			}
			// list interfaces according to their address type and nContext
			IfIPAddress ip = item.getIpAddr();
			if (ip != null) {
				// Cases 0 and 2 break to the static/unnumbered test after the switch, while case
				// 100 and default use continue to bypass it.
				switch (nContext) {
					case 0:
						break;
					case 2: // negotiated/dynamic addresses, plus static/unnumbered below
						if (IPAddressType.DYNAMIC == ip.getIPAddressType()
							|| IPAddressType.NEGOTIATED == ip.getIPAddressType()) {
							newList.addElement(intfCompName);
						}
						break;
					case 100: // static page
						if (!ip.isStatic() && !ip.isIPUnnumbered())
							continue;
							
						newList.addElement(intfCompName);
						continue;
					default:
						continue;
				}
				if (ip.isStatic() || ip.isIPUnnumbered()) { // static or unnumbered IP

					newList.addElement(intfCompName);
				} else if(item.getIpAddr().isIPUnnumbered()) { // In case of unnumbered check parent has static IP
					XDMInterfaceBase unnumberedintf = (XDMInterfaceBase)get(ip.getIPUnnumberedIntf());
					IfIPAddress unnumberedipaddr = unnumberedintf.getIpAddr();
					if(unnumberedipaddr !=null && unnumberedipaddr.getIPAddressType() == IPAddressType.STATIC)
						newList.addElement(intfCompName);
				}
			}
		}

        return newList;
	}

	/** Finds all tunnels configured with src as specified by intf.
	 * @param intf interface configured as source of tunnel
	 * @return vector of Tunnel interfaces or empty if no tunnels configured
	 */
	public Vector getTunnelIfsBySrc(XDMInterfaceBase intf) {
		
		Vector retVal = new Vector();
		if(intf == null) {
			return retVal;
		}
		
		IfID ifId = intf.getIfID();
		IfIPAddress ipAddr = intf.getIpAddr();
		IPAddress ip = null;
		
		// Only address type values 1 and 3 give an address to compare with IP-based tunnel
		// sources: value 1 uses the interface's own address, value 3 the one from
		// getIPUnnumIntfIPAddress. With any other type, or no IfIPAddress, only name-based sources
		// can match.
		if(ipAddr != null) {
			if(ipAddr.getIPAddressType().getValue() == 1) {
				ip = ipAddr.getIPAddress();
			} else if (ipAddr.getIPAddressType().getValue() == 3) {
				ip = ipAddr.getIPUnnumIntfIPAddress();			
			}
		}
		
		Vector tunnels = getIfsByType(1002);

		for (int i = 0; i < tunnels.size(); i++) {
			Tunnel tun = (Tunnel)tunnels.elementAt(i);
			IfIdentity tunSrc = tun.getSource();
			if (tunSrc == null) {
				continue;
			}
			// A tunnel source is either an interface name, compared by IfID, or an IP address,
			// compared with the address chosen above; tunnels without a source were skipped.
			if (tunSrc.isIfName()) {
				IfID tunSrcIntf = tunSrc.getIf();
				if(ifId.equals(tunSrcIntf))
					retVal.addElement(tun);
			} else {
				IPAddress tunSrcIp = tunSrc.getIpAddress();
				if(ip != null && ip.equals(tunSrcIp))
					retVal.addElement(tun);
			}
		}
		return retVal;
	}

	public Vector getWANIfs() {
        Vector newList = new Vector();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            XDMInterface item = (XDMInterface)e.nextElement();
           if(item.isWAN())
               newList.addElement(item);
        }
        return newList;
	}

	/**
	 * Inserts item into v, already ordered by IfID.compare, keeping that order; the search treats
	 * a compare result of 1 as the probed element sorting after item. It halves the begin..end
	 * range until one or two candidates remain, compares with them, and inserts after the last
	 * probed element when it gave -1, otherwise at its index. Trace: v=[A,C,E], item D: probe
	 * index 1 (C gives -1) sets begin=1; with begin+1==end, C gives -1 so E at 2 gives 1; D goes
	 * in at 2. An empty v inserts at 0.
	 */
	private void insert2SortedVector(Vector v, XDMInterfaceBase item) {

		// binary search for the insert position
		int ind = 0;
		int begin = 0;
		int end = v.size() - 1;
		int res = 0;
		XDMInterfaceBase element = null;

		while (begin <= end) {
			if (begin == end) {
				element = (XDMInterfaceBase) v.elementAt(begin);
                res = element.getIfID().compare(item.getIfID());
                break;
            }
            else if (begin + 1 != end) {

	            // The midpoint becomes the new begin or end instead of stepping past it, so the
	            // range shrinks until the adjacent or single-element cases end the search.
	            ind = (end + begin) >> 1;

	            element = (XDMInterfaceBase) v.elementAt(ind);
                res = element.getIfID().compare(item.getIfID());
				if (res == 1) {
					end = ind;
				}
				else {
					begin = ind;
				}
            }
            else {
				ind = begin;
				element = (XDMInterfaceBase) v.elementAt(begin);
                res = element.getIfID().compare(item.getIfID());
                if (res != 1) {
                	ind = end;
                    element = (XDMInterfaceBase) v.elementAt(end);
                	res = element.getIfID().compare(item.getIfID());
                }
				break;
            }
        }

        // A result of -1 means the last probed element sorts before item, so item goes just after
        // it; for example, appending F to [A,C,E] ends with E giving -1 at index 2 and inserts at
        // 3.
        if (res == -1)
            ind++;
        v.insertElementAt(item, ind);
	}

	/**
	 * Reports whether the set of interfaces using a feature value differs between this collection
	 * and the device backup. Different counts answer true at once; otherwise each current
	 * interface needs an ID string, compared case-insensitively, in the backup list. Every check
	 * scans the whole backup list, so cost is quadratic in the list size.
	 */
	public boolean isFeatureAssociationChanged(int feature, String value) {
		DeviceBase dev = (DeviceBase) getDevice();
        Vector cur = getIfs(feature, value);
        Vector old = dev.getBackup().getIfs().getIfs(feature, value);
        if (cur.size() != old.size()) return true;
        Enumeration e = cur.elements();
        while (e.hasMoreElements()) {
			XDMInterfaceBase curItem = (XDMInterfaceBase)e.nextElement();
			boolean found = false;
            Enumeration eOld = old.elements();
            while (eOld.hasMoreElements()) {
				XDMInterfaceBase oldItem = (XDMInterfaceBase)eOld.nextElement();
                if(curItem.getIfID().toString().equalsIgnoreCase(oldItem.getIfID().toString())){
                    found = true;
                    break;
                }
            }
            if (!found) return true;
        }
        return false;
	}

	/**
	 * True when the backup collection holds an interface with the same ID string; a null argument
	 * gives false.
	 */
	public boolean isIfOnDevice(XDMInterfaceBase intface) {
		boolean ret = false;
		if ( intface!= null ) {
			DeviceBase dev = (DeviceBase)getDevice();
			ret = (dev.getBackup().getIfs()).getIfFromString(intface.getIfID().toString()) != null;
		}
		return ret;
	}
	
	/**
	 * Decides whether a switch-port slot and module is a real switch port. A value already stored
	 * on the device object for the packed key is returned directly. Otherwise the interface is
	 * entered in config mode and "switchport ?" is sent; output containing "unrecognized", or
	 * status 2 on that second response, means not real. A command service exception prints the
	 * trace and answers true. The result is not stored here; createIfFromCmd records it.
	 */
	public boolean isRealSwitchPort(IfID ifid)
	{
	    DeviceBase dev = (DeviceBase)getDevice();
	    int packedValue = EthernetSwitchPort.pack(ifid.getSlot(),ifid.getModuleSlot());
	    Boolean b = dev.getSwitchPort(packedValue);
	    if(b != null)
	        return b.booleanValue();
	        
	    String ifStr = ifid.toString();
	    String cmds[] = {
	    	"interface " + ifStr, 
            " switchport ?",
            " exit"
                    };
        IOSCmdService cmdsvc = dev.getDevInfoBase().getComm();
        try {
            IOSCmdResponse resp[] = cmdsvc.config(cmds);
            boolean isFake = (resp[1].getOutput().toLowerCase().indexOf("unrecognized") != -1) ||
                resp[1].getStatus() == 2;
			Log.getLog().debug("isRealSwitchPort " + ifStr + "? " + (!isFake));
            return !isFake;
        } catch (IOSCmdServiceException cse) {
            cse.printStackTrace();
            return true;
        }
	}

    /** Checks if given VLAN ID number is already in use. */
    public boolean isVlanInUse(int vlan) {
        // VLAN interfaces are keyed by type 1007 with the VLAN number in the port position, so
        // only top-level VLAN interfaces already put here are found.
        IfID ifid = new IfID(1007, -1, -1, vlan, -1, 0);
        XDMInterfaceBase intf = (XDMInterfaceBase) get(ifid);
        return (intf != null);
    }

	/**
	* Reconstructs interfaces from given configuration values.
	*
	* @param config containing "interface" command(s)
	*
	* @throws XDMException where there is a problem with object mixing up those
	*         that should be the top-level interfaces vs. the sub-interfaces.
	*/
	public void populate(
		ConfigValues config, /** contains interface directives */
		CmdValues cmdVal)
			throws XDMException, CliGPBException
	{
		Log log = Log.getLog();

		XDMInterface mainIf = null;

		// First pass over commands matched by the ifname key, in configuration order. Each
		// sub-interface attaches to the last main interface created before it in this pass; a
		// sub-interface with none before it throws XDMException code 2.
		ConfigValues ifCVs = config.getCmds("interface", "ifname", ".*", false);
		if ( ifCVs != null ) {

		    for(int i=0; i<ifCVs.numCmds(); i++) {
			    CmdValues cmd = ifCVs.getCmdValues(i);
			    XDMInterfaceBase newIf = createIfFromCmd(cmd);
			    if ( newIf != null ) {


			        if (newIf.getIfID().isSubInterface()) {
			            XDMSubInterface subIf = (XDMSubInterface)newIf;

						if ( mainIf == null ) {
					        throw new XDMException(2, this);
						}

						XDMSubInterfaces sifs = mainIf.getSubInterfaces();
					    // A main interface without a sub-interface collection cannot own
					    // sub-interfaces, so this one is logged and dropped instead of failing the
					    // whole parse.
					    if ( sifs == null ) {
							log.error("Found sub interface belong to " +
					        	"an interface that does not support sub interfacing. "+
					        	"This sub IF will be ignored");
					    } else {
                            subIf.setMainInterface(mainIf);
					        sifs.put(subIf);
					        subIf.populate(config, cmd);
					    }

			        } else {
			            // The new main interface becomes the attach point for following
			            // sub-interfaces and is stored before its own populate reads the
			            // configuration.
			            mainIf = (XDMInterface)newIf;
			            this.put(mainIf);
			            mainIf.populate(config, cmd);
			        }

			    }
			}
		}

		// Second pass over commands named through strIfName, the fallback createIfFromCmd uses
		// when ifname is empty. mainIf is reset so sub-interfaces here attach only to main
		// interfaces from this pass, not to the last one of the first pass.
		ConfigValues unknowns = config.getCmds(
								"interface", "strIfName", ".*", false);
		if (unknowns != null) {

			mainIf = null;

			for(int i=0; i<unknowns.numCmds(); i++) {

				CmdValues cmd = unknowns.getCmdValues(i);
			    XDMInterfaceBase newIf = createIfFromCmd(cmd);
			    if (newIf.getIfID().isSubInterface()) {
			        XDMSubInterface subIf = (XDMSubInterface)newIf;

					if ( mainIf == null ) {
				        throw new XDMException(2, this);
					}

					XDMSubInterfaces sifs = mainIf.getSubInterfaces();
				    if ( sifs == null ) {
						log.error("Found sub interface belong to " +
				        	"an interface that does not support sub interfacing. "+
				        	"This sub IF will be ignored");
				    } else {
                        subIf.setMainInterface(mainIf);
				        sifs.put(subIf);
				        subIf.populate(config, cmd);
				    }

			    } else {
			        mainIf = (XDMInterface)newIf;
			        this.put(newIf);
			        newIf.populate(config, cmd);
			    }
			}

		}
	}

    /**
     * Every put sets the modified flag, which stops getSortedIfs from caching and makes the number
     * pickers also check this collection. Entries are keyed by the interface's IfID; a null
     * interface throws XDMException code 4.
     */
    public synchronized XDMObject put(XDMInterfaceBase newIf)
        throws XDMException
    {
        if (newIf == null) {
            throw new XDMException(4);
        }
        setModified();
        return super.put(newIf.getIfID(), newIf);
    }

    /**
     * Removes only logical interfaces; for a physical one nothing changes and null is returned, as
     * for an unknown key. On removal the inbound and outbound access groups get a null ACL
     * category and the device's static routes for that interface ID are removed; the removed
     * interface is returned.
     */
    public synchronized Object remove(Object key) {
        XDMInterfaceBase item = (XDMInterfaceBase)get(key);
        if (item != null) {
            if (item.getIfID().isLogical()) {
                Object obj = super.remove(key);
                if(obj != null) {
                    XDMInterfaceBase intface = (XDMInterfaceBase)obj;
                    intface.setACLCategory(null, intface.getIpAccessGroupIn());
                    intface.setACLCategory(null, intface.getIpAccessGroupOut());
                    DeviceBase dev = (DeviceBase)getDevice();
                    StaticRouteVector sRoutes = dev.getStaticRoutes();
                    sRoutes.removeEntries(intface.getIfID());
                }
            } else {
                item = null;
            }
        }
        return item;
    }

    /**
     * Drops the cached IDB, deleted sub-interface table and sorted list, so the next getIDB or
     * getDeleteds queries the device again and getSortedIfs rebuilds, then clears the base class's
     * modified flag.
     */
    public void resetModifiedFlag() {
        _idb = null;
        _deleteds = null;
        _sortedIfsBeforeModification = null; 
        super.resetModifiedFlag();
    }

	/** Sets the feature support flag from the dictionary's "yes"/"no" value. */
	private void setAttrFlagFromDict(
		XDMInterfaceBase newIf,
		int index, 
		Hashtable attrs,
		String key)
	{
		// Only the exact values "yes" and "no" write a flag, as 1 and 0; any other value, or a
		// missing key, leaves it unchanged.
		String value = (String)attrs.get(key);
		if ( value != null ) {
			if ( value.equals("yes") )
				newIf.setSupport(index, 1);
			else if ( value.equals("no") )
				newIf.setSupport(index, 0);
		}
	}

	/**
	 * Sets the shutdown state of the matching interface in the device backup, found by ID string,
	 * so later getIfObjStat calls report it; a null argument or an interface absent from the
	 * backup changes nothing.
	 */
	void setShutdownInBackup(XDMInterfaceBase intface, boolean flag) {
		if ( intface!= null ) {
			DeviceBase dev = (DeviceBase)getDevice();
			XDMInterfaceBase backupIf =
				dev.getBackup().getIfs().getIfFromString(intface.getIfID().toString());
			if ( backupIf != null )
				backupIf.shutdown(flag);
		}
	}

}
