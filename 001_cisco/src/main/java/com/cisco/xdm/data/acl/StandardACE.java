/*
 * Models one permit or deny access-list entry that matches on a source address only, with a log
 * flag and a remark. Parsed CLI values come in through populate, and setters mark the object
 * modified. generateDelta writes an optional remark command and then the entry command into a
 * ConfigValues, shaped by whether the parent ACL is named. compare and isDuplicateACE rate this
 * entry against another by source coverage and action. Command building casts getParent() to ACL,
 * so the entry needs an ACL parent first.
 */
package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class StandardACE extends XDMObject implements ACEInterface, Cloneable
{
    //
    // PUBLIC CONSTANTS
    //
    public static class Types {
        public static final int STANDARD_ACE      = 0x00;
        public static final int EXTENDED_ACE      = 0x01;
        public static final int EXT_UDP_ACE       = 0x02;
        public static final int EXT_TCP_ACE       = 0x03;
        public static final int EXT_ICMP_ACE      = 0x04;
        public static final int EXT_IGMP_ACE      = 0x05;
        public static final int DYNAMIC_ACE       = 0x06;
        public static final int REFLEX_EVALUATE_ACE = 0x07;
    	
        /**
         * getName returns an empty string for any index outside 0 to 7, for example getName(8) or
         * getName(-1), because the array access exception is caught.
         */
        final static String STRINGNAMES[] = 
        {"Standard ACE", "Extended ACE", "Extended UDP ACE", "Extended TCP ACE", "Extended ICMP ACE",
            "Extended IGMP ACE", "Dynamic ACE", "Evaluate ACE"};
        public static String getName(int index){
            try{
                return STRINGNAMES[index];
            }
            catch(Exception e){
                return "";
            }
        }
    }
    
    /**
     * Result codes of compare: PASS or BLOCK when the address comparison gives EQUAL or SUPERSET
     * with the same or the opposite action, SUBSET or SUB_BLOCK for a SUBSET result, and NOT_EQUAL
     * otherwise.
     */
    public static final int PASS            = 0;
    public static final int BLOCK           = 1;
    public static final int NOT_EQUAL       = 2;
    public static final int SUBSET          = 3;
    public static final int SUPERSET        = 4;
    public static final int EQUAL           = 5;
    public static final int SUB_BLOCK       = 6;
    public static final boolean ACCESS_GRANT    = true;
    public static final boolean ACCESS_DENY     = false;

    //
    // PROTECTED VARIABLES
    //
    protected boolean      _bGrant;
    protected boolean      _bLog;
    protected String       _strRemark;
    protected ACEIPAddress _source;
    /**
     * Holds one of the Types constants; every constructor here sets STANDARD_ACE, and both equals
     * and compare(ACEInterface) require the types to match.
     */
    protected int          _aceType;

    //
    // PUBLIC METHODS
    //

    // Initialize the object as a standard ACE with an empty remark.
    public StandardACE() {
        _strRemark = "";
        _aceType = Types.STANDARD_ACE;
        _source = new ACEIPAddress();
        return;
    }

    /**
     * _bLog keeps its default of false, and the source is built from the address string alone.
     */
    public StandardACE(boolean bGrant, String strSource) {
        _strRemark = "";
        _aceType = Types.STANDARD_ACE;
        _bGrant = bGrant;
        _source = new ACEIPAddress(strSource);
        return;
    }

    public StandardACE(boolean bGrant, String strSource, String strWildcard) {
        _strRemark = "";
        _aceType = Types.STANDARD_ACE;
        _bGrant = bGrant;
        _source = new ACEIPAddress(strSource, strWildcard);
        return;
    }

    /**
     * super.clone copies fields shallowly, so the source address is cloned separately; otherwise a
     * change to the copy's address would also change this entry.
     */
    public Object clone() {
        StandardACE newObj = (StandardACE)super.clone();
        newObj._source = (ACEIPAddress)_source.clone();
        return newObj;
    }

    public int compare(ACEInterface rule) {
        // The cast throws ClassCastException when rule is not a StandardACE.
        StandardACE aceRule = (StandardACE)rule;

        // The ACE types must be same.
        if (_aceType != aceRule._aceType)
            return NOT_EQUAL;

        return compare(aceRule);
    }

    /**
     * A log mismatch gives NOT_EQUAL whatever the addresses are. For example, a permit entry whose
     * source compares EQUAL to a deny entry's source gives BLOCK, and with a SUBSET result it
     * gives SUB_BLOCK.
     */
    protected int compare(StandardACE aceRule) {
        // Check if the log matches.
        if (_bLog != aceRule._bLog)
            return NOT_EQUAL;

        // Check the source.
        // If has a subset network: if the Grant doesn't match, return SUB_BLOCK.
        int compResult = _source.compare(aceRule._source);
        if (compResult == EQUAL || compResult == SUPERSET) {
            if (_bGrant == aceRule._bGrant)
                return PASS;
            else
                return BLOCK;
        } else if (compResult == SUBSET) {
            if (_bGrant == aceRule._bGrant)
                return SUBSET;
            else
                return SUB_BLOCK;
        }

        return NOT_EQUAL;
    }

    /**
     * Non-StandardACE arguments are ignored. The type is not copied and setModified is not called,
     * so the copy does not show up as a change.
     */
    public void copy(ACEInterface ace){
        StandardACE tempAce;
        if(ace instanceof StandardACE)
            tempAce = (StandardACE)ace;
        else
            return;
            
        _bGrant = tempAce._bGrant;
        _bLog = tempAce._bLog;
        _strRemark = tempAce._strRemark;
        _source = (ACEIPAddress)tempAce._source.clone();
    }
    
    /**
     * Unlike isDuplicateACE, this comparison includes the remark, so _strRemark must be non-null,
     * as every constructor leaves it.
     */
    protected boolean equals(StandardACE ace){
        return (_aceType == ace._aceType &&
                _bLog == ace._bLog &&
                _bGrant == ace._bGrant &&
                _strRemark.equals(ace._strRemark) &&
                _source.equals(ace._source));
    }

    public boolean equals(Object obj){
        // The classes must match exactly, so a StandardACE never equals an instance of a subclass.
        if(obj != null && obj.getClass().equals(StandardACE.this.getClass())){
            StandardACE ace = (StandardACE) obj;
            return equals(ace);
        }
        else 
            return false;
    }

    protected CmdValues generateAceCmd() {
        ACL parent = (ACL) getParent();
        CmdValues cmdVal = null;
        if (parent.isNamedACL()) {
            if (!_bGrant)
                cmdVal = new CmdValues("deny");
            else
                cmdVal = new CmdValues("permit");
        } else {
            cmdVal = parent.getNewCmd();
            if (!_bGrant)
                cmdVal.addValue("ACLAction", "deny");
            else
                cmdVal.addValue("ACLAction", "permit");
        }
        if (isSourceHost()) {
            cmdVal.addValue("SOURCE-HOST", "host");
            cmdVal.addValue("SOURCE-HOST-ADD", getSource());
        } else if (isSourceAny()) {
            cmdVal.addValue("SOURCE-ANY", "any");
        } else {
            cmdVal.addValue("SOURCE-ADDRESS", getSource());
            cmdVal.addValue("SOURCE-WILDCARD", getSourceWildcardMask());
        }
        if (_bLog) cmdVal.addValue("log", "log");
        return cmdVal;
    }

    /**
     * backup is not used; the whole entry is always written, and the remark is added first so it
     * comes before the entry it describes.
     */
    public void generateDelta(XDMObject backup, ConfigValues configValues) throws XDMException{
        CmdValues cmdVal;

        ACL parent = (ACL)getParent();
        if (parent == null) {
            throw new XDMException(101);
        }
        cmdVal = generateRemarkCmd();
        if (cmdVal != null)
            configValues.addCmdValues(cmdVal);
        cmdVal = generateAceCmd();
        configValues.addCmdValues(cmdVal);
        return;
    }

    /**
     * Returns null when the remark is null or empty, which generateDelta reads as "no remark
     * line".
     */
    protected CmdValues generateRemarkCmd() {
        ACL parent = (ACL) getParent();
        CmdValues cmdVal = null;
        if (_strRemark == null || _strRemark.length() == 0) {
            return cmdVal;
        } else {
            if (parent.isNamedACL())
              cmdVal = new CmdValues("remark");
            else {
              cmdVal = parent.getNewCmd();
              cmdVal.addValue("remark", "remark");
            }
            cmdVal.addValue("Remark", _strRemark);
        }
        return cmdVal;
    }

    public int getACEType() {
        return _aceType;
    }

    /**
     * These three return empty strings because a standard entry holds no destination, extended
     * parameters or service.
     */
    public String getDestFormated() {
        return "";
    }

    public String getExtParameters() {
        return "";
    }
    
    public boolean getGrant() {
        return _bGrant;
    }
    
    public boolean getLog() {
        return _bLog;
    }
    
    public String getRemark() {
        return _strRemark;
    }
    
    public String getService() {
        return "";
    }
    
    public String getSource() {
        return _source.getIPAddress();
    }
    
    public String getSourceFormated() {
        if (_source != null)
            return _source.toFormatedString();
        else
            return (String) null;
    }
    
    // Get the wildcard mask of the source.
    public String getSourceWildcardMask() {
        return _source.getWildcardMask();
    }

    // The extended classes should overwrite this method if they have
    // subclasses under them. If they don't have they can't overwrite
    // it.
    public boolean isDeepEqual() {
        return true;
    }
    
    /**
     * Swaps in the other entry's remark for the time of the equals call, so entries that differ
     * only by remark count as duplicates. The original remark is then put back.
     */
    public boolean isDuplicateACE(ACEInterface ace) {
        boolean myResult;
        
        // ACL content doesn't contain the remarks.
        String tempRemark = _strRemark;
        _strRemark = ace.getRemark();
        myResult = equals((Object) ace);
        // Restore the remarks.
        _strRemark = tempRemark;

        return myResult;
    }
    
    public boolean isSourceAny() {
        return _source.isAny();
    }
    
    public boolean isSourceHost() {
        return _source.isHost();
    }
    
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException{
        String cmdName = cmdVal.getCmdName();

        if (cmdName.equals("access-list")) {
            String grant = cmdVal.getValue("ACLAction");
            if (grant.equals("deny"))
                _bGrant = false;
            else
                _bGrant = true;
        } else if (cmdName.equals("deny")) {
            _bGrant = false;
        } else {
            _bGrant = true;
        }

        if (cmdVal.getValue("SOURCE-ANY") != null) {
            setSourceAny();
        } else if (cmdVal.getValue("SOURCE-HOST") != null) {
            setSourceHost(cmdVal.getValue("SOURCE-HOST-ADD"));
        } else {
            String tempSource = cmdVal.getValue("SOURCE-ADDRESS");
            String tempWildCard = cmdVal.getValue("SOURCE-WILDCARD");
            if (tempWildCard != null)
                setSource(tempSource, tempWildCard);
            else
                setSourceHost(tempSource);
        }

        if (cmdVal.getValue("log") != null) _bLog = true;
        else _bLog = false;
    }

    public void setGrant(boolean bGrant) {
        _bGrant = bGrant;
        setModified();
    }

    public void setLog(boolean bLog) {
        _bLog = bLog;
        setModified();
    }

    public void setRemark(String strRemark) {
        _strRemark = strRemark;
        setModified();
    }

    /**
     * "any" takes precedence over the wildcard, and a null or empty wildcard makes the address a
     * host; only otherwise is the address and wildcard pair stored.
     */
    public void setSource(String strSource, String strWildcard) {
        if (strSource.equals("any")) {
            setSourceAny();
        } else if (strWildcard == null || strWildcard.length() == 0) {
            setSourceHost(strSource);
        } else {
            _source.setIPAddress(strSource, strWildcard);
        }
        setModified();
    }
    
    public void setSourceAny() {
        _source.setAny();
        setModified();
    }
    
    public void setSourceHost(String strSource) {
        _source.setHost(strSource);
        setModified();
    }

    /**
     * Builds the CLI form: the action, the source's own CLI text, then " log" when logging is on.
     */
    public String toCLI() {
        StringBuffer tempString = new StringBuffer();

        if (!_bGrant)
            tempString.append("deny");
        else
            tempString.append("permit");
        tempString.append(" ").append(_source.toCLI());
        if (_bLog) tempString.append(" ").append("log");

        return tempString.toString();
    }

    /**
     * Builds a readable sentence, such as "permit all traffic from <source> with log".
     */
    public String toCLI1() {
        StringBuffer tempString = new StringBuffer();
        if (_bGrant)
            tempString.append("permit all traffic ");
        else
            tempString.append("deny all traffic ");

        tempString.append("from ").append(_source.toCLI());
        if (_bLog)
            tempString.append(" with").append(" log");

        return tempString.toString();
    }

    /**
     * For a standard entry the formatted extras consist only of the log flag.
     */
    public String toFormatedString(){
        if (_bLog) return "log";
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
