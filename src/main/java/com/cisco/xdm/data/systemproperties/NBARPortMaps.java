/*
 * Collects NBAR port-map commands into PortMap entries keyed by protocol and transport, and finds
 * where such commands sit in a command list. populate builds one PortMap for each set command and
 * puts it under its key, so a later command for the same protocol and transport replaces the
 * earlier one. Each PortMap writes its own command in generateDelta: the set form when it is new
 * or changed, and the no form when it is the backup copy. getFirstCmdPosition scans a ConfigValues
 * for the first ip nbar port-map command that is a removal or a setting, as asked.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.CmdPositionHandler;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * The ports NBAR recognizes protocols on, where they differ from the
 * defaults: <code>ip nbar port-map PROTOCOL [tcp|udp] PORT [PORT ...]</code>.
 * One entry per protocol and transport.
 */
public class NBARPortMaps extends XDMHashCollection implements CmdPositionHandler
{
    static final String KEY_IP = "ip";
    static final String KEY_NBAR = "nbar";
    static final String KEY_PORT_MAP = "port-map";
    static final String KEY_PROTOCOL = "protocol";
    static final String KEY_TCP = "tcp";
    static final String KEY_UDP = "udp";
    static final String KEY_PORT = "port";

    public NBARPortMaps(XDMObject parent)
    {
        super(parent);
    }

    /**
     * @return the position in config of the first port-map command that
     * removes (noCmd true) or sets (noCmd false) a port map, -1 if none.
     */
    public int getFirstCmdPosition(String module, ConfigValues config, boolean noCmd)
    {
        // The scan runs in order, so the first match of the asked kind wins; action 2 marks a no
        // command, as in generateDelta.
        for (int i = 0; i < config.numCmds(); i++)
        {
            CmdValues cmd = config.getCmdValues(i);
            if (KEY_IP.equals(cmd.getCmdName()) && cmd.containsKey(KEY_NBAR)
                && cmd.containsKey(KEY_PORT_MAP))
            {
                if (noCmd && cmd.getAction() == 2)
                {
                    return i;
                }
                else if (!noCmd && cmd.getAction() != 2)
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Adds the port map of one <code>ip nbar port-map</code> command.
     */
    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        // No commands, and commands without port-map, add nothing and raise no error, so the
        // collection holds only port maps that are set.
        if (cmdVal == null || !cmdVal.containsKey(KEY_PORT_MAP) || cmdVal.isNoCmd())
        {
            return;
        }

        // Transport stays empty when neither tcp nor udp is given, and the key then ends in a
        // space: "http " is a different key from "http tcp".
        String transport = "";
        if (cmdVal.containsKey(KEY_TCP))
        {
            transport = KEY_TCP;
        }
        else if (cmdVal.containsKey(KEY_UDP))
        {
            transport = KEY_UDP;
        }
        PortMap map = new PortMap(cmdVal.getValue(KEY_PROTOCOL), transport,
            cmdVal.getValue(KEY_PORT));
        put(map.getKey(), map);
    }

    /**
     * The ports of one protocol on one transport.
     */
    private static class PortMap extends XDMObject
    {
        private String _protocol;
        private String _transport;
        // the ports as the parser gives a repeated value: joined by '?'
        private String _ports;

        PortMap(String protocol, String transport, String ports)
        {
            _protocol = protocol;
            _transport = transport;
            _ports = ports;
        }

        public boolean equals(Object obj)
        {
            if (obj == null || !(obj instanceof PortMap))
            {
                return false;
            }
            PortMap m = (PortMap) obj;
            // Equal only when protocol, transport and the joined port string match; the strings
            // are compared as a whole, so the same ports in a different order count as a change.
            return getKey().equals(m.getKey()) && _ports.equals(m._ports);
        }

        public void generateDelta(XDMObject backup, ConfigValues values)
            throws XDMException
        {
            // An unchanged current entry writes nothing. The backup copy always writes the no
            // form, and an entry without a backup always writes the set form.
            if (backup != null && !isBackup() && equals(backup))
            {
                return;
            }
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_NBAR, KEY_NBAR);
            cmd.addValue(KEY_PORT_MAP, KEY_PORT_MAP);
            cmd.addValue(KEY_PROTOCOL, _protocol);
            if (_transport.length() > 0)
            {
                cmd.addValue(_transport, _transport);
            }
            // The ports go in as the one joined string read by populate, so the command keeps the
            // list as it was read.
            cmd.setValue(KEY_PORT, _ports);
            if (isBackup())
            {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }

        String getKey()
        {
            return _protocol + " " + _transport;
        }

        public String toString()
        {
            // The separator between repeated values becomes a space, so the text reads like the
            // device command.
            return new StringBuffer("ip nbar port-map ").append(getKey()).append(" ")
                .append(_ports.replace(CmdValues.REPEAT_VALUE_SEP, ' ')).toString();
        }
    }
}
