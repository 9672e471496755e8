/*
 * Holds the entries of one named route map, keyed by their Integer sequence numbers. populate
 * fills it from the parsed configuration by building one RouteMapEntry per matching route-map
 * command, and addRouteMapEntry adds entries directly under the same kind of key.
 * getConsolidatedACL merges the ACLs that the entries refer to, looked up by name on the device.
 * getNextSequenceNumber picks a number for a new entry.
 */
package com.cisco.xdm.data.nat;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.FilterIf;
import com.cisco.xdm.commonutils.FilterFactory;
import com.cisco.xdm.data.acl.ACEInterface;
import com.cisco.xdm.data.acl.ACL;
import com.cisco.xdm.data.acl.ExtendedACE;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.base.XDMSortedCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class contains information about route map sets.
 */
public class RouteMap extends XDMSortedCollection {

	/**
	 * Map name, set by the String constructor or by setName; the parent constructor leaves it
	 * null.
	 */
	private String _name;
	private static final int SEQ_NUMBER_START = 1;

	public RouteMap(XDMObject parent, boolean isReadOnly) {
		super(parent, isReadOnly);
	}

	public RouteMap(String mapName) {
		_name = mapName;
	}

	/**
	 * Stores the entry under its sequence number and always returns true.
	 */
	public boolean addRouteMapEntry(RouteMapEntry rmapEntry)
	{
		put(new Integer(rmapEntry.getSequenceNumber()), rmapEntry);
		return true;
	}

	/**
	 * Walks every entry's ACL names, skipping null names and names with no ACL on the device. It
	 * adds a clone of each ACE unless the result already holds a duplicate, so a rule shared by
	 * several ACLs appears once. Each ACE is cast to ExtendedACE.
	 */
	public ACL getConsolidatedACL()
	{
		ACL acl = new ACL(1);

		Enumeration elmts = elements();
		while (elmts.hasMoreElements())
		{
			RouteMapEntry entry = (RouteMapEntry) elmts.nextElement();
			Vector acls = entry.getACLs();
			if (acls == null || acls.size() == 0)
				continue;
			for (int i = 0; i < acls.size(); i++)
			{
				String strRMAcl = (String) acls.elementAt(i);
				if (strRMAcl == null)
					continue;
				ACL rmAcl = (ACL) ((DeviceBase) getDevice()).getAcls().get(strRMAcl);
				if (rmAcl == null)
					continue;
				Enumeration enumACEs = rmAcl.getACEs();
				while (enumACEs.hasMoreElements())
				{
					ACEInterface ace = (ACEInterface) enumACEs.nextElement();
					ExtendedACE tmp = (ExtendedACE) ((ExtendedACE)ace).clone();
					if (!acl.isDuplicateACE(tmp))
						acl.addACE(tmp);
				}
			}
		}
		return acl;
	}

	public String getName() { return _name; }
	
	/**
	 * Returns 1 for an empty map, otherwise the last key the enumeration yields plus one; keys 10
	 * and 20 yielded in that order give 21.
	 */
	public int getNextSequenceNumber()
	{
		Enumeration entries = keys();
		if (!entries.hasMoreElements())
			return SEQ_NUMBER_START;
		int seqNumber = 0;
		while (entries.hasMoreElements()) {
			seqNumber = ((Integer) entries.nextElement()).intValue();
		}
		return (seqNumber+1);
	}

	/**
	 * True when the name contains RouteMapCollection.BACKUP_CMAP_NAME; the name must be non-null.
	 */
	public boolean isBackupRouteMap()
	{
		if (_name.indexOf(RouteMapCollection.BACKUP_CMAP_NAME) != -1)
			return true;
		else
			return false;
	}

	/**
	 * Selects the route-map commands whose MapTag equals this map's name, and returns without
	 * change when there are none. Each match becomes an entry that parses itself from the full
	 * configuration plus its own command.
	 */
	public void	populate(ConfigValues configValues, CmdValues cmdVal) throws XDMException {
		FilterIf routeMapFilter = FilterFactory.getKeywordValueFilter("route-map", null, "MapTag", getName());

		ConfigValues routeMap = configValues.getCmds(routeMapFilter);
		if (routeMap == null)
			return;
		
		CmdValues rMapEntry = null;
		int count;

		for (count = 0; count < routeMap.numCmds(); count++) {
			rMapEntry = routeMap.getCmdValues(count);
			RouteMapEntry routeMapEntry = new RouteMapEntry(this, false);
			routeMapEntry.setName(getName());
			routeMapEntry.populate(configValues, rMapEntry);
			put(new Integer(routeMapEntry.getSequenceNumber()), routeMapEntry);
		}
	}

	public void setName(String mapName) { _name = mapName; }

}
