package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMObject;

/**
 * One NHRP mapping of a tunnel interface:
 * "ip nhrp map <tunnel-ip> <nbma-ip>" (TYPE_STATIC) or
 * "ip nhrp map multicast <nbma-ip>|dynamic" (TYPE_MULTICAST; no NBMA
 * address for "dynamic").
 */
public class NHRPMap extends XDMObject
{
    public static final int TYPE_STATIC = 0;
    public static final int TYPE_MULTICAST = 1;

    private int _type;
    private String _ip;
    private String _nbmaIP;

    public NHRPMap(int type, String ip, String nbmaIP)
    {
        super();
        _type = type;
        _ip = ip;
        _nbmaIP = nbmaIP;
    }

    private CmdValues buildCmd()
    {
        CmdValues cmd = new CmdValues("ip");
        cmd.addValue("nhrp", "nhrp");
        cmd.addValue("map", "map");
        if (_type == TYPE_MULTICAST)
        {
            cmd.addValue("multicast", "multicast");
            if (_nbmaIP == null)
                cmd.addValue("dynamic", "dynamic");
            else
                cmd.addValue("nbmaIP", _nbmaIP);
        }
        else
        {
            cmd.addValue("mapIP", _ip);
            cmd.addValue("nbmaIP", _nbmaIP);
        }
        return cmd;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof NHRPMap))
            return false;
        return getKey().equals(((NHRPMap) obj).getKey());
    }

    /**
     * Adds "ip nhrp map ..." for a new mapping, or its "no" form when this
     * mapping is one of the backup that is gone. A mapping the backup holds
     * too (the same key, so the same mapping) gives nothing.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
    {
        if (isReadOnly() || backup != null)
            return;
        CmdValues cmd = buildCmd();
        cmd.setAction(isBackup() ? 2 : 1);
        values.addCmdValues(cmd);
    }

    /**
     * The key of the mapping in its collection: the whole mapping.
     */
    public String getKey()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(_type).append(' ').append(_ip).append(' ').append(_nbmaIP);
        return sb.toString();
    }

    public String getNBMAIP()
    {
        return _nbmaIP;
    }

    public int getType()
    {
        return _type;
    }

    public int hashCode()
    {
        return getKey().hashCode();
    }

    public String toString()
    {
        return buildCmd().toString();
    }
}
