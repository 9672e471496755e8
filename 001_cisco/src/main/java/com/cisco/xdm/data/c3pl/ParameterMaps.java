/*
 * Holds the parameter-maps of a configuration in four keyed collections, one per kind: inspect,
 * urlfilter, regex and protocol-info. populate reads each parameter-map command and picks the
 * subclass from its ptype value. It files the map under its name and then lets the map read its
 * own settings. getFirstCmdPosition reports the index of the first parameter-map command with a
 * given action in a command list.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.inspect.InspectParaMap;
import com.cisco.xdm.data.c3pl.inspect.URLFilterParaMap;

public class ParameterMaps extends XDMObject implements CmdPositionHandler
{
    public static final String	OBJ_INSPECT 		= "inspect";
    public static final String	OBJ_URLFILTER 		= "urlfilter";
    public static final String	OBJ_REGEX 			= "regex";
    public static final String	OBJ_PROTOCOLINFO	= "protocol-info";
    
    public ParameterMaps( XDMObject parent )
    {
        super( parent );
        // Each kind gets its own XDMHashCollection, registered under the OBJ_ key that the getters
        // below read back.
        addObject( OBJ_INSPECT, new XDMHashCollection(this) );
        addObject( OBJ_URLFILTER, new XDMHashCollection(this) );
        addObject( OBJ_REGEX, new XDMHashCollection(this) );
        addObject( OBJ_PROTOCOLINFO, new XDMHashCollection(this) );
    }
    
    public Object clone()
    {
    	return super.clone();
    }

    /**
     * Returns the index of the first parameter-map command whose action is 2 when noCmd is true,
     * or whose action is anything else when noCmd is false, and -1 if none matches. Example:
     * actions [1, 2] at indexes 0 and 1 give 1 for noCmd true and 0 for noCmd false.
     */
    public int getFirstCmdPosition( String module, ConfigValues config, boolean noCmd )
    {
        for ( int i=0; i<config.numCmds(); i++ )
        {
            CmdValues cmd = config.getCmdValues( i );
            if (cmd.getCmdName().equals( "parameter-map" ))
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
    
    public XDMHashCollection getInspectParaMaps()
    {
        return (XDMHashCollection)getObject( OBJ_INSPECT );
    }
    
    public XDMHashCollection getProtocolInfos()
    {
        return (XDMHashCollection)getObject( OBJ_PROTOCOLINFO );
    }   
    
    public XDMHashCollection getRegexes()
    {
        return (XDMHashCollection)getObject( OBJ_REGEX );
    }   
    
    public XDMHashCollection getURLFilterParaMaps()
    {
        return (XDMHashCollection)getObject( OBJ_URLFILTER );
    }

    public void populate( ConfigValues config, CmdValues cmdVal ) throws XDMException, CliGPBException
    {
        // With no parameter-map commands at all this is null, and the collections stay as they
        // are.
        ConfigValues cvs = config.getCmds( "parameter-map", ".*", ".*", false );
        if (cvs == null)
        {
            return;
        }
        
        XDMHashCollection inspects = getInspectParaMaps();
        XDMHashCollection urlfilters = getURLFilterParaMaps();
        XDMHashCollection regexes = getRegexes();
        XDMHashCollection proinfos = getProtocolInfos();
    
        for ( int i=0; i<cvs.numCmds(); i++ )
        {
            CmdValues cmd = cvs.getCmdValues( i );
            // Without a ptype value the type stays empty, matches no branch below, and the command
            // is skipped.
            String type = "";
            String name = cmd.getValue( "paraname" );
            if (cmd.containsKey( "ptype" ))
            {
                type = cmd.getValue( "ptype" );
            }
            
            // Each known type creates the matching subclass and files it by name in that kind's
            // collection. A later command with the same name is put under the same key.
            ParameterMap pm = null;
            if( type.equals( "inspect" ) )
            {
                pm = new InspectParaMap( name );
                inspects.put( name, pm );
            }
            else if( type.equals( "urlfilter" ) )
            {
                pm = new URLFilterParaMap( name );
            	urlfilters.put( name, pm );
            }
            else if( type.equals( "regex" ) )
            {
                pm = new RegExParameterMap( name );
            	regexes.put( name, pm );
            }
            else if( type.equals( "protocol-info" ) )
            {
                pm = new ProtocolParaMap( name );
            	proinfos.put( name, pm );
            }
            
            // The new map reads its own settings from the whole config together with its own
            // command.
            if (pm != null)
            {
                pm.populate(  config, cmd );
            }
        }
    }    
}
