/*
 * Reading and writing the router's "ip local pool" ranges works in two halves. populate turns each
 * "ip local pool" command of the read configuration into one LocalPool stored under getKey. Later,
 * each LocalPool's generateDelta writes its own command: nothing when it still matches its backup,
 * the add form when it is new or changed, and action 2 when it is the backup's object. Two ranges
 * count as equal only through their command text, so a change to the high address or group makes
 * the range be sent again.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * The local address pools of the router (the addresses given to PPP and
 * VPN clients): <code>ip local pool NAME LOW [HIGH] [group GROUP]</code>.
 * A pool may be made of several ranges, one command each; the collection
 * holds one entry per range, keyed by the pool name and the low address.
 */
public class LocalPoolCollection extends XDMHashCollection
{
    static final String KEY_IP = "ip";
    static final String KEY_LOCAL = "local";
    static final String KEY_POOL = "pool";
    static final String KEY_POOLNAME = "poolname";
    static final String KEY_LOWADDR = "lowaddr";
    static final String KEY_HIGHADDR = "highaddr";
    static final String KEY_GROUPNAME = "groupname";

    /**
     * @param parent - the SystemProp
     * @param isReadOnly - whether the pools may be changed
     */
    public LocalPoolCollection(XDMObject parent, boolean isReadOnly)
    {
        super(parent, isReadOnly);
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        // The table is emptied first so that a re-read does not keep ranges that are gone from the
        // configuration; a null configuration leaves the collection empty.
        _hashTable.clear();
        if (config == null)
        {
            return;
        }

        for (int i = 0; i < config.numCmds(); i++)
        {
            CmdValues cmd = config.getCmdValues(i);
            // Only "ip local pool" commands count, and their "no" forms are skipped.
            if (KEY_IP.equalsIgnoreCase(cmd.getCmdName()) && cmd.containsKey(KEY_LOCAL)
                && cmd.containsKey(KEY_POOL) && !cmd.isNoCmd())
            {
                LocalPool pool = new LocalPool(cmd.getValue(KEY_POOLNAME),
                    cmd.getValue(KEY_LOWADDR), cmd.getValue(KEY_HIGHADDR),
                    cmd.getValue(KEY_GROUPNAME));
                put(pool.getKey(), pool);
            }
        }
    }

    /**
     * One address range of a local pool.
     */
    private static class LocalPool extends XDMObject
    {
        private String _name;
        private String _low;
        private String _high;
        private String _group;

        LocalPool(String name, String low, String high, String group)
        {
            _name = name;
            _low = low;
            _high = high;
            _group = group;
        }

        public boolean equals(Object obj)
        {
            if (obj == null || !(obj instanceof LocalPool))
            {
                return false;
            }
            // Comparing the printed commands makes two ranges equal only when name, low, high and
            // group all match, including both being null.
            return toString().equals(obj.toString());
        }

        public void generateDelta(XDMObject backup, ConfigValues values)
            throws XDMException
        {
            // An unchanged range writes nothing. A range with no backup (a new one), a changed
            // one, or the backup's own object (isBackup) always writes its command.
            if (backup != null && !isBackup() && equals(backup))
            {
                return;
            }
            CmdValues cmd = new CmdValues(KEY_IP);
            cmd.addValue(KEY_LOCAL, KEY_LOCAL);
            cmd.addValue(KEY_POOL, KEY_POOL);
            cmd.addValue(KEY_POOLNAME, _name);
            cmd.addValue(KEY_LOWADDR, _low);
            if (_high != null)
            {
                cmd.addValue(KEY_HIGHADDR, _high);
            }
            if (_group != null)
            {
                cmd.addValue(KEY_GROUPNAME, _group);
            }
            if (isBackup())
            {
                cmd.setAction(2);
            }
            values.addCmdValues(cmd);
        }

        String getKey()
        {
            return _name + " " + _low;
        }

        public String toString()
        {
            StringBuffer sb = new StringBuffer("ip local pool ");
            sb.append(_name).append(" ").append(_low);
            if (_high != null)
            {
                sb.append(" ").append(_high);
            }
            if (_group != null)
            {
                sb.append(" group ").append(_group);
            }
            return sb.toString();
        }
    }
}
