/*
 * Models a class-map "protocol" match condition, holding a protocol name set at construction and
 * an optional parameter string. populate reads the parameter from parsed CLI values, and setPara
 * changes it and marks the object modified. generateDelta turns both into one command, added
 * either straight to the given values or, for a backup object whose device is known, into the mode
 * commands of the containing class map with action 2.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class MatchProtocol extends Match
{
    private String	_protocol = "";
    private String	_para = "";

    public static final String	TYPE	= "protocol";
    
    private static final String KEY_PNAME 	= "pname";
    private static final String KEY_PARAM 	= "param";

      
    public MatchProtocol( ClassMap cm, String protocol )
    {
        super( TYPE, cm.getName() );
        _protocol = protocol;
    }
    
    public Object clone()
    {
    	return super.clone();
    }
    
    public boolean equals( Object obj )
    {
        if( !super.equals( obj ) )
        {
            return false;
        }
        
        // Both the protocol name and the parameter must match, after the superclass check passes.
        return  _protocol.equals( ((MatchProtocol)obj)._protocol ) && 
        		_para.equals( ((MatchProtocol)obj)._para );
    }

    public void generateDelta( XDMObject backup, ConfigValues values )
        throws XDMException
    {
        CmdValues	cmd = buildCmdValues();
        cmd.addValue( KEY_PNAME, _protocol );
        // An empty parameter is left out, so the command then carries only the protocol name.
        if (_para != null && _para.length() > 0)
        {
            cmd.addValue( KEY_PARAM, _para );        
        }
        
        if (isBackup())
        {
            DeviceBase dev = (DeviceBase) getDevice();
            cmd.setAction( 2 );
            
            if (dev != null)
            {            	
        	    // The class map is looked up on the current device by the container's name.
        	    dev = dev.getCurrentDevice();
        	    ClassMap cm = dev.getC3PL().getClassMaps().get( getContainerClassMapName() );
                CmdValues cmcmd;
                //custom parameter-map must be created under main mode, not class-map configuration mode
                if (_protocol.startsWith("custom"))
                {
                    cmcmd = cm.getCmdValues4Insert("");
                }
                else
                {
                    cmcmd = cm.getCmdValues4Insert("c3pl parameter-maps");
                }
        	    // In this branch the command goes into the class map's mode commands, and the
        	    // passed values receive nothing.
        	    ConfigValues cv = cmcmd.getModeCmdsValues();
		        cmd.setAction( 2 );
                cv.addCmdValues( cmd );
            }
            else
            {
                values.addCmdValues( cmd );
            }
        }
        else
        {
            values.addCmdValues( cmd );
        }
        
    }

    public String getPara()
    {
        return _para;
    }
    
    public String getProtocol()
    {
        return _protocol;
    }
   
    public void populate( ConfigValues config, CmdValues cmdVal )
        throws XDMException, CliGPBException
    {
    	super.populate(config, cmdVal);
    	
        if (cmdVal == null)
        {
            // A null command raises error code 4; a missing parameter key leaves the current
            // parameter unchanged.
            throw new XDMException( 4 );
        }
        
        if (cmdVal.containsKey( KEY_PARAM ))
        {
            _para = cmdVal.getValue( KEY_PARAM );
        }
    }
    
    public void setPara( String val )
    {
		// Null is stored as an empty string so equals and the length checks never meet null.
		if (val == null)
		{
			_para = "";
		}
		else
		{
			_para = val;
		}
        setModified();
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer( super.toString() );
        sb.append( "protocol " ).append( _protocol );
		
        // For example, protocol "http" with parameter "x" appends "protocol http x" to the
        // superclass text.
        if (_para != null && _para.length() > 0)
        {
            sb.append( new StringBuffer(" ").append(_para).toString() );
        }
        
        return sb.toString();
    }
}
