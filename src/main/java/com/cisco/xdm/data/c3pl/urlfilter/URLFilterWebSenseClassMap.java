/*
 * Holds a class map whose only extra setting is whether it matches any server response. populate
 * sets the flag from parsed mode commands, and setAny changes it and calls setModified.
 * generateExtra compares the flag with a backup and emits a match server-response any command, or
 * the same command with action 2 when the flag is being cleared.
 */
package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

public class URLFilterWebSenseClassMap extends ClassMap
{

	private boolean _any = false;
	
	private static final String KEY_MATCH		=	"match";
	private static final String KEY_SERVER_RESPONSE =	"server-response";
	private static final String KEY_ANY			=	"any";

	public URLFilterWebSenseClassMap(String name) 
	{
		super (name, 12, null);
	}

    public Object clone() {
        return super.clone();
    }    

	public boolean equals(Object obj)
	{
		if(!super.equals(obj))
			return false;
		if (!(obj instanceof URLFilterWebSenseClassMap))
			return false;
		URLFilterWebSenseClassMap orig = (URLFilterWebSenseClassMap)obj;
		return this._any == orig._any;
	}
	
	/**
	 * A null backup, or one of another type, counts as false, so a new map writes the match line
	 * only when the flag is set.
	 */
	protected void generateExtra(ConfigValues cCfg, ClassMap backup) throws XDMException
	{
		boolean bAny = false;
		
		if(null != backup && backup instanceof URLFilterWebSenseClassMap)
			bAny = ((URLFilterWebSenseClassMap)backup)._any;
		if(_any != bAny)
		{
			CmdValues cmd=new CmdValues(KEY_MATCH);
			cmd.addValue(KEY_SERVER_RESPONSE,KEY_SERVER_RESPONSE);
			cmd.addValue(KEY_ANY,KEY_ANY);
			if(!_any)
				cmd.setAction(2);
			cCfg.addCmdValues(cmd);
		}
	}

	public boolean isAny()
	{
		return _any;
	}

	public void populate(ConfigValues config, CmdValues cmdVal) 
                    throws XDMException, CliGPBException
    {
		super.populate(config, cmdVal);

        ConfigValues cv = cmdVal.getModeCmdsValues();
        if (cv == null){
            return ;
        }
        else{
            int count = cv.numCmds();
            for(int i=0; i < count;i++){            

    			CmdValues cmd = (CmdValues)cv.getCmdValues(i);

    			// A match command counts only when it carries the any key; nothing here sets the
    			// flag back to false.
    			if(cmd.getCmdName().equals(KEY_MATCH)) 
    			{
    				if ( cmd.containsKey(KEY_ANY) ) 
    					_any=true;
    			}		
            }        
        }       
    }

	public void setAny(boolean val)
	{
		if (val != _any)
		{
			_any = val;
			setModified();
		}
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer (super.toString());
		// The match line is printed only when the flag is set, and an extra line separator follows
		// in every case.
		if ( _any )	sb.append((new StringBuffer(" match server-response any")
        		.append (System.getProperty("line.separator"))).toString());		  
		sb.append(System.getProperty("line.separator"));
		return sb.toString();
	}
}
