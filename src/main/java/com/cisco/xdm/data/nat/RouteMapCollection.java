package com.cisco.xdm.data.nat;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.FilterIf;
import com.cisco.xdm.commonutils.FilterFactory;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Vector;

/**
 * Route maps keyed by name.
 */
public class RouteMapCollection  extends XDMHashCollection{
	    
    private static final String CMAP_NAME = "SDM_RMAP_";
    public static final String BACKUP_CMAP_NAME = "SDM_BACKUP_RMAP_";
    /**
     * Constructs an empty route map collection.
     */
    public RouteMapCollection() {
        super();
    }

    /**
     * Constructs a route map collection with the given parent.
     */
    public RouteMapCollection(com.cisco.xdm.data.base.XDMObject parent) {
        super(parent,false);
    }
    
 
    /**
     * Constructs a route map collection with the given parent and
     * read-only flag.
     */
    public RouteMapCollection(com.cisco.xdm.data.base.XDMObject parent, 
                             boolean isReadOnly) {
        super(parent, isReadOnly);
    }

    /**
     * Adds a route map to the collection.
     * @param mapSet route map
     */
    public boolean addRouteMap(RouteMap mapSet) {
        // Keyed by name, so adding a map whose name already exists replaces the stored one. The
        // map's parent becomes this collection.
        put(mapSet.getName(), mapSet);
        mapSet.setParent(this);
        setModified();
        return (true);
    }

    /**
     * Returns true if the route map exists.
     * @param mapSet route map
     */
    public boolean contains(RouteMap mapSet) {
        return (super.containsKey(mapSet.getName()));
    }

    /**
     * Returns true if a route map with the given name exists.
     * @param name route map name
     */
    public boolean containsSet(String name) {
        return (super.containsKey(name));
    }

    /**
     * Generates a route map name not yet used in this collection.
     * @return The unique route map name.
     * */
    public String generateRouteMapName() {
        // Returns SDM_RMAP_n for the first free n counting from 1. With SDM_RMAP_1 and SDM_RMAP_2
        // present, it returns SDM_RMAP_3. Only names in this collection are checked.
        for(int count = 1;;count++) {
            StringBuffer retVal = new StringBuffer(CMAP_NAME);
            retVal.append(Integer.toString(count));
            if(containsSet(retVal.toString()) == false) {
                return retVal.toString();
            }
        }
    }

    /**
     * Same scheme with the backup prefix. Names from the two methods never collide because neither
     * prefix starts with the other.
     */
    public String generateRouteMapNameForBackup() {
        for(int count = 1;;count++) {
            StringBuffer retVal = new StringBuffer(BACKUP_CMAP_NAME);
            retVal.append(Integer.toString(count));
            if(containsSet(retVal.toString()) == false) {
                return retVal.toString();
            }
        }
    }

    /**
     * Populates the collection with the route maps found in the
     * configuration data; each route map not yet present is parsed
     * and added.
     * 
     * @param configValues ConfigValues structure with configuration data to be parsed
     */
    public void populate(ConfigValues configValues, 
                         CmdValues cmdVal)
                             throws XDMException {
        FilterIf routeMapFilter = FilterFactory.getKeywordFilter("route-map", null);

        // Null means the configuration has no route-map commands.
        ConfigValues routeMaps = configValues.getCmds(routeMapFilter);

        if(routeMaps == null) {//No routemaps
            return;
        }
        
        CmdValues routeMap = null;
        for(int count=0;count < routeMaps.numCmds();count++) {
            routeMap = routeMaps.getCmdValues(count);
            String mapName = routeMap.getValue("MapTag");
           
            // Each sequence entry is its own route-map command, so one tag appears many times. The
            // map is built once from the whole configuration, and later commands with that tag are
            // skipped. Maps already present before the call are also left untouched.
            if(containsKey(mapName)) {
                continue;
            }

            RouteMap routeMapInfo = new RouteMap(this, false);
            routeMapInfo.setName(mapName);
            routeMapInfo.populate(configValues, cmdVal);
            put(routeMapInfo.getName(), routeMapInfo);
        }
    }

    public void populateFromStream(ConfigValues config) throws XDMException {        
    	  	            
    	FilterIf routeMapFilter = FilterFactory.getKeywordFilter("route-map", null);

        ConfigValues routeMaps = config.getCmds(routeMapFilter);

        if(routeMaps == null)
           return;
        
        CmdValues routeMap = null;
       
        // Keep track of the added maps while processing to make sure
        // multiple commands pointing to the same map do not result in
        // additional updates to the same RouteMap object
        Vector addedRMaps = new Vector();
        
        for(int count=0;count < routeMaps.numCmds();count++) {
            routeMap = routeMaps.getCmdValues(count);            
            
            String mapName = routeMap.getValue("MapTag");
            
            // SeqNumber must parse as an int. A missing or non-numeric value throws
            // NumberFormatException and stops processing of the stream.
            int seqNo = Integer.parseInt(routeMap.getValue("SeqNumber"));
            
            // A "no" command removes that sequence entry and drops the map once it is empty. A
            // "no" for an unknown map is ignored.
            if(routeMap.isNoCmd()) {
            	// Remove the entry, and the map once it is empty
                RouteMap rMap = (RouteMap)get(mapName);
                                
            	if(rMap != null) {
            		rMap.remove(new Integer(seqNo));
            		
            		if(rMap.size() == 0)
            		  this.remove(rMap.getName());
            	}
            }
            else if(!containsKey(mapName)) {            	
            	  // An unknown map is built from the whole configuration and recorded. Later
            	  // commands for the same tag in this stream are then skipped instead of being
            	  // applied twice.
            	  RouteMap routeMapInfo = new RouteMap(this, false);

            	  routeMapInfo.setName(mapName);            	                	             
            	                	
            	  routeMapInfo.populate(config, null);
            	  put(routeMapInfo.getName(), routeMapInfo);                	
                
                addedRMaps.add(mapName);
            }
            else if(addedRMaps.contains(mapName)) {
               // it is already added
            }
            else {
               // Add or update the entry in the existing route map
            	RouteMap existingMap = (RouteMap)get(mapName);
                  
                   // For a map that existed before this stream, the matching entry is updated in
                   // place. If there is no match, a new entry is built from this single command.
                   if(existingMap.containsKey(new Integer(seqNo))) {
                      RouteMapEntry routeMapEntry = (RouteMapEntry)existingMap.get(new Integer(seqNo));                   
                      routeMapEntry.populateFromStream(routeMap); 
                   }
                   else {
		               // We need to populate then add to a route map
	                   RouteMapEntry routeMapEntry = new RouteMapEntry(existingMap, false);
	                   routeMapEntry.setName(mapName);                   
	                   routeMapEntry.populate(null, routeMap);
	                   
	                   existingMap.addRouteMapEntry(routeMapEntry);
                   }                               
            }
        }
    }
    
    
    /**
     *  Removes a route map from the collection.
     */

    public void removeRouteMap(RouteMap mapSet)
    {
        // Marks the collection modified even when no map had that name.
        remove(mapSet.getName());
        setModified();
    }

    
}
