package com.cisco.xdm.data.cbac;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.interfaces.XDMInterfaceBase;
import com.cisco.xdm.data.interfaces.XDMInterfaces;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class that represents a single CBAC rule (cbac rule name {direction} {rule entry
 * container)
 *     (Basically an ip inspect name section,
 *        except for the definition of interface ports)
 *
 * @see  CBACRuleEntry
 */
public class CBACRule extends XDMObject {

    /** Name of this cbac rule definition */
    protected String sName; 
    
    /** Maximum number of permissible sessions enabled by this rule */
    protected long nMaxSessions;

    /** The AppFw Policy Name  */
    protected String appfwPolicyName = "";
    
    /** The actual cbac rule entries */
    protected Vector RuleEntryHolder;


    /**
     * Constructor
     *
     * @param   name    Name of the cbac rule
     */
    public CBACRule(XDMObject parent, String name)
    {
        super(parent);
        // -1 marks max-sessions as unset; getCLIs and toString then leave out the parameter line.
        nMaxSessions = -1;
        sName = name;
        appfwPolicyName ="";
        RuleEntryHolder = new Vector();
    }

    public CBACRule(XDMObject parent, String name, boolean readOnly)
    {

        // appfwPolicyName keeps its field initializer value, the empty string.
        super(parent, readOnly);
        nMaxSessions = -1;
        sName = name;
        RuleEntryHolder = new Vector();
    }

    /**
     * Adds rules to the rule list for generation of the cli command to invoke this
     * cbac rule definition.
     *
     * @param   entry	CBACRuleEntry instance to be added
     */
    public void addRuleEntry(CBACRuleEntry entry)
    {

		// An existing entry with the same protocol is replaced.
        // With RPC, multiple entries may exist: they are only replaced
		// when the program-number matches.


        entry.setParent(this.getParent());

        try {
			for (int i = 0; i < RuleEntryHolder.size(); i++) {
            	CBACRuleEntry theEntry = (CBACRuleEntry) RuleEntryHolder.elementAt(i);
	         	if (theEntry.getProtocol().equals(entry.getProtocol())) {
            		if (theEntry.getProtocol().equals("rpc")) {
                		// If either program-number is null, nothing is replaced and the search
                		// continues. A different program-number falls through to an append.
                		if ((entry.getOption("program-number") != null) && (theEntry.getOption("program-number") != null)) {
                    		if (theEntry.getOption("program-number").equals(entry.getOption("program-number"))) {
	                   			RuleEntryHolder.setElementAt(entry, i);
	               	        	setModified();
     	           	        	return;
            	        	} // if different entry lists match elements
						} // if options for program-number are not null, then check
                	} else {
	                    RuleEntryHolder.setElementAt(entry, i);
    	                setModified();
        	            return;
					} // check for the protocol, if it is RPC
				} // check if the entries are matching
			} // for traverses the entry list
        	// An RPC entry without a program number is not added
        	if (entry.getProtocol().equalsIgnoreCase("rpc")) {
           		if (entry.getOption("program-number") == null) {
            		return;
            	}
       		}
        	RuleEntryHolder.addElement(entry);
        	setModified();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
    }

    // Clone the Object
    public Object clone()
    {

        CBACRule cloneEntry = null;
        // Clone by value copy and not by reference, (deep clone).
        cloneEntry = (CBACRule) super.clone();

        cloneEntry.sName = sName;
        cloneEntry.nMaxSessions = nMaxSessions;
        cloneEntry.appfwPolicyName = appfwPolicyName;
        // The clone gets its own vector, and each entry is cloned and added through addRuleEntry.
        // So the replace rules apply again, an RPC entry without a program-number is dropped from
        // the clone, and the clone is marked modified.
        cloneEntry.RuleEntryHolder = new Vector();

        Enumeration en = RuleEntryHolder.elements();
        while (en.hasMoreElements())
	{
            CBACRuleEntry newRuleEntry = (CBACRuleEntry) ((CBACRuleEntry) en.nextElement()).clone();
            cloneEntry.addRuleEntry(newRuleEntry);
            // This has to come after addRuleEntry. That call sets the entry's parent to the
            // clone's parent, and this line then replaces it with the clone itself.
            newRuleEntry.setParent(cloneEntry);
        }

        return cloneEntry;
    }

    /**
     * Delete all of the rule entries.
     */
    public void empty()
    {
        RuleEntryHolder.removeAllElements();
        setModified();
    }


    /**
     * This overloads rather than overrides Object.equals, so it is called only where the
     * argument's static type is CBACRule. A null r throws NullPointerException.
     */
    public boolean equals(CBACRule r)
    {
	if (!sName.equals(r.getName())) {
	    return false;
	} else {
	    return equalsIgnoreName(r);
	}
    }


    public boolean equalsIgnoreName(CBACRule r)
    {

        // Only selected entries are counted, so unselected entries never affect equality.
        if (ruleEntryCount() != r.ruleEntryCount()) {
            return false;
        }

	if (!appfwPolicyName.equals(r.appfwPolicyName))
	    return false;

	if (nMaxSessions != r.nMaxSessions)
	    return false;

        Enumeration en = RuleEntryHolder.elements();
        while (en.hasMoreElements()) {
            CBACRuleEntry ruleEntry1 = (CBACRuleEntry) en.nextElement();

            // Each selected entry here needs a selected, equal counterpart in r. Together with
            // equal counts, that makes the selected sets match.
            if (ruleEntry1.getSelected()) {
                CBACRuleEntry ruleEntry2 = null;

                // RPC entries share the protocol name, so they are
                // matched by program-number
                if (ruleEntry1.getProtocol().equalsIgnoreCase("rpc")) {
                	// Every RPC entry must carry a numeric program-number. A null or non-numeric
                	// value throws NumberFormatException.
                	long rpcNumber = Long.parseLong(ruleEntry1.getOption("program-number") );
                    ruleEntry2 = r.getRPCRuleEntry(rpcNumber);
                } else
                    ruleEntry2 = r.getRuleEntry(ruleEntry1.getProtocol());

                if (ruleEntry2 != null && ruleEntry2.getSelected()) {
                    if (!ruleEntry1.equals(ruleEntry2)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Compute delta commands.
     *
     * @param   old		Old cbac rule to compare with
     * @param   values  Config values the commands are added to
     * @param   index   Insert position, or negative to append
     *
     * @return  Next insert position
     */
    public int generateDelta(CBACRule old, ConfigValues values, int index)
    {
        // The value -1 means unset, so a brand-new rule left at -1 produces no max-sessions
        // command.
        if ((old != null && this.nMaxSessions != old.nMaxSessions) || (old == null && this.nMaxSessions != -1)) {
	    CmdValues cmdMaxSessions = new CmdValues("ip");
	    cmdMaxSessions.addValue("inspect", "inspect");
	    cmdMaxSessions.addValue("inspectname", this.sName);
	    cmdMaxSessions.addValue("parameter", "parameter");
	    // When max-sessions goes back to -1, the delete carries the old value. For example, old
	    // 500 and new -1 gives a delete of "max-sessions 500".
	    boolean resetMaxSessions = (old != null && this.nMaxSessions == -1);
	    cmdMaxSessions.addValue("maxsessions", Long.toString(resetMaxSessions ? old.nMaxSessions : this.nMaxSessions));
	    if (resetMaxSessions) {
		// delete action
		cmdMaxSessions.setAction(2);
	    }
	    // A non-negative index is advanced after each insert, so the commands stay in emission
	    // order.
	    if (index >=0) {
		values.insertCmdValues(cmdMaxSessions, index++);
	    } else {
		values.addCmdValues(cmdMaxSessions);
	    }
        }
	
        if ((old != null && !this.appfwPolicyName.equals(old.appfwPolicyName)) || (old == null && !this.appfwPolicyName.equals(""))) {
	    CmdValues cmdAppfwPolicy = new CmdValues("ip");
            cmdAppfwPolicy.addValue("inspect", "inspect");
            cmdAppfwPolicy.addValue("inspectname", this.sName);
            cmdAppfwPolicy.addValue("appfw", "appfw");
            // A cleared policy name is emitted with the old name, because the delete has to name
            // what is being removed.
            cmdAppfwPolicy.addValue("policyname", (old != null && this.appfwPolicyName.equals("")) ? old.appfwPolicyName : this.appfwPolicyName);
	    if ((old != null) && (!old.appfwPolicyName.equals("")) && (this.appfwPolicyName.equals(""))) {
		// delete action
		cmdAppfwPolicy.setAction(2);
	    }
    if (index >=0) {
		values.insertCmdValues(cmdAppfwPolicy, index++);
	    } else {
		values.addCmdValues(cmdAppfwPolicy);
	    }

        }

        // Commands are emitted in a fixed order: max-sessions, appfw, deletes for old entries
        // missing from this rule, deletes for deselected or changed entries, then adds. All
        // deletes precede all adds.
        if (old != null) {
            /* Go through the old policy entries, compare with the
             * new policy entries. If can't find the selected protocol
             * in new policy, then the entry needs to be deleted.
             */

            Enumeration e = old.RuleEntryHolder.elements();
            while (e.hasMoreElements()) {
				CBACRuleEntry entry1 = (CBACRuleEntry)e.nextElement();
				if (entry1.getSelected()) {
					CBACRuleEntry entry2 = null;
					if(entry1.getProtocol().equals("rpc") ){
						entry2 = getRPCRuleEntry(entry1.getOptionAsLong("program-number"));
				    } else {
						entry2 = getRuleEntry(entry1.getProtocol());
					}
					if(entry2 == null	) {
						// The delete is built with the old rule's name, so it refers to the
						// command as it was configured.
						CmdValues entry1CmdValues = entry1.getCmdValues(old.getName());
						entry1CmdValues.setAction(2);
	   			        if (index >=0) {
						    values.insertCmdValues(entry1CmdValues, index++);
					    } else {
						    values.addCmdValues(entry1CmdValues);
	   				    }
	    			}
	    		}
	    	}

            /* Check if the options are same: entries that were deselected
             * or changed are deleted first, then the changed or new
             * selected entries are added.
             */
			Enumeration en = RuleEntryHolder.elements();
			while (en.hasMoreElements()) {
				CBACRuleEntry entry1 = (CBACRuleEntry) en.nextElement();
				CBACRuleEntry entry2 = null;
				if(entry1.getProtocol().equals("rpc") ){
					entry2 = old.getRPCRuleEntry(entry1.getOptionAsLong("program-number"));
				} else {
				    entry2 = old.getRuleEntry(entry1.getProtocol());
				}

				// check if the options are same
				if(	(!entry1.getSelected() && entry2!= null &&	entry2.getSelected() ) ||
					(entry2 != null && !entry1.equals(entry2) && entry1.getSelected() && entry2.getSelected()) ) {
					CmdValues entry1CmdValues = entry1.getCmdValues(old.getName());
					entry1CmdValues.setAction(2);
	   			    if (index >=0) {
						values.insertCmdValues(entry1CmdValues, index++);
				    } else {
						values.addCmdValues(entry1CmdValues);
	   				}
	    		}
			}
			Enumeration en1 = RuleEntryHolder.elements();
			while (en1.hasMoreElements()) {
				CBACRuleEntry entry1 = (CBACRuleEntry) en1.nextElement();
				CBACRuleEntry entry2 = null;
				if(entry1.getProtocol().equals("rpc") ){
					entry2 = old.getRPCRuleEntry(entry1.getOptionAsLong("program-number"));
				} else {
				    entry2 = old.getRuleEntry(entry1.getProtocol());
				}
					
				// An add is emitted for a selected entry that is new, or that differs from its old
				// counterpart.
				if(	(entry2 == null && entry1.getSelected()) ||
					(entry2 != null && !entry1.equals(entry2) && entry1.getSelected()) ) {
					CmdValues entry1CmdValues = entry1.getCmdValues(this.getName());
					// add action
					entry1CmdValues.setAction(1);
	   			    if (index >=0) {
						values.insertCmdValues(entry1CmdValues, index++);
				    } else {
						values.addCmdValues(entry1CmdValues);
					}
				}
			}
        } else {
            Enumeration en = RuleEntryHolder.elements();
            while (en.hasMoreElements()) {
                CBACRuleEntry entry1 = (CBACRuleEntry) en.nextElement();
                if (entry1.getSelected()) {
		    CmdValues entry1CmdValues = entry1.getCmdValues(this.getName());
		    entry1CmdValues.setAction(1);
	   	    if (index >=0) {
			values.insertCmdValues(entry1CmdValues, index++);
		    } else {
			values.addCmdValues(entry1CmdValues);
	   		}
		}
            }
        }
        // The next insert position is returned; a negative index is returned unchanged.
        return index;
    }


    public String getAppfwPolicyName()
    {
        return appfwPolicyName;
    }


    public Vector getCLIs()
    {
        Vector v = new Vector();
        // Lines come in a fixed order: max-sessions, appfw, then every entry, selected or not.
        if (nMaxSessions != -1) {
            String str = "ip inspect name " + sName + " parameter max-sessions " + nMaxSessions + System.getProperty("line.separator");
            v.addElement(str);
        }

        if ((appfwPolicyName) != null && (!appfwPolicyName.equals(""))) {
	    String str = "ip inspect name " + sName + " appfw " + appfwPolicyName + System.getProperty("line.separator");
	    v.addElement(str);
	}


        Enumeration en = RuleEntryHolder.elements();
        while (en.hasMoreElements()) {
            String str = "ip inspect name " + sName + " " + ((CBACRuleEntry) en.nextElement()).toString();
            v.addElement(str);
        }
        v.trimToSize();
        return v;
    }


    /**
     * Get the maximum number of allowable sessions for this rule.
     *
     * @return  Maximum sessions
     */
    public long getMaxSessions()
    {
        return nMaxSessions;
    }

    /**
     * Get the rule's name.
     *
     * @return  Rule name
     */
    public String getName()
    {
        return sName;
    }



    /**
     * Get all RPC rule entries.
     *
     * @return  Vector of RPC rule entries
     */

    public Vector getRPCRuleEntry()
    {
        Vector v = new Vector();

        Enumeration en = RuleEntryHolder.elements();

        while (en.hasMoreElements()) {
            CBACRuleEntry curEntry = (CBACRuleEntry) en.nextElement();
            if (curEntry.getProtocol().equalsIgnoreCase("rpc"))
                v.addElement(curEntry);
        }

        v.trimToSize();

        return v;
    }


    public CBACRuleEntry getRPCRuleEntry(long rpcProgramNumber)
    {

        Enumeration en = RuleEntryHolder.elements();
        while (en.hasMoreElements()) {
            CBACRuleEntry curEntry = (CBACRuleEntry) en.nextElement();
            if (curEntry.getProtocol().equalsIgnoreCase("rpc")) {
				// This parses every RPC entry it passes, so one RPC entry without a numeric
				// program-number makes the lookup throw.
				long rpcNumber = Long.parseLong(curEntry.getOption("program-number") );
				if (rpcNumber == rpcProgramNumber) {
                	return curEntry;
				}
			}
        }

        return null;
    }



 

    /**
     * Get read-only status.
     *
     * @return  XDMObject read-only status
     */
    public boolean getReadOnly()
    {
        return isReadOnly();
    }

    /**
     * Get the rule entry.
     *
     * @param   protocol   A string containing the protocol type we are interested in.
     * @return  Rule entry
     */
    public CBACRuleEntry getRuleEntry(String protocol)
    {
        
        // The first case-insensitive protocol match is returned. For "rpc" that is the first RPC
        // entry, whatever its program-number.
        Enumeration en = RuleEntryHolder.elements();

        while (en.hasMoreElements()) {
            CBACRuleEntry curEntry = (CBACRuleEntry) en.nextElement();
            if (curEntry.getProtocol().equalsIgnoreCase(protocol))
                return curEntry;
        }
        return null;
    }    
    
    /**
     * Get rules from the rule list.
     *
     * @return  Rule list vector
     */
    public Vector getRuleEntrys()
    {
        // This returns the internal vector itself, so changes made through it do not call
        // setModified.
        return RuleEntryHolder;
    }
    
    /**
     * Get names of the interfaces that have this CBACRule applied.
     *
     * @param   dev	Device whose interfaces are checked
     *
     * @return  Applied interface names vector
     */
    public Vector getUsedInterfaces(DeviceBase dev)
    {
        Vector intfNames = new Vector();

        XDMInterfaces ifs = dev.getIfs();
         
        Enumeration en = ifs.elements();
        while (en.hasMoreElements()) {
        
            XDMInterfaceBase intf = (XDMInterfaceBase) en.nextElement();

            // An interface is listed once even when the rule is applied in both directions.
            if (intf.getInspectIn().equals(sName) || intf.getInspectOut().equals(sName))
                intfNames.addElement(intf.getLabel());
        }
        
        return intfNames;
    }


    /**
     * Verify the name of the cbac rule. Minimalist checking.
     *
     * Valid chars are not space, '!', '?', '\', ';'
     * String length at most 16.
     *
     * @param   name    Rule name
     *
     * @return  true: ok false: no way!
     */
    public static boolean isValidName(String name)
    {
        // A null name throws NullPointerException. Names of 1 to 16 characters without the listed
        // characters pass.
        if (name.equals(""))
            return false;
        if (name.indexOf(' ') != -1)
            return false;
        if (name.indexOf('!') != -1)
            return false;
        if (name.indexOf('?') != -1)
            return false;
        if (name.indexOf('\\') != -1)
            return false;
        if (name.indexOf(';') != -1)
            return false;
        if (name.length() > 16)
            return false;
        return true;
    }
    

    /**
     * Removes a rule entry given its index.
     *
     * @param   idx						Index of the entry to remove (starts at 0)
     */    
    public void removeRuleEntry(int idx)
    {
        // An out-of-range index is ignored, and the rule is not marked modified.
        if ((idx < 0) || (idx >= RuleEntryHolder.size()))
            return;

        try {
            RuleEntryHolder.removeElementAt(idx);
            setModified();
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }
    /**
     * Removes the given rule entry.
     *
     * @param   entry						Rule entry to remove
     */    
    public void removeRuleEntry(CBACRuleEntry entry)
    {
		// The rule is marked modified whether or not the entry was found.
		RuleEntryHolder.removeElement(entry);
		setModified();
    }

 // Get the number of selected entries in the rule
    public int ruleEntryCount()
    {
        int count = 0;
	Enumeration e = RuleEntryHolder.elements();
	while(e.hasMoreElements()){
		CBACRuleEntry entry = (CBACRuleEntry) e.nextElement();
		if (entry.getSelected() == true)
			count++;
	}
        return count;
    }    


    public void setAppfwPolicyName(String appfwPName)
    {
        this.appfwPolicyName = appfwPName;
	setModified();
    }

    /**
     * Set the maximum number of allowable sessions for this rule.
     *
     * @param   maxsessions Number of sessions
     */
    public void setMaxSessions(long maxsessions)
    {
        nMaxSessions = maxsessions;
    }

    /**
     * Set the rule's name.
     *
     * @param   name    Name of the rule
     */
    public void setName(String name)
    {
        sName = name;
    }
    
    /**
     * Set read-only status.
     *
     * @param   readonly	XDMObject read-only status
     */
    public void setReadOnly(boolean readonly)
    {
        super.setReadOnly(readonly);
    }


    /**
     * Converts the rule to CLI commands.
     *
     * @return  string containing the cli
     */
    public String toString()
    {
        StringBuffer str = new StringBuffer("");
    
        
        // Every line is indented four spaces and ends with the line separator, entry lines
        // included.
        if(nMaxSessions != -1) {
            str.append("    ip inspect name "+ sName + " parameter max-sessions " + nMaxSessions);
            str.append(System.getProperty("line.separator"));
        } 

        if((appfwPolicyName != null) && (!(appfwPolicyName.equals("")))){
            str.append("    ip inspect name "+ sName + " appfw " + appfwPolicyName);
            str.append(System.getProperty("line.separator"));
        }

        Enumeration en = RuleEntryHolder.elements();

        while(en.hasMoreElements()) {        
            str.append("    ip inspect name ");
            str.append(sName);
            str.append(" ");
            str.append(((CBACRuleEntry) en.nextElement()).toString());
            str.append(System.getProperty("line.separator"));

        }

        return str.toString();
    } 

    /**
     * Updates a rule entry by merging the options of the new entry into it.
     *
     * @param   oldEntry	The rule entry to update
     * @param   newEntry	The updated rule entry   
     */
    public void updateRuleEntry(CBACRuleEntry oldEntry, CBACRuleEntry newEntry)
    {
		// merge the two options
        try {
			for (int i = 0; i < RuleEntryHolder.size(); i++) {
				CBACRuleEntry theEntry = (CBACRuleEntry) RuleEntryHolder.elementAt(i);
				// Only the first matching entry is updated. If none matches, nothing changes and
				// the rule is not marked modified.
				if (theEntry.getProtocol().equals(oldEntry.getProtocol())) {
					// RPC entries also have to match the program number, when set
					if (!theEntry.getProtocol().equals("rpc")
							|| theEntry.getOption("program-number") == null
							|| theEntry.getOption("program-number").equals(oldEntry.getOption("program-number"))) {
						// Options of newEntry are added to the stored entry. Options that newEntry
						// lacks are not removed here.
						Enumeration en = newEntry.getOptions().keys();
						while (en.hasMoreElements()) {
							String optionName = (String) en.nextElement();
							String optionVal = newEntry.getOption(optionName);
							theEntry.addOption(optionName, optionVal);
						}
						setModified(); 
						return;
					}
				} // check if the entries are matching
			} // for traverses the entry list
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
    }
}
