/*
 * Keeps the numbered BridgeGroup objects in a hash collection keyed by Integer group number,
 * together with a device-wide bridging mode of NONE, CRB or IRB. populate resets the mode and
 * rebuilds it and the groups from the parsed bridge commands, creating each group on first sight
 * and feeding later commands for the same number to that object. generateDelta runs the
 * collection's own delta first, then places mode commands ahead of what is already collected. The
 * interface queries walk the device's interfaces and each one's subinterfaces, matching on bridge
 * group number.
 */
package com.cisco.xdm.data.bridging;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.data.interfaces.XDMInterface;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;
import com.cisco.xdm.data.interfaces.XDMSubInterfaces;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents the global bridge containing a collection of bridge groups.
 */
public class Bridging extends XDMHashCollection {

    public static final int BRIDGING_NONE = 0;
    public static final int BRIDGING_CRB = 1;
    public static final int BRIDGING_IRB = 2;


    private int _type = BRIDGING_NONE;
    private static final String KEY_BRIDGING = "BRIDGING";

    private static final String KEY_NUMBER = "NUMBER";
    private static final String KEY_PROTOCOL = "PROT";    
    private static final String KEY_ROUTE = "ROUT";
    
    private static final String KEY_BRIDGE = "bridge";
    private static final String KEY_IRB = "irb";
    private static final String KEY_CRB = "crb";

    public Bridging(XDMObject parent) {
        super(parent);
    }

    public void generateDelta(XDMObject backup, ConfigValues values) 
	throws XDMException {
        Bridging bObj = (Bridging)backup;

	super.generateDelta(backup, values);
	generateType(bObj,values);
    }

    /**
     * Both IRB commands go in at index 0, so with a CRB backup the crb command, inserted second,
     * ends up first, ahead of bridge irb and of everything super.generateDelta added; e.g. CRB to
     * IRB yields the action-2 crb command, then irb, then the rest. A move to CRB emits nothing,
     * and IRB to NONE appends the action-2 irb command at the end.
     */
    private void generateType(Bridging bObj,ConfigValues values) {
	if(bObj._type==_type) {
	    return;
	}

	if (_type == BRIDGING_CRB) {
	    // no command is generated for crb
	    return;
	}
	
	if (_type == BRIDGING_IRB) {
	    CmdValues cmd = new CmdValues(KEY_BRIDGE);
	    cmd.addValue(KEY_BRIDGING,KEY_IRB);
	    values.insertCmdValues(cmd,0);

	    /*remove bridge crb*/
	    if(bObj._type==BRIDGING_CRB) {
		cmd = new CmdValues(KEY_BRIDGE);
		cmd.addValue(KEY_BRIDGING,KEY_CRB);
		cmd.setAction(2);
		values.insertCmdValues(cmd,0);
	    }
	    
	} else if (_type == BRIDGING_NONE){
	    /*remove bridge irb*/
	    if(bObj._type==BRIDGING_IRB) {
		CmdValues cmd = new CmdValues(KEY_BRIDGE);
		cmd.addValue(KEY_BRIDGING,KEY_IRB);
		cmd.setAction(2);
		values.addCmdValues(cmd);
	    }
	}	    	
    }
    
    /**
     * Wraps num in an Integer because put(BridgeGroup) stores groups under the Integer form of
     * their ID.
     */
    public BridgeGroup get(int num) {
	return (BridgeGroup)get(new Integer(num));
    }

    public int getBridgingType() {
	return _type;
    }

    /**
     * Numbers of zero or below return an empty Vector without touching the device. Every top-level
     * interface is cast to XDMInterface to reach its subinterfaces, so the device list must hold
     * only XDMInterface objects; a matching main interface is added before its own matching
     * subinterfaces.
     */
    public Vector getIfsInBridgeGroup(int bridgeGroup) {
         /* return interfaces that are in this bridge group */
	Vector ret = new Vector();
	if(bridgeGroup<=0) {
	    return ret;
	}
	DeviceBase dev = (DeviceBase)getDevice();
	XDMInterfaces ifs=dev.getIfs();
	Enumeration e = ifs.elements();

	while(e.hasMoreElements()) {
	    XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
	    if(item.getBridgeGroup()==bridgeGroup) {
		ret.addElement(item);
	    }
	    
	    XDMInterface mainIf = (XDMInterface)item;
	    if(mainIf.isSubInterfaceExist()) {
		XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
		Enumeration se = subIfs.elements();
		while(se.hasMoreElements()) {
		    XDMInterfaceBase sif = 
			(XDMInterfaceBase)se.nextElement();
		    if(sif.getBridgeGroup() == bridgeGroup) {
			ret.addElement(sif);
		    }
		}
	    }
	}
	
	return ret;
    }
    
    /**
     * Check if any interface or subinterface is bound to a bridge group
     */
    public boolean isBGExistInInterfaces() {
	// Any bridge group number above zero counts, checking each main interface before its
	// subinterfaces and returning at the first hit.
	DeviceBase dev = (DeviceBase)getDevice();

	XDMInterfaces ifs=dev.getIfs();
	Enumeration e = ifs.elements();

	while(e.hasMoreElements()) {
	    XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
	    if(item.getBridgeGroup()>0) { return true; }
	    
	    XDMInterface mainIf = (XDMInterface)item;
	    if(mainIf.isSubInterfaceExist()) {
		XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
		Enumeration se = subIfs.elements();
		while(se.hasMoreElements()) {
		    XDMInterfaceBase sif = 
			(XDMInterfaceBase)se.nextElement();
		    if(sif.getBridgeGroup() > 0) { return true; }
		}
	    }
	}
	
	return false;
    }

    /**
     * Check if there is a subinterface bound with the specific bridge group
     */
    public boolean isSubinterfaceInBridgeGroup(int bridgeGroup) {
	Vector ret = new Vector();
	if(bridgeGroup<=0) {
	    return false;
	}
	DeviceBase dev = (DeviceBase)getDevice();
	XDMInterfaces ifs=dev.getIfs();
	Enumeration e = ifs.elements();

	// Only a subinterface match returns true; a main interface carrying the group number does not,
	// so a group bound only to main interfaces gives false.
	while(e.hasMoreElements()) {
	    XDMInterfaceBase item = (XDMInterfaceBase)e.nextElement();
	    if(item.getBridgeGroup()==bridgeGroup) {
		ret.addElement(item);
	    }
	    
	    XDMInterface mainIf = (XDMInterface)item;
	    if(mainIf.isSubInterfaceExist()) {
		XDMSubInterfaces subIfs = mainIf.getSubInterfaces();
		Enumeration se = subIfs.elements();
		while(se.hasMoreElements()) {
		    XDMInterfaceBase sif = 
			(XDMInterfaceBase)se.nextElement();
		    if(sif.getBridgeGroup() == bridgeGroup) {
			return true;
		    }
		}
	    }
	}

	return false;
    }

    public void populate(ConfigValues config,CmdValues cmdval) 
	throws XDMException,CliGPBException {
	// Resetting to NONE first makes a configuration with no bridge irb or bridge crb line read as
	// NONE; existing groups are not cleared, so populateBG merges into them.
	_type = BRIDGING_NONE;
	ConfigValues ifCVs = config.getCmds(KEY_BRIDGE,".*",".*",false);

	if(ifCVs==null) {
	    return;
	}
	    
	for(int i=0; i<ifCVs.numCmds(); i++) {
	    CmdValues cmd = ifCVs.getCmdValues(i);
	    if(cmd.containsKey(KEY_BRIDGING)) {
		String type = cmd.getValue(KEY_BRIDGING);

		if(type.equals(KEY_IRB)) {
		    _type = BRIDGING_IRB;
		} else if(type.equals(KEY_CRB)) {
		    _type = BRIDGING_CRB;
		}
	    } else if (cmd.containsKey(KEY_NUMBER)) {
		// A non-numeric NUMBER value makes Integer.valueOf throw NumberFormatException, which ends
		// the loop.
		int num = Integer.valueOf(cmd.getValue(KEY_NUMBER)).intValue();
		populateBG(num,config,cmd);
	    }
	}
    }

    private void populateBG(int num, ConfigValues config,CmdValues cmd) 
	throws XDMException, CliGPBException{
	
	// Creating the group only when absent lets a group's protocol line and route lines, which
	// arrive as separate commands, accumulate on one BridgeGroup.
	BridgeGroup bg = get(num);
	if(bg==null) {
	    bg = new BridgeGroup(num);
	    put(bg);
	}
	bg.populate(config,cmd);
    }

    /**
     * Inserts the new bridge group into the global list of bridge groups.
     * DO NOT use this method to delete a bridge group.
     */
    public XDMObject put(BridgeGroup val) {
	if(val==null) return null;
	return put(new Integer(val.getID()),val);
    }

    public Object removeBridgeGroup(int num) {
	return remove(new Integer(num));
    }

    /**
     * An unchanged type returns without marking the object modified. Only NONE and IRB change
     * _type; any other value still calls setModified but leaves _type as it was.
     */
    public void setBridgingType(int type) {
        if(type==_type) {
	  return;
	}
	// Going to NONE also strips dependent state: every interface of type 1010 is removed from the
	// device and routing is switched off on each bridge group.
	if (type == BRIDGING_NONE) {
	    /*Remove all bridge virtual interfaces*/
	    DeviceBase dev = (DeviceBase)getDevice();
	    XDMInterfaces ifs=dev.getIfs();
	    // 1010 is the BVI interface type
	    Vector bvis = ifs.getIfsByType(1010);
		
	    Enumeration e = bvis.elements();
	    while(e.hasMoreElements()) {
		XDMInterfaceBase bvi = (XDMInterfaceBase)e.nextElement();
		IfID id = bvi.getIfID();
		ifs.remove(id);
	    }

	    /*Disable routing on all BGs*/
	    e = this.elements();
	    while(e.hasMoreElements()) {
		BridgeGroup bg = (BridgeGroup)e.nextElement();		
		bg.disableRouting();
	    }
	    _type = BRIDGING_NONE;
	} else if (type == BRIDGING_IRB) {
	    _type = BRIDGING_IRB;
	}
	setModified();
    }

}
