/*
 * Models one numbered bridge group, with its spanning-tree protocol and its IP and CLNS route
 * flags, filled from parsed CLI values and turned back into bridge commands. populate reads one
 * parsed command at a time and only ever sets fields, so a group spread over several commands
 * builds up over repeated calls. generateDelta takes one of three paths: a backup copy emits only
 * the protocol command, a missing backup emits everything that is set, and otherwise only fields
 * that differ from the backup produce commands.
 */
package com.cisco.xdm.data.bridging;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Represents the bridge group object in the global config.
 */
public class BridgeGroup extends com.cisco.xdm.data.base.XDMObject {
    /**
     * Protocol codes held in _protocol; populate maps the words ieee, ibm, dec and vlan-bridge
     * onto these, and NONE stays when no protocol word was read.
     */
    public static final int BRIDGE_SPIN_TREE_PROTOCOL_NONE = 0;
    public static final int BRIDGE_SPIN_TREE_PROTOCOL_IEEE = 1;
    public static final int BRIDGE_SPIN_TREE_PROTOCOL_DEC = 2;
    public static final int BRIDGE_SPIN_TREE_PROTOCOL_IBM = 3;
    public static final int BRIDGE_SPIN_TREE_PROTOCOL_VLAN = 4;

    public static final int BRIDGE_ROUTE_IP = 0;
    public static final int BRIDGE_ROUTE_CLNS = 1;

    private int _id;
    private int _protocol = BRIDGE_SPIN_TREE_PROTOCOL_NONE;
    private boolean _ipRoute = false;
    private boolean _clnsRoute = false;  

    private static final String KEY_NUMBER = "NUMBER";
    private static final String KEY_PROT = "PROT";
    private static final String KEY_ROUT = "ROUT";
    
    private static final String KEY_IEEE = "ieee";
    private static final String KEY_DEC = "dec";
    private static final String KEY_IBM = "ibm";
    private static final String KEY_VLAN = "vlan-bridge";   
    private static final String KEY_IP = "ip";
    private static final String KEY_CLNS = "clns";
    
    private static final String KEY_BRIDGE = "bridge";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_ROUTE = "route";
    

    public BridgeGroup(int id) {
        _id = id;
    }

    /**
     * Clears both route flags and marks the object modified even when both were already off,
     * unlike enableIPRouting, which returns early on no change.
     */
    public void disableRouting() {
	_ipRoute = false;
	_clnsRoute = false;
	setModified();
    }
     
    public void enableIPRouting(boolean enable) {
	if(enable==_ipRoute) { return; }
	
	_ipRoute = enable;
	setModified();
    }

    private void generateDelete(ConfigValues values) {
	generateSTProtocol(false,values);
    }
    
    public void generateDelta(XDMObject backup,ConfigValues values) 
	throws XDMException {
	if(isBackup()) {
	    generateDelete(values);
	    return;
	}
	if(backup==null) {
	    generateNew(values);	    
	} else { 
            BridgeGroup br = (BridgeGroup)backup;
	    generateModify(br,values);
	}
    }

    private void generateModify(BridgeGroup backup,ConfigValues values) {
	// A protocol change re-emits the current protocol: NONE to IEEE inserts the ieee command, IEEE
	// to NONE reaches the action-2 branch, and a change whose new value is DEC, IBM or VLAN emits
	// nothing.
	if(_protocol!=backup._protocol) {
	    generateSTProtocol(true,values);
	}
	if(_ipRoute!=backup._ipRoute) {
	    generateRoute(_ipRoute,KEY_IP,values);	    	    
	}

	if(_clnsRoute!=backup._clnsRoute) {
	    generateRoute(_clnsRoute,KEY_CLNS,values);
	}
    }

    private void generateNew(ConfigValues values) {
	generateSTProtocol(true, values);
	if(_ipRoute) {
	    generateRoute(true,KEY_IP,values);
	}

	if(_clnsRoute) {
	    generateRoute(true,KEY_CLNS,values);
	}
    }

    /**
     * Builds bridge N route followed by ip or clns, with the literal route word under its own key
     * and the route kind under ROUT; a disable is marked with action 2, and the command is always
     * appended.
     */
    private void generateRoute(boolean enable, String route,
			       ConfigValues values) {
	CmdValues cmd = new CmdValues(KEY_BRIDGE);
	cmd.addValue(KEY_NUMBER,String.valueOf(_id));
	cmd.addValue(KEY_ROUTE,KEY_ROUTE);
	cmd.addValue(KEY_ROUT,route);

	if(!enable) {
	    cmd.setAction(2);
	}
	values.addCmdValues(cmd);
    }

    private void generateSTProtocol(boolean enable,ConfigValues values) {
	// DEC, IBM and VLAN return before any command is built, so they produce nothing here whether
	// enabling or deleting.
	if((_protocol!=BRIDGE_SPIN_TREE_PROTOCOL_IEEE)&&
	   (_protocol!=BRIDGE_SPIN_TREE_PROTOCOL_NONE)) {
	    return;
	}
	CmdValues cmd = new CmdValues(KEY_BRIDGE);
	cmd.addValue(KEY_NUMBER,String.valueOf(_id));	
	cmd.addValue(KEY_PROTOCOL,KEY_PROTOCOL);
	
	// Only an enabled IEEE protocol emits the ieee word, inserted at index 0 so it precedes
	// commands already collected; enabling with NONE, and every disable, fall to the action-2
	// command appended at the end.
	if (enable && _protocol == BRIDGE_SPIN_TREE_PROTOCOL_IEEE) {
	    cmd.addValue(KEY_PROT,KEY_IEEE);
	    values.insertCmdValues(cmd,0);
			
	} else {
	    cmd.setAction(2);
	    values.addCmdValues(cmd);
	}
    }

    public int getID() {
        return _id;
    }

    public int getProtocol() {
        return _protocol;
    }

    public void populate(ConfigValues config, CmdValues cmdval) throws XDMException, CliGPBException {
        String route;
	String prot;
        if (cmdval == null) {
	    return;
	}
        // A protocol word takes precedence, and a route word is read only from a command without
        // PROT. Unrecognised words leave the fields unchanged, and route flags are only set true
        // here, never cleared.
        if(cmdval.containsKey(KEY_PROT)) {
	    prot = cmdval.getValue(KEY_PROT);
            if (prot.equals(KEY_IEEE)) {
                _protocol = BRIDGE_SPIN_TREE_PROTOCOL_IEEE;
            }
            else if (prot.equals(KEY_IBM)) {
                _protocol = BRIDGE_SPIN_TREE_PROTOCOL_IBM;
            }
            else if (prot.equals(KEY_DEC)) {
		_protocol = BRIDGE_SPIN_TREE_PROTOCOL_DEC;
            }
            else if (prot.equals(KEY_VLAN)) {
		_protocol = BRIDGE_SPIN_TREE_PROTOCOL_VLAN;
            }
	} else if (cmdval.containsKey(KEY_ROUT)) {
	    route = cmdval.getValue(KEY_ROUT);
	    if(route.equals(KEY_IP)) {
		_ipRoute = true;
	    } else if (route.equals(KEY_CLNS)) {
		_clnsRoute = true;
	    }
	}
    }

    public void setProtocol(int prot) {
	_protocol = prot;
	setModified();
    }
}
