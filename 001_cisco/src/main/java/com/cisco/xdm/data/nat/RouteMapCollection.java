/*
 * Holds route maps keyed by name, filled either from parsed router configuration through populate
 * or one at a time through addRouteMap. Both generate methods look up that same key set to pick
 * the first unused numbered name. addRouteMap and removeRouteMap mark the collection modified;
 * populate does not.
 */
package com.cisco.xdm.data.nat;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.FilterIf;
import com.cisco.xdm.commonutils.FilterFactory;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Collection of route maps, keyed by route map name.
 */
public class RouteMapCollection extends XDMHashCollection {

	private static final String CMAP_NAME = "SDM_RMAP_";
	public static final String BACKUP_CMAP_NAME = "SDM_BACKUP_RMAP_";

	public RouteMapCollection() {
		super();
	}

	public RouteMapCollection(XDMObject parent) {
		super(parent, false);
	}

	public RouteMapCollection(XDMObject parent, boolean bRead_only) {
		super(parent, bRead_only);
	}

	/**
	 * Keys the map by its current name and re-parents it to this collection; the result is always
	 * true.
	 */
	public boolean addRouteMap(RouteMap mapSet) {
		put(mapSet.getName(), mapSet);
		mapSet.setParent(this);
		setModified();
		return true;
	}

	/**
	 * @param mapSet   RouteMap to be checked
	 * @return true if and only if this group is in the collection
	 */
	public boolean contains(RouteMap mapSet) {
		return (super.containsKey(mapSet.getName()));
	}

	/**
	 * @return true if a group with the 'name' is in the collection,
	 *          otherwise false
	 */

	public boolean containsSet(String name) {
		return (super.containsKey(name));
	}

	/**
	 * Tries suffixes from 1 upward and returns the first free one, so with SDM_RMAP_1 and
	 * SDM_RMAP_2 present it returns SDM_RMAP_3.
	 */
	public String generateRouteMapName()
	{
		String retVal;
		int count = 1;

		while (true) {
			retVal = CMAP_NAME;

			retVal = retVal + Integer.toString(count);

			if (containsSet(retVal) == true) {
				count++;
				continue;
			}
			else
				return retVal;
		}
	}
	/**
	 * Same probing as generateRouteMapName, but with the backup prefix, so the two name series
	 * never share a key.
	 */
	public String generateRouteMapNameForBackup()
	{
		String retVal;
		int count = 1;

		while (true) {
			retVal = BACKUP_CMAP_NAME;

			retVal = retVal + Integer.toString(count);

			if (containsSet(retVal) == true) {
				count++;
				continue;
			}
			else
				return retVal;
		}
	}


	public void populate(ConfigValues configValues, CmdValues cmdVal) throws XDMException {
		FilterIf routeMapFilter = FilterFactory.getKeywordFilter("route-map", null);

		// A null result means the configuration has no route-map commands and leaves the
		// collection unchanged.
		ConfigValues routeMaps = configValues.getCmds(routeMapFilter);
		if (routeMaps == null)
			return;

		CmdValues routeMap = null;
		String mapName;
		RouteMap routeMapInfo;
		int count;

		for (count = 0; count < routeMaps.numCmds(); count++) {
			routeMap = routeMaps.getCmdValues(count);

			mapName = routeMap.getValue("MapTag");
			// Several route-map commands can share one tag; only the first builds an entry, and
			// any name already held is kept as is.
			if (containsKey(mapName))
				continue;
			routeMapInfo = new RouteMap(this, false);
			routeMapInfo.setName(mapName);
			// Gets the whole configuration, not just this command, so that the new map reads every
			// entry under its own name.
			routeMapInfo.populate(configValues, cmdVal); // Read-in the list

			put(routeMapInfo.getName(), routeMapInfo);
		}
	}	

	public void removeRouteMap(RouteMap mapSet) {
		remove(mapSet.getName());
		setModified();
	}
}
