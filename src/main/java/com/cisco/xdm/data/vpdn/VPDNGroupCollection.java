package com.cisco.xdm.data.vpdn;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;

/**
 * Class for managing the list of VPDN Groups defined.
 */
public class VPDNGroupCollection extends XDMHashCollection {

	public VPDNGroupCollection() {
	}
	
	public VPDNGroupCollection(XDMObject parent) {
		super(parent);
	}
	
	public void addVPDNGroup(VPDNGroup vpdn) {
		vpdn.setParent(this);
		// Entries are keyed by name, so a group with an existing name replaces the earlier entry.
		put(vpdn.getName(), vpdn);
	}
	
	public VPDNGroup createVPDNGroup() {
		// find out the next group number to create
		int n = getNextGroupNo();
		return new VPDNGroup(n);
	}

	/**
	 * Returns the highest group number plus one: numbers 1 and 4 give 5, an empty collection gives
	 * 1. Groups whose names don't parse count as 0.
	 */
	private int getNextGroupNo() {
		// loop thru all the group numbers and find the max number
		int nextGroup = 0;
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			VPDNGroup group = (VPDNGroup)e.nextElement();
			if (group.getGroupNo() > nextGroup)
				nextGroup = group.getGroupNo();
		}
		return nextGroup + 1;
	}
	
	/**
	 * Returns null when no writable pppoe group exists. With several, which one is found depends
	 * on hash order.
	 */
	public VPDNGroup getPPPOEVPDNGroup() {
		VPDNGroup vpdnGroup = null;
		
		// loop thru all the vpdn group to see if pppoe exists
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			VPDNGroup group = (VPDNGroup)e.nextElement();
			if (group.getProtocol() != null &&
				group.getProtocol().equals("pppoe") && !group.isReadOnly()) {
				// found the pppoe vpdn group
				vpdnGroup = group;
				break;
			}
		}
	
		return vpdnGroup;
	}
	
	/**
	 * Read-only pppoe groups count here, unlike in getPPPOEVPDNGroup. The parent, when set, must
	 * be a VPDN with vpdn enabled, or the result is false.
	 */
	public boolean isPPPOESet() {
		boolean pppoeSet = false;
		
		// loop thru all the vpdn group to see if pppoe exists
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			VPDNGroup group = (VPDNGroup)e.nextElement();
			if (group.getProtocol() != null &&
				group.getProtocol().equals("pppoe")) {
				// found the pppoe vpdn group
				pppoeSet = true;
				break;
			}
		}
	
		// check if parent is set and vpdn is enabled
		if (getParent() != null && !((VPDN)getParent()).isVpdnEnabledSet()) {
			pppoeSet = false;
		}
		
	
		return pppoeSet;
	}
	
	public void populate(ConfigValues config, CmdValues cmdvals)
		throws XDMException, CliGPBException {
		ConfigValues groupCmds =
			config.getCmds("vpdn-group", ".*", ".*",
						   false);
		
		if (groupCmds == null) {
			return;
		}

		// Groups go straight into the table, and a later group with the same name overwrites an
		// earlier one.
		for (int i = 0; i < groupCmds.numCmds(); i++) {
			VPDNGroup vpdn = new VPDNGroup(this);
			vpdn.populate(config, groupCmds.getCmdValues(i));
			_hashTable.put(vpdn.getName(), vpdn);
		}
	}
		
	public void removeVPDNGroup(VPDNGroup vpdn) {
		remove(vpdn.getName());
		setModified();
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			sb.append(e.nextElement().toString()).append("\n");
		}
		return sb.toString();
	}
}
