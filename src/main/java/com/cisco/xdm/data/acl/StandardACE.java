package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Standard IP access control entry matches the IP of the source against the source address.  Use
 * with access groups to filter incoming and outgoing packets.
 *
 */
public class StandardACE extends XDMObject implements ACEInterface, Cloneable
{
    protected boolean _bGrant;
    protected boolean _bLog;
    protected String _strRemark = "";
    protected ACEIPAddress _source; 
    protected int _aceType = Types.STANDARD_ACE;
	public String srObjGrpName  = null;
	public String destObjGrpName = null;
	public String serGroupName = null;
    
    static public class Types
    {
        /**
         * Indexed by the Types constants below, so the order must match STANDARD_ACE = 0 through
         * REFLEX_EVALUATE_ACE = 7.
         */
        static final String [] STRINGNAMES = 
        {
            "Standard ACE", "Extended ACE", "Extended UDP ACE", "Extended TCP ACE"
            , "Extended ICMP ACE", "Extended IGMP ACE", "Dynamic ACE", "Evaluate ACE"
        };
        
        public static String getName(int index)
        {
            // An index outside 0 to 7, such as 8 or -1, yields "" instead of throwing.
            try { return STRINGNAMES[index]; }
            catch (Exception e) { return ""; }
        }

        public final static int STANDARD_ACE = 0;
        public final static int EXTENDED_ACE = 1;
        public final static int EXT_UDP_ACE = 2;
        public final static int EXT_TCP_ACE = 3;
        public final static int EXT_ICMP_ACE = 4;
        public final static int EXT_IGMP_ACE = 5;
        public final static int DYNAMIC_ACE = 6;
        public final static int REFLEX_EVALUATE_ACE = 7;
    }
    
    // compare results
    public static final int PASS = 0;
    public static final int BLOCK = 1;
    public static final int NOT_EQUAL = 2;
    public static final int SUBSET = 3;     // This rule is a smaller subset of comparing
                                            // rule, but both have the same action.
    public static final int SUPERSET = 4;   // This rule is a larger superset of comparing
                                            // rule, and both have the same action.
    public static final int EQUAL = 5;
    public static final int SUB_BLOCK = 6;  // This rule is a smaller subset of comparing
                                            // rule, but both have the different action.

    public static final boolean ACCESS_GRANT = true;
    public static final boolean ACCESS_DENY = false;
    
    public StandardACE()
    {
        _source = new ACEIPAddress();
    }
    
    public StandardACE(boolean grant, String host)
    {
        _bGrant = grant;
        _source = new ACEIPAddress(host);
    }
    
    public StandardACE(boolean grant, String source, String wildcardMask)
    {
        _bGrant = grant;
        _source = new ACEIPAddress(source, wildcardMask);
    }
    
    public Object clone()
    {
        // super.clone copies fields shallowly, so _source is cloned to keep the copy from sharing
        // the address object. The String fields are immutable and can be shared.
        StandardACE newObj = (StandardACE)super.clone();
        newObj._source = (ACEIPAddress)_source.clone();
        
        return newObj;
    }
    
    public int compare(ACEInterface rule)
    {
        // 1: only handle the same types of rules
        StandardACE aceRule = (StandardACE)rule;
        if (_aceType != aceRule._aceType)
            return NOT_EQUAL;
        
        return compare(aceRule);
    }

    protected int compare(StandardACE aceRule)
    {
        // 2: only compare a rule's state with
        //    another rule's state
        if (_bLog != aceRule._bLog)
            return NOT_EQUAL;

        // Standard ACEs do not have time, established, fragment or precedence options
        // considered to be equal.
        
        // 1st: What action applies the 2 items (block, pass)
        // 2nd: Do they both have the same log option
        // 3rd: Does the source compation tell us we have total equality or
        //      partial equality
        int compResult = _source.compare(aceRule._source);
        
        // ACE has an equal or superset source, therefore
        // we can make a decision on if we block a 2nd ACE.
        if (compResult == EQUAL || compResult == SUPERSET)
        {
            if (_bGrant == aceRule._bGrant) // Same action
                return PASS;
            else
                return BLOCK;
        }
        // This is a subset
        else if (compResult == SUBSET)
        {
            if (_bGrant == aceRule._bGrant) // Same action
                return SUBSET;
            else
                return SUB_BLOCK;
        }
        else
            return NOT_EQUAL;
    }
    
    /**
     * Input that is not a StandardACE is ignored. destObjGrpName, serGroupName and _aceType are
     * not copied.
     */
    public void copy(ACEInterface ace)
    {
        if (ace instanceof StandardACE)
        {
            StandardACE tempAce = (StandardACE)ace;
            
            _bGrant = tempAce._bGrant;
            _bLog = tempAce._bLog;
            _strRemark = tempAce._strRemark;
            _source = (ACEIPAddress)tempAce._source.clone();
            srObjGrpName = tempAce.srObjGrpName;
        }
    }

    /**
     * Object group names are not compared here; only type, log, grant, remark and _source are.
     */
    protected boolean equals(StandardACE ace)
    {
        return
            ((_aceType == ace._aceType)
                && (_bLog == ace._bLog)
                && (_bGrant == ace._bGrant)
                && (_strRemark.equals(ace._strRemark))
                && (_source.equals(ace._source))
             );
    }
    
    /**
     * Requires the exact same class, so a StandardACE never equals a subclass instance, even when
     * the shared fields match.
     */
    public boolean equals(Object obj)
    {
        if (obj != null && obj.getClass().equals(getClass()))
        {
            StandardACE ace = (StandardACE)obj;
            return equals(ace);
        }
        else
            return false;
    }
    
    /**
     * Generate ACE command line.  Note that if this access control entry is matched with a numbered access control
     * list, then the command is started from the one returned by ACL.getNewCmd().  With a named
     * access control list, the command starts with the "permit" or "deny" keyword.
     *
     * @return generated "access-list ..." line, or "deny xxx.xxx.xxx.xxx ..." if this is
     * associated with a named ACL group
     */
    protected CmdValues generateAceCmd() 
    {
        ACL parent = (ACL)getParent();
        CmdValues cmdVal = null;
        
        // Action is taken from the "permit" or "deny" keyword in
        // a named ACL or access-list aclNo line in a numbered ACL
        if (parent.isNamedACL())
        {
            if (!_bGrant)
                cmdVal = new CmdValues("deny");
            else
                cmdVal = new CmdValues("permit");
        }
        else
        {
            // Numbered ACLs start from the parent's access-list command and carry the action as a
            // value instead of a command name.
            cmdVal = parent.getNewCmd();
            if (!_bGrant)
                cmdVal.addValue("ACLAction", "deny");
            else
                cmdVal.addValue("ACLAction", "permit");
        }

        // source
        if (isSourceHost())
        {
            cmdVal.addValue("SOURCE-HOST", "host");
            cmdVal.addValue("SOURCE-HOST-ADD", getSource());
        }
        else if (isSourceObjGroup())
		{
			cmdVal.addValue("SR_OBJGRP", "object-group");
			cmdVal.addValue("SR_OBJGRPNAME", srObjGrpName);
		}
		else if (isSourceAny()){
		cmdVal.addValue("SOURCE-ANY", "any");
		}
        else
        {
            cmdVal.addValue("SOURCE-ADDRESS", getSource());
            cmdVal.addValue("SOURCE-WILDCARD", getSourceWildcardMask());
        }
        
         if (_bLog)
	      {
	          cmdVal.addValue("log","log");
	      }
      	
        return cmdVal;
    }

    public void generateDelta(XDMObject backup, ConfigValues configValues)
            throws XDMException
    {
        ACL parent = (ACL)getParent();
        // Error code 101 is raised when the ACE is not attached to an ACL, because both commands
        // need the parent.
        if(parent == null)
            throw new XDMException(101);
        
        // generate remark first if there is any
        CmdValues cmdVal = generateRemarkCmd();
        if (cmdVal != null)
            configValues.addCmdValues(cmdVal);
        

        // then generate the add command.
        cmdVal = generateAceCmd();
        configValues.addCmdValues(cmdVal);
    }    
    
    protected CmdValues generateRemarkCmd() 
    {
        ACL parent = (ACL)getParent();
        CmdValues cmdVal = null;
        
        // Change Remark to line 1
        if (_strRemark == null || _strRemark.length() == 0)
            return null;
        
        if (parent.isNamedACL())
            cmdVal = new CmdValues("remark");
        else
        {
            cmdVal = parent.getNewCmd();
            cmdVal.addValue("remark", "remark");
        }
        
        cmdVal.addValue("Remark", _strRemark);
        
        return cmdVal;
    }

    public int getACEType()
    {
        return _aceType;
    }

    /**
     * A standard ACE has no destination, extended parameters or service, so these return "".
     */
    public String getDestFormated()
    {
        return "";
    }

    public String getExtParameters()
    {
        return "";
    }

    public boolean getGrant()  
        { return _bGrant; }
    
    public boolean getLog()  
        { return _bLog; }
    
    public String getRemark() 
        { return _strRemark; }

    public String getService()
    {
        return "";
    }

    public String getSource() 
	{
		return _source.getIPAddress(); 
	}

    public String getSourceFormated()
	{
		if(_source != null)
			return _source.toFormatedString();
		else
			return null;
    }

    public String getSourceWildcardMask() 
        { return _source.getWildcardMask(); }

    public String getSrObjGroupName() 
        { return srObjGrpName; }
    
    public boolean isDeepEqual() 
        { return true; }
    
    // Optimization function
    public boolean isDuplicateACE(ACEInterface ace)
    {
        // Copies the other ACE's remark in for the call so equals ignores remarks, then restores
        // this ACE's own remark.
        String tempRemark = _strRemark;
        _strRemark = ace.getRemark();
        boolean compResult = equals(ace);
        _strRemark = tempRemark;
        return compResult;
    }
    
    public boolean isSourceAny() 
        { return _source.isAny(); }
    
    public boolean isSourceHost() 
        { return _source.isHost(); }

      public boolean isSourceObjGroup() 
        { return _source.isObjGrp(); }


    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException
    {
        // first we parse out the grant action
        String cmdName = cmdVal.getCmdName();
     
        // Any ACLAction value other than "deny" is treated as permit.
        if (cmdName.equals("access-list"))
        {
            String grant = cmdVal.getValue("ACLAction");
            if(grant.equals("deny"))
             	_bGrant = false;
            else  
                _bGrant = true;
        }
        else if (cmdName.equals("deny"))
        {
            _bGrant = false;
        }
        else 
            _bGrant = true;
     
        // second we parse into the remaining command keywords and values
     
        // source
        if(cmdVal.getValue("SOURCE-ANY") != null)
            setSourceAny();
		else if(cmdVal.getValue("SOURCE-HOST") != null)
            setSourceHost(cmdVal.getValue("SOURCE-HOST-ADD"));
			 else if(cmdVal.getValue("SR_OBJGRP") != null)
			setSrObjGroupName(cmdVal.getValue("SR_OBJGRPNAME"));
			 else
		 {
            String tempSource = cmdVal.getValue("SOURCE-ADDRESS");
            String tempWildCard = cmdVal.getValue("SOURCE-WILDCARD");
            if(tempWildCard != null )
                setSource(tempSource, tempWildCard);
            else
                setSourceHost(tempSource);
        }
     
        // logging option: log generates a log everytime a packet matches
        // the access control entry.
        if (cmdVal.getValue("log") != null)
        	_bLog = true;
        else  
             _bLog = false;
     }

    public void setGrant(boolean grant)  
        { _bGrant = grant; setModified();}
    
    public void setLog(boolean log)  
        { _bLog = log; setModified(); }
    
    public void setRemark(String remark) 
        { _strRemark = remark; setModified(); }

    public void setSource(String source, String wildcardMask) 
    {
        // "any" takes precedence over the mask. A null or empty mask turns the source into a host.
        if (source.equals( "any" ))
            setSourceAny();
        else if (wildcardMask != null && wildcardMask.length() != 0)
            _source.setIPAddress(source, wildcardMask);
        else
            setSourceHost(source);

        setModified();
    }
    
    public void setSourceAny() 
    {
        _source.setAny(); 
        setModified();
    }
    
    public void setSourceHost(String source) 
    {
        _source.setHost(source); 
        setModified();
    }

	/**
	 * The name is kept both here and in _source; _source drives isSourceObjGroup.
	 */
	public void setSrObjGroupName(String objGrpName)
	{
    	srObjGrpName = objGrpName;
	    _source.setObjGroup(objGrpName);
		setModified();
	}
	
    /**
     * <p>Convert ACE to its mode specific command instructions.</p>
     * <p>Note that without presenting the complete ACL object into this function
     * limits use to just the access control entry, thus, the aclNum or aclName
     * should be inserted before the permit/deny.</p>
     *
     *@return mode specific command instruction line
     */
    public String toCLI()
    {
        StringBuffer tempString = new StringBuffer();

        if (!_bGrant)
            tempString.append("deny");
        else
            tempString.append("permit");
        
        tempString.append(" ").append(_source.toCLI());
        if (_bLog)
            tempString.append(" ").append( "log" );
        
        return tempString.toString();
     }

    /**
     * Readable form, for example "permit all traffic from <source> with log".
     */
    public String toCLI1()
    {
            StringBuffer tempString = new StringBuffer();

        if (_bGrant)
            tempString.append("permit all traffic ");
        else
            tempString.append("deny all traffic ");

    tempString.append("from ").append(_source.toCLI());
          
        if (_bLog)
            tempString.append(" with").append(" log" );
        
        return tempString.toString();
    }

    /**
     * Returns "log" when logging is on, otherwise "".
     */
    public String toFormatedString()
    {
        if (_bLog)
            return ("log");
        else
            return "";        
    }

    public String toString()
    {
        StringBuffer tempString = new StringBuffer();
        
        tempString.append(Types.getName(_aceType)).append("\n");
        tempString.append("Remark: ").append(_strRemark).append("\n");
        tempString.append(toCLI1()).append("\n");
     
        return tempString.toString();
    }
}
