/*
 * Abstract base for one named, typed parameter-map, whose subclasses add their settings through
 * generateExtra. createInstance copies a configured map by clone under a new name. generateDelta
 * turns the map into one parameter-map command and places any subclass sub-commands inside its
 * mode.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public abstract class ParameterMap extends XDMObject
{
    private String	_name;
    private int		_type;
    
    public ParameterMap( String name, int type, XDMObject parent )
    {
        super( parent );
        _name = name;
        _type = type;
    }

    public Object clone()
    {
    	return super.clone();
    }
    
    public ParameterMap createInstance( String name )
    {
        try
        {
            ParameterMap obj = (ParameterMap)this.clone();
            obj._name = name;
            return obj;
        }
        catch( Exception e )
        {
            e.printStackTrace();
            return null;
        }
    }

    public void generateDelta( XDMObject backup, ConfigValues values ) throws XDMException
    {
        CmdValues cmd = new CmdValues( "parameter-map" );
        cmd.setValue( "type", "type" );
        cmd.setValue( "ptype", C3PLProxy.getParaTypeString(getType()) );
        cmd.addValue( "paraname", _name );

        // A backup object yields only the header command, set to action 2 and with no
        // sub-commands.
        if (isBackup())
        {
            cmd.setAction( 2 );
            values.addCmdValues( cmd );
            return;
        }
        
        ConfigValues cv = new ConfigValues();
        generateExtra( cv, (ParameterMap)backup );
        
        // The header is emitted when generateExtra produced sub-commands, or when there is no
        // backup, so a new map with no settings still gets its header. An existing map that is
        // unchanged emits nothing.
        if (cv.numCmds() > 0 || backup == null )
        {
            if (cv.numCmds() > 0)
            {
                cmd.setModeCmdsValues( cv );
            }
            values.addCmdValues( cmd );
        }
    }
    
    protected abstract void generateExtra( ConfigValues config, ParameterMap backupMap )
        throws XDMException;
    
    public String getName()
    {
        return _name;
    }

    public int getType()
    {
        return _type;
    }
}
