/*
 * Holds one sntp server entry and writes the command that sets or removes it. populate reads the
 * address and an optional version from a parsed command. generateDelta writes the no form for the
 * backup copy, nothing when the entry equals its backup, and otherwise the full command.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * An SNTP server the router takes its time from:
 * <code>sntp server ADDR [version VER]</code>.
 */
public class SDM_SNTPClient extends XDMObject
{
    static final String KEY_SNTP = "sntp";
    static final String KEY_SERVER = "server";
    static final String KEY_ADDR = "addr";
    static final String KEY_VER = "ver";

    private String _sntpAddress = "";
    private String _version = "";

    public SDM_SNTPClient()
    {
        super();
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof SDM_SNTPClient))
        {
            return false;
        }
        SDM_SNTPClient c = (SDM_SNTPClient) obj;
        // Address and version both count, so a changed version alone rewrites the command.
        return _sntpAddress.equals(c._sntpAddress) && _version.equals(c._version);
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        CmdValues cmd = new CmdValues(KEY_SNTP);
        cmd.addValue(KEY_SERVER, KEY_SERVER);
        cmd.addValue(KEY_ADDR, _sntpAddress);

        if (isBackup())
        {
            // The removal carries only the address, without the version.
            cmd.setAction(2);
            values.addCmdValues(cmd);
            return;
        }

        if (backup != null && equals(backup))
        {
            return;
        }

        if (_version.length() > 0)
        {
            cmd.addValue(KEY_VER, _version);
        }
        values.addCmdValues(cmd);
    }

    /**
     * SDM_SNTPClients keys its entries by this address.
     */
    String getSNTPAddress()
    {
        return _sntpAddress;
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        // Only server commands can be read, and anything else fails.
        if (cmdVal == null || !cmdVal.containsKey(KEY_SERVER))
        {
            throw new XDMException(4);
        }

        _sntpAddress = cmdVal.getValue(KEY_ADDR);
        if (cmdVal.containsKey(KEY_VER))
        {
            _version = cmdVal.getValue(KEY_VER);
        }
        Log.getLog().debug(new StringBuffer("SNTP server ").append(_sntpAddress).toString());
    }

    public String toString()
    {
        return new StringBuffer("{ sntp server = ").append(_sntpAddress)
            .append("\t_version = ").append(_version).append(" }").toString();
    }
}
