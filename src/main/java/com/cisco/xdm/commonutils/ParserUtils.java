package com.cisco.xdm.commonutils;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.nm.xms.cliparser.FilterIf;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is the wrapper for the common CLI parser related utilities used by different modules
 * This class contains APIs to generate CLIs and extracting values from the parsed objects. 
 */
public class ParserUtils implements Serializable{

    /*
     * Constant to represent the first element in the vector.
     */
    private static final int FIRSTVAL = 0;
    
    /**
     * Identifies an ezvpn inside interface config command.
     */   
    public static final int EZVPN_INSIDE = 0;
    
    /**
     * Identifies an ezvpn outside interface config command.
     */
    public static final int EZVPN_OUTSIDE = 1;
    
    /**
     * Routine to create a CmdValues object for the configuration command request. 
     * This method is used to specify the command name, alias names, action param 
     * and the values as specified by the input params.
     * @param cmdName String representing the command name.
     * @param keywords Array of keywords demarcating the fields in the cli command.
     * @param cmdType Action param specifying the type of the command.
     * @param newValues Hashtable containing the new values.
     * @param oldValues Hashtable containing the old values.
     * @return CmdValues object for the given input.
     */
    public static CmdValues createCLICommand( String cmdName, String[] keywords, 
            int cmdType, Hashtable newValues,
            Hashtable oldValues ){
        if (cmdName == null || keywords == null){
            return null;
        }
        CmdValues cmdVal = new CmdValues(cmdName);
        if (keywords != null){
            for (int count = 0; count < keywords.length; count++){
                // Each keyword is stored with itself as value, so the keyword text appears in the
                // generated command.
                cmdVal.addValue(keywords[count], keywords[count]); 
            }
        }
        cmdVal.setAction(cmdType);
        // New and old values go to separate lists; a null table just leaves that list with
        // keywords only, or empty for the old list.
        if (newValues != null){
            ParserUtils.populateValues(cmdVal, newValues, true);
        }
        if (oldValues != null){
            // The keywords are repeated in the old list before the old values so the old form of
            // the command keeps the same keywords.
            for (int count = 0; count < keywords.length; count++){
                cmdVal.addOldValue(keywords[count], keywords[count]); 
            }
            ParserUtils.populateValues(cmdVal, oldValues, false);
        }
        return cmdVal;
        
    }
    
    /**
     * Routine to generate a submode command and add it to the given config-values object.
     * @param command String representing the command
     * @param alias String representing the keyword name 
     * @param value String representing the corresponding keyword value
     * @param subcfg The submode sub-commands are added to this ConfigValues object passed as an input
     */
    public static void generateSubModeCli( String command, String alias, String value, ConfigValues subcfg ){
        CmdValues cmdVal = new CmdValues(command);
        cmdVal.addValue(alias, value);
        // The action is always 1 here, whatever the caller wants; use the Hashtable overload to
        // choose it.
        cmdVal.setAction(1);
        subcfg.addCmdValues(cmdVal);
    }
    /**
     * Routine to generate a submode command and add it to the given config-values object.
     * @param command String representing the command
     * @param valuesTable Hashtable containing the command mode parameters both present and absent.
     * @param subcfg The submode sub-commands are added to this ConfigValues object passed as an input
     * @param action Action param of the generated command.
     */
    public static void generateSubModeCli( String command, Hashtable valuesTable, ConfigValues subcfg, int action ){
        CmdValues cmdVal = new CmdValues(command);
        // Hashtable enumeration order is unspecified, so the keyword values are added in no fixed
        // order. Every value must be a String or the cast throws ClassCastException.
        Enumeration keys = valuesTable.keys();
        String key = null;
        while (keys.hasMoreElements()){
            key = (String)keys.nextElement();
            cmdVal.addValue(key, (String)valuesTable.get(key));
        }
        cmdVal.setAction(action);
        subcfg.addCmdValues(cmdVal);
    }

    /**
     * Helpermethod to get the value of a sub command of type string.
     * 
     * @param cfgVal ConfigValues object
     * @param subcommandName Name of the subcommand.
     * @param keywordAlias The value corresponding to this alias is returned
     * @return string representing the value of the corresponding command.
     */
    public static String getCommandValue(ConfigValues cfgVal, String subcommandName, 
            String keywordAlias){
        FilterIf subcommandFilter = FilterFactory.getCommandFilter(subcommandName);
        ConfigValues configValue = cfgVal.getCmds(subcommandFilter);
        if (configValue != null){
            // Only the first command that passes the filter is read; later matches are ignored.
            return ParserUtils.getKeyWordValue(configValue, keywordAlias);
        }
        return null;
    }
    
    /**
     * Helper method to get the values of a sub command.
     * 
     * @param cfgVal ConfigValues object
     * @param subcommandName Name of the subcommand.
     * @param keywordList List of keys to identify the subcommands uniquely
     * @param keywordAlias The value corresponding to this alias is returned
     * @return string representing the string array  of the corresponding command.
     */
    public static String[] getCommandValue(ConfigValues cfgVal, String subcommandName, 
            String[] keywordList, String keywordAlias){
        Vector subCommandVals = new Vector();
        FilterIf subcommandFilter = FilterFactory.getKeywordFilter(subcommandName, keywordList);
        CmdValues subCommandEntry = null;
        ConfigValues configValue = cfgVal.getCmds(subcommandFilter);
        if (configValue != null){
            // One entry is added per matched command, in the order the filtered config holds them.
            for (int count = 0; count < configValue.numCmds(); count++){
                subCommandEntry = configValue.getCmdValues(count);
                if (subCommandEntry != null){
                    subCommandVals.addElement(subCommandEntry.getValue(keywordAlias));
                }
            }
        } else{
            return null;
        }
        // An empty result comes back as null rather than a zero-length array, so callers get null
        // both for no match and for no entries.
        if (subCommandVals.size() != 0){
            String[] retVal = new String[subCommandVals.size()];
            subCommandVals.copyInto(retVal);
            subCommandVals = null;
            return retVal;
        }
        return null;
    }
    
    /**
     * Method to identify the position of an inside/outside interface command for an ezvpn tunnel
     *
     * @param cfgVal Config-Values object containing the parsed ezvpn commands.
     * @param ezVPN tunnelName associated with the interface command.
     * @param dir interface command direction: EZVPN_INSIDE / EZVPN_OUTSIDE
     * @param isNoCmd flag to identify if the command was a no command.
     * @return The index of the command object in cfgVal, if it exists
     */
    public static int getInterfaceCmdPosition(ConfigValues cfgVal, String ezVPN, int dir, boolean isNoCmd){
        
        // -1 signals both an empty or null config and no matching interface.
        if (cfgVal == null|| cfgVal.isEmpty()){
            return -1;
        }
        
        for (int count = 0; count < cfgVal.numCmds(); count++){
        	CmdValues cmd = cfgVal.getCmdValues(count);
        	// The index returned is that of the enclosing interface command in cfgVal, not of the
        	// crypto subcommand inside its mode.
        	if(cmd.getCmdName().equals("interface")){
        	    ConfigValues subCfg = cmd.getModeCmdsValues();        
        	    if (subCfg == null || subCfg.isEmpty()){
        	    	continue;
        	    }
        	    
        	    for (int i = 0; i < subCfg.numCmds(); i++){
        	        CmdValues subCmd = subCfg.getCmdValues(i);
        			if (subCmd.getCmdName().equals("crypto")){
        				if (subCmd.containsKey("client") && subCmd.containsKey("ezvpn")){
                            // A crypto subcommand carrying both client and ezvpn is expected to
                            // hold name and dir values, since equals is called on them directly.
                            if (subCmd.getValue("name").equals(ezVPN)){
                                // EZVPN_OUTSIDE matches any dir value other than "inside", not
                                // only "outside"; a dir argument equal to neither constant never
                                // matches.
                                if ((dir == EZVPN_INSIDE && subCmd.getValue("dir").equals("inside")) ||
                                        (dir == EZVPN_OUTSIDE && !subCmd.getValue("dir").equals("inside"))){
                                	// The first match wins, and its no-command flag must equal
                                	// isNoCmd exactly, so a plain command and its "no" form are
                                	// found separately.
                                	if (subCmd.isNoCmd() == isNoCmd)
                                		return count;
                                }
                            }
        				}
        			}
        		}
        	}
        }
        return -1;
    }

    /**
     * Gets the value corresponding to the keyword name from the configValues object.
     * 
     * @param configValues Container of CmdValues object corresponding to a single command.
     * @param keywordName Name of the keyword for which the value is being retrieved from getCommandValue
     * @return String representation of the value of the keyword
     */
    public static String getKeyWordValue(ConfigValues configValues, String keywordName){
        if (configValues != null && keywordName != null){
            // The container must hold at least one command; only the one at index 0 is read.
            CmdValues cmdval = configValues.getCmdValues(FIRSTVAL);
            return cmdval.getValue(keywordName);
        }
        return null;
    }
    
    
    /**
     * Gets the string value of a sub command under the the command mode enumerated 
     * by the CmdValues object.
     * 
     * @param cmdVal CmdValues object
     * @param subcommandName Sub command name whose value is to be returned.
     * @param keywordAlias The value corresponding to this alias is searched for and returned.
     * @return String representation of the value. null if no sub command by the same name exists.
     */
    public static String getSubCommandValue(CmdValues cmdVal, String subcommandName,
            String keywordAlias){
        // Unlike the array overload, cmdVal is not checked for null here and must be non-null.
        if (cmdVal.getModeCmdsValues() != null){
            ConfigValues subcommands = cmdVal.getModeCmdsValues();
            return ParserUtils.getCommandValue(subcommands, subcommandName, keywordAlias);
        }
        return null;
    }
    
    /**
     * Gets the string array value of a sub command under the the command mode enumerated 
     * by the CmdValues object.
     * 
     * @param cmdVal CmdValues object
     * @param subcommandName Sub command name whose value is to be returned.
     * @param keywordList List of keys to uniquely identify the command in the command mode
     * @param keywordAlias String array of all the values of the keys searched for is returned.
     * @return String representation of the value. null if no sub command by the same name exists.
     */
    public static String[] getSubCommandValue(CmdValues cmdVal, String subcommandName, 
            String[] keywordList, String keywordAlias){
        // A null cmdVal or subcommandName gives null instead of an exception.
        if (cmdVal != null && subcommandName != null){
            if (cmdVal.getModeCmdsValues() != null){
                ConfigValues subcommands = cmdVal.getModeCmdsValues();
                return ParserUtils.getCommandValue(subcommands, subcommandName, keywordList, keywordAlias);
            }
        }
        return null;
    }
    
    /**
     * Helper routine to populate values in the CmdValues object.
     * @param cmdVal CmdValues object.
     * @param valuesTable Hashtable that holds the values to be populated in the CmdValues Object.
     * @param areValuesNew populates values in the newList if set to true, else populates the oldList.
     */
    private static void populateValues(CmdValues cmdVal, Hashtable valuesTable, boolean areValuesNew){
        // areValuesNew selects the list: true fills the new values, false the old ones. Values
        // must be Strings, as they are cast.
        Enumeration keys = valuesTable.keys();
        String key = null;
        while (keys.hasMoreElements()){
            key = (String)keys.nextElement();
            if (areValuesNew){
                cmdVal.addValue(key, (String)valuesTable.get(key)); 
            } else{
                cmdVal.addOldValue(key, (String)valuesTable.get(key));
            }
        }
    }
    
}
