package com.cisco.nm.xms.cliparser;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
   This structure or class holds the parsed values of 
   the config file in a vector of CmdValues structures.
   The vector is indexed by the command sequence reading the file.
*/
public class ConfigValues implements Serializable {

  /**
   * Holds CmdValues in the order they were added; insertCmdValues can place one elsewhere. Results
   * from getCmds hold the same objects as this list.
   */
  Vector _cmds = new Vector();
  final static long serialVersionUID = 1000;
  public ConfigValues() {}
  
  /**
   * Retrieve a subset of cmds based on
   * expressions for cmd, key , value.
   * @param cmd regular expression for command
   * @param key regular expression for the key
   * @param value regular expression for the value
   * @param isSearchCaseSensitive whether this is a case sensitive search.
   */
  public ConfigValues getCmds(String cmd, String key, String value, boolean isSearchCaseSensitive)
      throws CliGPBException
  {
    //create a result object
    ConfigValues result = new ConfigValues();
    CmdValues mycmd;
    String mykey;

    RE cmdpattern, keypattern, valuepattern;
    // Patterns are compiled once, before the loop. A bad expression is reported as a
    // CliGPBException carrying the regexp error text.
    try
	{
		if (isSearchCaseSensitive)
		{
			cmdpattern = new RE(cmd);
			keypattern = new RE(key);
			valuepattern = new RE(value);
		}
		else
		{
			cmdpattern = new RE(cmd, RE.REG_ICASE);
			keypattern = new RE(key, RE.REG_ICASE);
			valuepattern = new RE(value, RE.REG_ICASE);
		}
	}
	catch (REException e)
	{
		throw new CliGPBException(e.toString());
	}
	
    // cycle through cmds, and for each entry containing the cmd
    for (int i = 0; i < numCmds(); i++)
	{
      mycmd = getCmdValues(i);
      if (cmdpattern.isMatch(mycmd.getCmdName())) 
	  {
        //look for the first key matching the key string
        for (Enumeration e = mycmd.keys() ; e.hasMoreElements() ;) 
		{
          mykey=(String)e.nextElement();
          if (keypattern.isMatch(mykey))
		  {
            //only the value of that key is checked against the value string
            if (valuepattern.isMatch(mycmd.getValue(mykey)))
			{
              //add the cmd values to the results
              result.addCmdValues(mycmd);
            }
            // Only the first key matching the key pattern, in enumeration order, has its value
            // tested. If that value fails, later matching keys are not tried and the command is
            // left out.
            break;
          }
        }
      }
    }
    // No match gives null, not an empty ConfigValues, so callers must check for null.
    if (result.isEmpty()) return null;
    return result;
  }
  
  /**
   * Retrieve a subset of cmds based on
   * expressions for lower level cmd.
   * @param cmd regular expression for command
   * @param subCmd regular expression for the lower level command
   * @param isSearchCaseSensitive whether this is a case sensitive search.
   */
  public ConfigValues getCmds(String cmd, String subCmd, boolean isSearchCaseSensitive)
      throws CliGPBException
  {
    //create a result object
    ConfigValues result = new ConfigValues();
    CmdValues mycmd;
    CmdValues mysubcmd;
    ConfigValues subcmds;

	RE cmdpattern, subcmdpattern;
	try
	{
		if (isSearchCaseSensitive)
		{
			cmdpattern = new RE(cmd);
			subcmdpattern = new RE(subCmd);
		}
		else
		{
			cmdpattern = new RE(cmd, RE.REG_ICASE);
			subcmdpattern = new RE(subCmd, RE.REG_ICASE);
		}
	}
	catch (REException e)
	{
		throw new CliGPBException(e.toString());
	}
    
    // cycle through cmds, and for each entry containing the cmd
    for (int i = 0; i < numCmds(); i++)
	{
      mycmd = getCmdValues(i);
      if (cmdpattern.isMatch(mycmd.getCmdName())) 
	  {
        // Only the direct mode commands of each match are searched, not deeper levels.
        subcmds = mycmd.getModeCmdsValues();
        for (int j = 0; j < subcmds.numCmds(); j++) 
		{
          mysubcmd = subcmds.getCmdValues(j);
          if (subcmdpattern.isMatch(mysubcmd.getCmdName())) 
		  {
            // The parent command is collected, not the matching subcommand. The break keeps a
            // parent from being added once per matching child.
            result.addCmdValues(mycmd);
            break;
          }
        }
      }
    }
    
    if (result.isEmpty()) return null;
    return result;
  }
  
    /**
   * Retrieve a subset of cmds that are accepted by the specified filter.
   * @param filter the filter to use.
   */
	public ConfigValues getCmds(FilterIf filter) 
	{
		//create a result object
		ConfigValues result = new ConfigValues();
		CmdValues mycmd;
	
		// cycle through cmds, and for each entry containing the cmd
		for(int i = 0; i < numCmds(); i++) 
		{
			mycmd = getCmdValues(i);
			if(filter.accept(mycmd))
				result.addCmdValues(mycmd);
		}
	
		// Returns null rather than an empty result when the filter accepts nothing.
		if(result.isEmpty()) return null;
		return result;
	}
  
	/**
	   Add a defined command value structure to this vector of commands.
	*/
	public void addCmdValues(CmdValues cmdValues) {
		// The reference itself is stored and the parent is not set, so the same command can sit in
		// several ConfigValues.
		_cmds.addElement(cmdValues);
	}

	/**
	   Inserts a defined command value structure to this vector of commands at the location specified.
	*/
	public void insertCmdValues(CmdValues cmdValues, int index) 
	{
		_cmds.insertElementAt(cmdValues,index);
	}
  
  /**
   * Clear ALL the commands from the ConfigValues vector.
   * THIS DOES NOT REMOVE THEM FROM THE OWNER!! (if any)
   */
  public void clearCmdValues()
  {
    // Every element's parent is cleared. Because result lists share objects with their source,
    // clearing one also detaches commands that are still listed elsewhere.
    for (int i = 0; i < _cmds.size(); i++)
    {
        CmdValues cmd = (CmdValues) _cmds.elementAt(i);
        cmd.setParent(null);
    }
    _cmds.removeAllElements(); 
  }
  
  /**
   * Clears the command at the specified index from the ConfigValues vector.
   * THIS DOES NOT REMOVE THEM FROM THE OWNER!! (if any)
   */
  public void clearCmdValuesAt(int index)
  {
      // An index out of range throws before any parent is changed.
      CmdValues cmd = (CmdValues) _cmds.elementAt(index);
      cmd.setParent(null);
      _cmds.removeElementAt(index); 
  }
  
	/**
	   Print all the command values in debug format, NOT user format.
	   This is for finding problems in generating the config file
	   for partial config problems.
	*/
	public void print() {
		print(0);
	}

		public void print(PrintStream out) {
		print(out,0);
	}
	
	public void print(int nestedLevel) {
		print(System.out, nestedLevel);
	}

		public void print(PrintStream out,int nestedLevel)
	{
		for (int i=0; i < _cmds.size(); i++) {
			((CmdValues)_cmds.elementAt(i)).print(out, nestedLevel);
		}
	}
  
  /**
   * Retrieve the number of commands in this vector of commands.
   */
	public int numCmds() {
    return _cmds.size();
    }
    
  /**
   * Return true if there are no commands in this grouping.
   */
    public boolean isEmpty() {
        return (_cmds.size() == 0);
    }

  /**
   * Retrieve a specific command by index in the vector.
   * @return the CmdValues structure for the command.
   */
	public CmdValues getCmdValues(int index) {
		return (CmdValues)_cmds.elementAt(index);
	}

	public String toString() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		// The text is built at nesting level 0 with the platform default encoding.
		print(ps,0);
		return baos.toString();
	}





}
