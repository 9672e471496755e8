/*
 * Holds the DSL operating mode and tone-low flag of an ATM interface and turns them into "dsl
 * operating-mode" CLI commands. populate reads the mode from parsed configuration, and on its
 * first call it also asks the device, through the parent interface, which modes and whether tone
 * low are supported; it stores both in static fields shared by every instance. generateDelta later
 * compares the object with its backup and emits a command only when the values differ. The parent
 * must be an Atm, and the device must be reachable through the DeviceBase communication object for
 * discovery to succeed.
 */
package com.cisco.xdm.data.atm;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.data.interfaces.Atm;
import com.cisco.xdm.data.interfaces.IfID;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.util.StringTokenizer;
import java.util.Vector;

public class AdslOverIsdnInfo extends DslInfo
{

    /**
     * Every constructor starts with mode "auto" and tone low off, so a fresh object already
     * differs from a null mode.
     */
    public AdslOverIsdnInfo()
    {
        _dslOperatingMode = "auto";
        _isToneLow = false;
        Log.getLog().debug((new StringBuilder()).append("AdslOverIsdnInfo() ").append(getClass().getName()).toString());
    }

    public AdslOverIsdnInfo(XDMObject parent)
    {
        super(parent);
        _dslOperatingMode = "auto";
        _isToneLow = false;
        Log.getLog().debug((new StringBuilder()).append("AdslOverIsdnInfo() ").append(getClass().getName()).toString());
    }

    public AdslOverIsdnInfo(XDMObject parent, boolean isReadOnly)
    {
        super(parent, isReadOnly);
        _dslOperatingMode = "auto";
        _isToneLow = false;
        Log.getLog().debug((new StringBuilder()).append("AdslOverIsdnInfo() ").append(getClass().getName()).toString());
    }

    /**
     * The copy is filled through the setters, so it is also marked modified.
     */
    public Object clone()
    {
        AdslOverIsdnInfo copy = (AdslOverIsdnInfo)super.clone();
        copy.setDslOperatingMode(_dslOperatingMode);
        copy.setDslOperatingModeToneLow(_isToneLow);
        return copy;
    }

    /**
     * Null-safe string equality: two nulls are equal, and a null never equals a non-null.
     */
    private boolean compareStrings(String first, String second)
    {
        if(first == second && first == null)
            return true;
        if(first == null)
            return false;
        else
            return first.equals(second);
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals this one; the
     * base class fields are compared last.
     */
    public boolean equals(Object obj)
    {
        Log.getLog().debug((new StringBuilder()).append("equals() ").append(getClass().getName()).toString());
        if(obj == null || !obj.getClass().equals(getClass()))
            return false;
        AdslOverIsdnInfo other = (AdslOverIsdnInfo)obj;
        return compareStrings(_dslOperatingMode, other._dslOperatingMode) && _isToneLow == other._isToneLow && super.equals(obj);
    }

    /**
     * A null or differing backup makes equals false, so a command is emitted; a null mode emits
     * nothing. The tone and low tokens are added only when the flag is set, and the command uses
     * action code 1.
     */
    private void generateAddCmd(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        Log.getLog().info((new StringBuilder()).append("generateAddCmd() ").append(getClass().getName()).toString());
        CmdValues cmd = null;
        if(_dslOperatingMode != null && !equals(backup))
        {
            cmd = new CmdValues("dsl");
            cmd.addValue("operating-mode", "operating-mode");
            cmd.addValue("OMODE", _dslOperatingMode);
            if(_isToneLow)
            {
                cmd.addValue("tone", "tone");
                cmd.addValue("low", "low");
            }
            cmd.setAction(1);
            values.addCmdValues(cmd);
        }
        Log.getLog().debug((new StringBuilder()).append("Cmd Values ").append(getClass().getName()).toString());
        Log.getLog().debug(values.toString());
    }

    /**
     * Uses action code 3 with old and new OMODE values when the mode changed, or action code 2
     * with only the keyword when the mode was cleared but the old one was not null.
     */
    private void generateChangeCmd(AdslOverIsdnInfo old, ConfigValues values)
        throws XDMException
    {
        Log.getLog().info((new StringBuilder()).append("generateChangeCmd() ").append(getClass().getName()).toString());
        CmdValues cmd = null;
        if(_dslOperatingMode != null && !equals(old))
        {
            cmd = new CmdValues("dsl");
            cmd.addOldValue("operating-mode", "operating-mode");
            cmd.addValue("operating-mode", "operating-mode");
            cmd.addValue("OMODE", _dslOperatingMode);
            cmd.addOldValue("OMODE", old._dslOperatingMode);
            cmd.setAction(3);
            values.addCmdValues(cmd);
        } else
        if(_dslOperatingMode == null && _dslOperatingMode != old._dslOperatingMode)
        {
            cmd = new CmdValues("dsl");
            cmd.addValue("operating-mode", "operating-mode");
            cmd.setAction(2);
            values.addCmdValues(cmd);
        }
        Log.getLog().debug((new StringBuilder()).append("Cmd Values ").append(getClass().getName()).toString());
        Log.getLog().debug(values.toString());
    }

    /**
     * Does nothing for read-only objects, for unmodified objects, or when this object is itself a
     * backup copy.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        Log.getLog().info((new StringBuilder()).append("generateDelta() ").append(getClass().getName()).toString());
        if(isReadOnly())
            return;
        if(!isModified())
            return;
        if(!isBackup())
            generateAddCmd(backup, values);
    }

    public String getDslOperatingMode()
    {
        return _dslOperatingMode;
    }

    public boolean getDslOperatingModeToneLow()
    {
        return _isToneLow;
    }

    /**
     * A missing backup makes equals return false, so a reset is reported as required.
     */
    public boolean isResetRequired()
    {
        AdslOverIsdnInfo backup = (AdslOverIsdnInfo)getBackup();
        Log.getLog().debug((new StringBuilder()).append("OBJ is ").append(backup).toString());
        if(!equals(backup))
            return true;
        else
            Log.getLog().debug("isResetRequired(): Returning false");
        return false;
    }

    /**
     * Comes from a static flag, so the answer is the same for every instance once discovery has
     * run.
     */
    public boolean isToneLowSupported()
    {
        return _isToneLowSupported;
    }

    // Takes the first word of each help line up to the echoed command as an available mode
    private void parseResponse(String output)
    {
        Log.getLog().debug((new StringBuilder()).append("DSL Operating Mode Is ").append(output).toString());
        // For example, the help lines "adsl2 ADSL2 mode" and "auto Auto mode", followed by a line
        // echoing "dsl operating-mode", give the modes {"adsl2", "auto"}. Lines after the echo are
        // ignored.
        StringTokenizer tokenizer = new StringTokenizer(output, "\r\n");
        Vector modes = new Vector();
        do
        {
            if(!tokenizer.hasMoreTokens())
                break;
            String line = tokenizer.nextToken().trim();
            if(line.indexOf("dsl operating-mode") > -1)
                break;
            int index = line.indexOf(" ");
            // A trimmed line with no space yields -1 and is skipped, as is an empty line.
            if(index > 0)
                modes.addElement(line.substring(0, index));
        } while(true);
        // With no modes found, OPERATING_MODE stays null, so the next populate probes the device
        // again.
        if(modes.size() == 0)
        {
            return;
        } else
        {
            OPERATING_MODE = new String[modes.size()];
            modes.copyInto(OPERATING_MODE);
            return;
        }
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        Log.getLog().info((new StringBuilder()).append("populate() ").append(getClass().getName()).toString());
        Log.getLog().debug((new StringBuilder()).append("Cmd Values ").append(getClass().getName()).toString());
        Log.getLog().debug(config.toString());
        // Discovery runs before the configuration is read, and it casts the parent to Atm.
        populateOperatingMode(((Atm)getParent()).getIfID());
        // Only the first matching dsl operating-mode command is used.
        ConfigValues cv = config.getCmds("dsl", "operating-mode", ".*", false);
        if(cv != null)
        {
            CmdValues cmd = cv.getCmdValues(0);
            _dslOperatingMode = cmd.getValue("OMODE");
            // The flag is only ever set to true here; a command without tone low leaves its
            // earlier value.
            if(cmd.getValue("tone") != null && cmd.getValue("low") != null)
                _isToneLow = true;
            // Falls back to the ADSLMODE token when the parsed command carries no OMODE value.
            if(_dslOperatingMode == null)
                _dslOperatingMode = cmd.getValue("ADSLMODE");
        }
    }

    // Queries the device once for the supported operating modes and tone-low support
    private void populateOperatingMode(IfID ifId)
    {
        // Because this check uses the static mode list, tone-low support is probed only until that
        // list has been filled.
        if(OPERATING_MODE != null)
            return;
        // Each query is preceded by entering the interface, so responses 1 and 3 are the outputs
        // of the two queries.
        String cliCommands[] = {
            (new StringBuilder()).append("interface ").append(ifId).toString(), "dsl operating-mode ?", (new StringBuilder()).append("interface ").append(ifId).toString(), "dsl operating-mode auto tone low ?"
        };
        IOSCmdResponse responses[] = sendConfigCommands(cliCommands);
        if(responses == null || responses.length < 4)
        {
            Log.getLog().error("Failed during DSL Operating Mode Discovery");
            return;
        }
        String output = responses[1].getOutput();
        // The device accepting "auto tone low ?" is taken as proof of tone-low support.
        if(XDMDiscovery.isOKResponse(responses[3]))
            _isToneLowSupported = true;
        parseResponse(output);
    }

    private IOSCmdResponse[] sendConfigCommands(String cliCommands[])
    {
        // Stays null when the command service throws, which the caller treats as a failed
        // discovery.
        IOSCmdResponse responses[] = null;
        DevInfoBase deviceInfo = ((DeviceBase)getDevice()).getDevInfoBase();
        try
        {
            responses = deviceInfo.getComm().config(cliCommands);
        }
        catch(IOSCmdServiceException ex)
        {
            Log.getLog().error("Failed during DSL Operating Mode Discovery");
            ex.printStackTrace();
        }
        return responses;
    }

    /**
     * Marking the object modified is what lets generateDelta produce a command.
     */
    public void setDslOperatingMode(String dslOperatingMode)
    {
        _dslOperatingMode = dslOperatingMode;
        setModified();
    }

    public void setDslOperatingModeToneLow(boolean isToneLow)
    {
        _isToneLow = isToneLow;
        setModified();
    }

    public String toString()
    {
        // The tone-low flag is shown only when the device supports it.
        if(!isToneLowSupported())
            return (new StringBuilder()).append("\t_dslOperatingMode: ").append(_dslOperatingMode).toString();
        else
            return (new StringBuilder()).append("\t_dslOperatingMode: ").append(_dslOperatingMode).append("\t_isToneLow: ").append(_isToneLow).toString();
    }

    /**
     * Public, static and shared by all instances: it is filled by the first successful discovery
     * and holds the mode names from the device help output.
     */
    public static String OPERATING_MODE[] = null;
    private String _dslOperatingMode;
    private boolean _isToneLow;
    private static boolean _isToneLowSupported = false;

}
