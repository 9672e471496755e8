/*
 * Collection of policy-maps keyed by name. populate builds each map from the parsed policy-map
 * commands through C3PLProxy.createPolicyMap. generateDelta compares the collection with a backup
 * collection and emits removals, then additions, then changes to maps present in both.
 * getFirstCmdPosition reports where policy-map commands sit in a command list, and
 * getPolicyMapsByType filters the maps by numeric type.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Vector;

public class PolicyMaps extends XDMHashCollection implements CmdPositionHandler
{
    public PolicyMaps( XDMObject parent )
    {
        super( parent );
    }
    public Object clone()
    {
    	return super.clone();
    }
    
    public void generateDelta( XDMObject backup, ConfigValues values )
        throws XDMException
    {
        // backup must be a non-null PolicyMaps, because the cast and its keys() call depend on it.
        // The keys are split into three lists: in the backup only (negates), in both (modifies)
        // and here only (adds).
        PolicyMaps bMaps = (PolicyMaps)backup;

        Vector	negates = new Vector();
        Vector	adds = new Vector();
        Vector	modifies = new Vector();
        
        Enumeration e = bMaps.keys();
        while ( e.hasMoreElements() )
        {
            String key = (String)e.nextElement();
            if (containsKey( key ))
            {
                modifies.addElement( key );
            }
            else
            {
                negates.addElement( key );
            }
        }
        
        Enumeration e1 = keys();
        while ( e1.hasMoreElements() )
        {
            String key = (String)e1.nextElement();
            if (!bMaps.containsKey( key ))
            {
                adds.addElement( key );
            }
        }
        
        // Policy-maps without <subtype> are negated first,
        // those with <subtype> next
        for ( int i=0; i<negates.size(); i++ )
        {
            // Each list is scanned twice, with opposite tests on the subtype string, so every
            // removed map is emitted exactly once. Removals run on the backup instance with a null
            // backup.
            PolicyMap pm = (PolicyMap)bMaps.get( negates.elementAt(i) );
            if (C3PLProxy.getPMapSubTypeStr(pm.getType()) == null)
            {
                pm.generateDelta( null, values );
            }
        }
        
        for ( int i=0; i<negates.size(); i++ )
        {
            PolicyMap pm = (PolicyMap)bMaps.get( negates.elementAt(i) );
            if (C3PLProxy.getPMapSubTypeStr(pm.getType()) != null)
            {
                pm.generateDelta( null, values );
            }
        }
        
        // adds come after negates; those with <subtype> are created first
        for ( int i=0; i<adds.size(); i++ )
        {
            // New maps are taken from this collection and emitted with a null backup, one pass per
            // subtype test.
            PolicyMap pm = (PolicyMap)get( adds.elementAt(i) );
            if (C3PLProxy.getPMapSubTypeStr(pm.getType()) != null)
            {
                pm.generateDelta( null, values );
            }
        }
        
        for ( int i=0; i<adds.size(); i++ )
        {
            PolicyMap pm = (PolicyMap)get( adds.elementAt(i) );
            if (C3PLProxy.getPMapSubTypeStr(pm.getType()) == null)
            {
                pm.generateDelta( null, values );
            }
        }
        
        // Maps present in both collections are compared with the backup map of the same key last,
        // after every removal and addition.
        for( int i=0; i<modifies.size(); i++ )
        {
            PolicyMap pm = (PolicyMap)get( modifies.elementAt(i) );
            pm.generateDelta( bMaps.get( modifies.elementAt(i) ), values );
        }
    }
    
    public int getFirstCmdPosition( String module, ConfigValues config, boolean noCmd )
    {
        // Returns the index of the first policy-map command whose action is 2 when noCmd is true,
        // or any other action when noCmd is false, and -1 when none matches.
        for ( int i=0; i<config.numCmds(); i++ )
        {
            CmdValues cmd = config.getCmdValues( i );
            if (cmd.getCmdName().equals( "policy-map" ))
            {
                if ((cmd.getAction() == 2 && noCmd) ||
                    (!noCmd && cmd.getAction() != 2) )
                {
                    return i;
                }
            }
        }
        
        return -1;
    }

    /**
	 * Returns the policy maps of the given type.
	 *
	 * @param type policy map type
	 */
	public Vector getPolicyMapsByType(int type) {
		// Returns an empty vector, not null, when no map has the requested type.
		Vector	maps = new Vector();
		Enumeration en = this.elements();
		while(en.hasMoreElements()){
			PolicyMap policyMap = (PolicyMap) en.nextElement();
			if(policyMap.getType() == type){
				maps.addElement(policyMap);
			}
		}
		return maps;
	}
	public void populate( ConfigValues config, CmdValues cmdVal )
    	throws XDMException, CliGPBException
    {
        ConfigValues cvs = config.getCmds( "policy-map", ".*", ".*", false );
        if (cvs == null)
        {
            return;
        }
        
                
        for ( int i=0; i<cvs.numCmds(); i++ )
        {
            CmdValues cmd = cvs.getCmdValues( i );
            // Type and subtype stay empty when the command lacks them, and a subtype is read only
            // when a ptype is present.
            String type = "", subType = "";
            String name = cmd.getValue( "policyName" );
            if (cmd.containsKey( "ptype" ))
            {
                type = cmd.getValue( "ptype" );
                if (cmd.containsKey( "subtype" ))
                        subType = cmd.getValue( "subtype" );
            }
            
            // A null result from createPolicyMap leaves the command out. Otherwise the map is
            // stored under its name before it reads its own settings.
            PolicyMap pm = C3PLProxy.createPolicyMap( type, subType, name );
            if (pm != null)
            {
                put( name, pm );
                pm.populate(  config, cmd );
            }
        }
    }
}
