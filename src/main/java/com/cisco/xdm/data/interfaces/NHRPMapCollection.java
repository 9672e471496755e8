/*
 * Holds the tunnel's NHRP mappings, each stored under its own key. populate builds an NHRPMap for
 * each "ip nhrp map" command, and generateDelta hands the diff to the base collection.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * The NHRP mappings ("ip nhrp map ...") of a tunnel interface.
 */
public class NHRPMapCollection extends XDMHashCollection
{
    public NHRPMapCollection(Tunnel tunnel)
    {
        super(tunnel);
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
    {
        try
        {
            // An XDMException is only logged, so a failed delta does not reach the caller.
            super.generateDelta(backup, values);
        }
        catch (XDMException e)
        {
            Log.getLog().error("NHRPMapCollection: generateDelta XDMException");
        }
    }

    /**
     * Reads the "ip nhrp map" commands of the tunnel's mode commands.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
    {
        for (int i = 0; i < config.numCmds(); i++)
        {
            CmdValues cmd = config.getCmdValues(i);
            // Skips every command that is not "ip nhrp map".
            if (!cmd.getCmdName().equals("ip") || !cmd.containsKey("nhrp") || !cmd.containsKey("map"))
                continue;

            NHRPMap map;
            // For a multicast mapping, "dynamic" gives a null NBMA address, which NHRPMap.buildCmd
            // writes back as "dynamic".
            if (cmd.containsKey("multicast"))
                map = new NHRPMap(NHRPMap.TYPE_MULTICAST, null,
                        cmd.containsKey("dynamic") ? null : cmd.getValue("nbmaIP"));
            else
                map = new NHRPMap(NHRPMap.TYPE_STATIC, cmd.getValue("mapIP"), cmd.getValue("nbmaIP"));
            // The key holds the whole mapping, so two identical commands end up as a single entry.
            put(map.getKey(), map);
        }
    }
}
