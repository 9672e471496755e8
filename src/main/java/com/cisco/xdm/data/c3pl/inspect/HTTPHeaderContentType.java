/*
 * Extends the header model for the content-type header with three flags, mismatch, unknown and
 * violation, each expressed as its own "match … header content-type" command. The base class keeps
 * the inherited check, count, length and regex settings. Each overridden method calls the base
 * version first and then handles the three flags, so base commands and lines always come before
 * the content-type ones.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class HTTPHeaderContentType extends HTTPHeader
{
    //Variables
    private boolean _mismatch = false;
    private boolean _unknown = false;
    private boolean _violation = false;
    
    //Keywords
    private static final String KEY_MISMATCH    = "mismatch";
    private static final String KEY_UNKNOWN     = "unknown";
    private static final String KEY_VIOLATION   = "violation";
    

    public HTTPHeaderContentType(String type, XDMObject parent)
    {
        super(type, "content-type", parent);
    }

    /**
     * Builds a match command that names the content-type header and one flag keyword, each added
     * as both key and value. negate sets action 2 so the flag is removed.
     */
    private CmdValues buildCTCmd(String key, boolean negate) 
    {
        CmdValues cmd = new CmdValues("match");
        cmd.addValue("mtype", getActType());
        cmd.addValue("header", "header");
        cmd.addValue("content-type", "content-type");
        cmd.addValue(key, key);
        if (negate)
            cmd.setAction(2);
        return cmd;
    }

    public Object clone()
    {
        return super.clone();
    }

    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof HTTPHeaderContentType))
            return false;
        HTTPHeaderContentType orig = (HTTPHeaderContentType)obj;

        return _mismatch == orig._mismatch &&
            _unknown == orig._unknown &&
            _violation == orig._violation;
    }

    /**
     * The base call returns on its own, so the backup test is repeated here. A backup emits every
     * set flag negated. Otherwise each flag that differs from the backup, or from false when there
     * is no backup, is added when turned on and negated when turned off; e.g. unknown going from
     * true to false adds a negated unknown command.
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException
    {
        super.generateDelta(backup, values);
        
        //Create mode
        if (isBackup())
        {
            if (_mismatch)
                values.addCmdValues(buildCTCmd(KEY_MISMATCH, true));
            if (_unknown)
                values.addCmdValues(buildCTCmd(KEY_UNKNOWN, true));
            if (_violation)
                values.addCmdValues(buildCTCmd(KEY_VIOLATION, true));
            return;
        }
        //Diff mode
        boolean oMismatch = false;
        boolean oUnknown = false;
        boolean oViolation = false;
        
        // backup must be an HTTPHeaderContentType or null for these casts to succeed.
        if (backup != null)
        {
            oMismatch = ((HTTPHeaderContentType)backup)._mismatch;
            oUnknown = ((HTTPHeaderContentType)backup)._unknown;
            oViolation = ((HTTPHeaderContentType)backup)._violation;
        }
        
        if (_mismatch != oMismatch)
            values.addCmdValues(buildCTCmd(KEY_MISMATCH, !_mismatch));
        if (_unknown != oUnknown)
            values.addCmdValues(buildCTCmd(KEY_UNKNOWN, !_unknown));
        if (_violation != oViolation)
            values.addCmdValues(buildCTCmd(KEY_VIOLATION, !_violation));
    }
    
    public boolean getMismatch()
    {
        return _mismatch;
    }
    
    public boolean getUnknown()
    {
        return _unknown;
    }
    
    public boolean getViolation()
    {
        return _violation;
    }
    
   /**
    * The base populate runs first. After that, at most one flag is set per command, checked in the
    * order mismatch, unknown, violation. Flags are only ever set to true here, so several commands
    * for this header add up.
    */
   public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
   {
       super.populate(config, cmdVal);
       
       if (cmdVal.containsKey(KEY_MISMATCH))
           _mismatch = true;
       else if (cmdVal.containsKey(KEY_UNKNOWN))
           _unknown = true;
       else if (cmdVal.containsKey(KEY_VIOLATION))
           _violation = true;
   }

   /**
    * Marks the object modified only when the value changes, and the unknown and violation setters
    * behave the same way.
    */
   public void setMismatch(boolean val)
   {
       if (val != _mismatch)
       {
           _mismatch = val;
           setModified();
       }
   }
   
   public void setUnknown(boolean val)
   {
       if (val != _unknown)
       {
           _unknown = val;
           setModified();
       }
   }
   
   public void setViolation(boolean val)
   {
       if (val != _violation)
       {
           _violation = val;
           setModified();
       }
   }
   
   /**
    * Appends one line per set flag after the base lines; e.g. mismatch with actType "request" adds
    * "  match request header content-type mismatch".
    */
   public String toString()
   {
       StringBuffer sb = new StringBuffer(super.toString());
       if (getMismatch())
           sb.append("  match " + getActType() + " header content-type mismatch"+
                   System.getProperty("line.separator"));
       if (getUnknown())
           sb.append("  match " + getActType() + " header content-type unknown"+
                   System.getProperty("line.separator"));
       if (getViolation())
           sb.append("  match " + getActType() + " header content-type violation"+
                   System.getProperty("line.separator"));
       
       return sb.toString();
   }

}
