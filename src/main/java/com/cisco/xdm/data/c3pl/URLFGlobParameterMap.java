/*
 * Holds an ordered list of URL filter pattern strings for a parameter map of type 4. populate
 * fills the list from "pattern" mode commands, and generateExtra turns it into CLI commands
 * against a baseline map. If the two lists differ in any way, generateExtra emits a delete for
 * each baseline pattern and then an add for each current one. clone copies the array, so replacing
 * entries in the copy leaves this map unchanged.
 */
package com.cisco.xdm.data.c3pl;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;

import java.util.Vector;

public class URLFGlobParameterMap extends ParameterMap 
{
	/**
	 * Never null: it starts empty and setPatterns maps null to an empty array, so loops over it
	 * need no null check.
	 */
	private String[] _patterns = new String[0];
	
	public URLFGlobParameterMap(String name) 
	{
		super(name, 4, null);
	}
	
	private final CmdValues buildCmd(String pattern, boolean isDel)
    {
    	CmdValues cmd = new CmdValues("pattern");
    	
        cmd.addValue("patternval", pattern);
        
        if (isDel)
        {
        	// Action 2 marks the command as a removal; any other action adds the pattern.
        	cmd.setAction(2);
        }
        
    	return cmd;
    }


   /**
    * Clone an object so it's safe to edit it without affecting the original.
    *
    * @return An object which has the exact same properties as the original.
    */
	public Object clone()
	{
		URLFGlobParameterMap pm = (URLFGlobParameterMap)super.clone();
		
		pm._patterns = new String[_patterns.length];
		
		System.arraycopy(_patterns, 0, pm._patterns, 0, _patterns.length);
		
		return pm;
	}

	protected void generateExtra(ConfigValues config, ParameterMap pm) throws XDMException
	{
	    URLFGlobParameterMap bpm = (URLFGlobParameterMap)pm;
	    
	    if (bpm == null)
	    {
	    	// With no baseline, compare against an empty map, so every current pattern is added
	    	// and none removed.
	    	bpm = new URLFGlobParameterMap("dummy");
	    }
	    
		// Comparison is by position, so [a,b] against [b,a] counts as different and causes both
		// patterns to be deleted and re-added.
		if (samePatterns(bpm)) return;
		
		// remove all patterns of original
	    for (int i = 0; i < bpm._patterns.length; i++)
	    {
	        config.addCmdValues(buildCmd(bpm._patterns[i], true));
	    }

	    // add all patterns
	    for (int i = 0; i < _patterns.length; i++)
	    {
		    config.addCmdValues(buildCmd(_patterns[i], false));
	    }
	}
	
	public String[] getPatterns()
	{
		return _patterns;
	}
	
	public boolean isContains(String pattern)
	{
		for (int i = 0; i < _patterns.length; i++)
		{
			if (_patterns[i].equals(pattern)) return true;
		}
		
		return false;
	}
	
    public void populate(ConfigValues config, CmdValues pcmd) throws XDMException, CliGPBException
    {
    	ConfigValues cv = pcmd.getModeCmdsValues();
    	
        if (cv == null) return;
    	
    	Vector ps = new Vector();
    	 
    	for (int i = 0; i < cv.numCmds(); i++)
    	{
    		CmdValues cmd = cv.getCmdValues(i);
    		
    		if (cmd.getCmdName().equals("pattern"))
    		{
                ps.addElement(cmd.getValue("patternval"));
    		}
    	}
    	
    	// With no pattern commands the array is left as it was, e.g. still empty for a new map.
    	if (ps.size() > 0)
    	{
    	    _patterns = new String[ps.size()];
        	ps.copyInto(_patterns);
    	}
    }
	
	private boolean samePatterns(URLFGlobParameterMap pm)
	{
		if (pm == null)
		{
			return false;
		}
		
		if (_patterns.length != pm._patterns.length)
		{
			return false;
		}
		
		for (int i = 0; i < _patterns.length; i++)
		{
			if (!_patterns[i].equals(pm._patterns[i]))
			{
				return false;
			}
		}
		
		return true;
	}
	
	public void setPatterns(String[] val)
	{
		if (val == null)
		{
			_patterns = new String[0];
		}
		else
		{
		    _patterns = val;
		}
		
		setModified();
	}
}
