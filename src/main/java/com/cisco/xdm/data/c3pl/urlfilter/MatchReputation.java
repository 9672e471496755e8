/*
 * Models one URL-filter match on a reputation name inside a class map, and emits it as a CLI
 * command value during delta generation. generateDelta takes the superclass's command value,
 * negates it when the flag is set, adds the reputation keyword and name, and sends the result to
 * one of two places. A backup object whose device is known writes into its container class map on
 * the current device; every other object writes into the ConfigValues argument. equals and
 * hashCode both depend on the reputation name.
 */
package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.ClassMap;
import com.cisco.xdm.data.c3pl.Match;

public class MatchReputation extends Match
{
    private String      _reputationName = "";
    public static final String TYPE = "url";
    private boolean nopCmdflag = false;

    public static final String KEY_URL = "url";
    public static final String KEY_REPUTATION = "reputation";
    public static final String KEY_REPUTATION_TYPE = "reputation_type";

    public MatchReputation(ClassMap cm, String rep)
    {
        super(TYPE, cm.getName());
        _reputationName = rep;
    }

    public Object clone()
    {
        return super.clone();
    }

    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;

        if (!(obj instanceof MatchReputation))
            return false;

        return _reputationName.equals(((MatchReputation) obj)._reputationName);
    }
    
    public void generateDelta(XDMObject backup, ConfigValues values)
    throws XDMException
    {
        CmdValues cmd = buildCmdValues();
        // Action 2 marks the command as the negated form, as elsewhere in these classes.
        if (nopCmdflag){
            cmd.setAction(2);
        }
        // The keyword "reputation" is stored as both key and value, and the name itself goes under
        // KEY_REPUTATION_TYPE.
        cmd.addValue(KEY_REPUTATION, KEY_REPUTATION);
        cmd.addValue(KEY_REPUTATION_TYPE, _reputationName);
        // A backup attaches the command to the current device's copy of the container class map.
        // This assumes a class map under that name exists and that getDevice() is a DeviceBase.
        if(this.isBackup())
        {
            DeviceBase dev = (DeviceBase)this.getDevice();
            if(dev != null){
                dev= dev.getCurrentDevice();                
                ClassMap cm = dev.getC3PL().getClassMaps().get(this.getContainerClassMapName());
                CmdValues cmcmd = cm.getCmdValues4Insert("");
                ConfigValues cv = cmcmd.getModeCmdsValues();                
                cv.addCmdValues(cmd);
            }else{
                // With no device, the command goes to the caller's values just as in the
                // non-backup path.
                values.addCmdValues(cmd);
            }
            
        }else{
            values.addCmdValues(cmd);
        }    
}

    public String getRep()
    {
        return this._reputationName;
    }
    public int hashCode() 
    {
        // Only the name is hashed, and equals requires equal names, so equal objects share a hash.
        return _reputationName.hashCode();
    }
    
    public void setNoCmdflag(boolean flag)
    {
       this.nopCmdflag = flag;
    }

    /**
     * Produces the superclass text immediately followed by "match url reputation <name>".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(new StringBuffer("match url reputation ").append(
                _reputationName).toString());

        return sb.toString();
    }
}
