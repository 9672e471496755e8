/*
 * Reading and writing the SNMP agent settings happens in two halves. populate reads every non-"no"
 * snmp-server command into the enabled flag, two Hashtables (communities and hosts, each value
 * packed as two words split by a space) and the location and contact texts. generateDelta compares
 * these fields with those of the backup SNMP and writes only the differences: removed communities
 * before new or changed ones, then location and contact, then host removals before host additions.
 * clone copies both tables so that the working object and its backup do not share them.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The SNMP agent of the router:
 * <pre>
 * snmp-server community STRING [RO|RW] [ACL]
 * snmp-server location TEXT
 * snmp-server contact TEXT
 * snmp-server host ADDRESS [version VERSION] COMMUNITY
 * </pre>
 * <code>no snmp-server</code> turns the agent off.
 */
public class SNMP extends XDMObject
{
    static final String KEY_SNMP_SERVER = "snmp-server";
    static final String KEY_COMMUNITY = "community";
    static final String KEY_ACCESS = "access";
    static final String KEY_ACL = "acl";
    static final String KEY_LOCATION = "location";
    static final String KEY_LOCATION_STR = "locationStr";
    static final String KEY_CONTACT = "contact";
    static final String KEY_CONTACT_STR = "contactStr";
    static final String KEY_HOST = "host";
    static final String KEY_VERSION = "version";
    static final String KEY_HOST_COMMUNITY = "hostCommunity";

    /**
     * Access given to a community when its command names none.
     */
    static final String ACCESS_RO = "RO";

    /**
     * Set when the configuration read did not show the SNMP settings of an
     * enabled agent (the community strings are hidden below privilege 15):
     * they have to be read again by themselves.
     */
    public boolean _needRefresh = false;

    private boolean _enabled = false;

    // community string -> access ("RO"/"RW") and acl, as "ACCESS ACL"
    private Hashtable _communities = new Hashtable();

    // host address -> "VERSION COMMUNITY" ("" version when none given)
    private Hashtable _hosts = new Hashtable();

    private String _location = "";
    private String _contact = "";

    public SNMP(XDMObject parent)
    {
        super(parent);
    }

    public Object clone()
    {
        SNMP newObj = (SNMP) super.clone();
        newObj._communities = (Hashtable) _communities.clone();
        newObj._hosts = (Hashtable) _hosts.clone();
        return newObj;
    }

    public void enable(boolean flag)
    {
        // Only a real change of the flag marks the object modified.
        if (_enabled != flag)
        {
            _enabled = flag;
            setModified();
        }
    }

    private CmdValues createTextCmd(String key, String textKey, String text)
    {
        CmdValues cmd = new CmdValues(KEY_SNMP_SERVER);
        cmd.addValue(key, key);
        // An empty text clears the setting: the command is sent with action 2 and only its
        // keyword, e.g. "location" with no text.
        if (text.length() == 0)
        {
            cmd.setAction(2);
        }
        else
        {
            cmd.addValue(textKey, text);
        }
        return cmd;
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        // The comparison needs the backup's fields, so a null or foreign backup raises
        // XDMException(4).
        if (backup == null || !(backup instanceof SNMP))
        {
            throw new XDMException(4);
        }
        SNMP bObj = (SNMP) backup;

        // When the agent is off, one bare "snmp-server" with action 2 is sent, and only if the
        // backup was enabled. No per-setting commands follow, whether the agent was on or off
        // before.
        if (!_enabled)
        {
            if (bObj._enabled)
            {
                CmdValues cmd = new CmdValues(KEY_SNMP_SERVER);
                cmd.setAction(2);
                values.addCmdValues(cmd);
            }
            return;
        }

        // A community missing from this object is removed by its name alone.
        for (Enumeration e = bObj._communities.keys(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            if (!_communities.containsKey(name))
            {
                CmdValues cmd = new CmdValues(KEY_SNMP_SERVER);
                cmd.addValue(KEY_COMMUNITY, name);
                cmd.setAction(2);
                values.addCmdValues(cmd);
            }
        }
        for (Enumeration e = _communities.keys(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            String val = (String) _communities.get(name);
            // A new or changed community is written in full. The value "RW 10" gives access RW and
            // acl 10; "RO " gives an empty acl, so no acl value is added. The space split relies
            // on the form populate stores.
            if (!val.equals(bObj._communities.get(name)))
            {
                CmdValues cmd = new CmdValues(KEY_SNMP_SERVER);
                cmd.addValue(KEY_COMMUNITY, name);
                int sep = val.indexOf(' ');
                cmd.addValue(KEY_ACCESS, val.substring(0, sep));
                String acl = val.substring(sep + 1);
                if (acl.length() > 0)
                {
                    cmd.addValue(KEY_ACL, acl);
                }
                values.addCmdValues(cmd);
            }
        }

        if (!_location.equals(bObj._location))
        {
            values.addCmdValues(createTextCmd(KEY_LOCATION, KEY_LOCATION_STR, _location));
        }
        if (!_contact.equals(bObj._contact))
        {
            values.addCmdValues(createTextCmd(KEY_CONTACT, KEY_CONTACT_STR, _contact));
        }

        for (Enumeration e = bObj._hosts.keys(); e.hasMoreElements();)
        {
            String addr = (String) e.nextElement();
            String val = (String) bObj._hosts.get(addr);
            // A host that is gone or whose value changed is removed with its old community, the
            // text after the first space. A changed host is then added again by the next loop.
            if (!val.equals(_hosts.get(addr)))
            {
                CmdValues cmd = new CmdValues(KEY_SNMP_SERVER);
                cmd.addValue(KEY_HOST, addr);
                cmd.addValue(KEY_HOST_COMMUNITY, val.substring(val.indexOf(' ') + 1));
                cmd.setAction(2);
                values.addCmdValues(cmd);
            }
        }
        for (Enumeration e = _hosts.keys(); e.hasMoreElements();)
        {
            String addr = (String) e.nextElement();
            String val = (String) _hosts.get(addr);
            if (!val.equals(bObj._hosts.get(addr)))
            {
                CmdValues cmd = new CmdValues(KEY_SNMP_SERVER);
                cmd.addValue(KEY_HOST, addr);
                int sep = val.indexOf(' ');
                // A host read without a version is stored as " public", where sep is 0, so no
                // version is sent; "2c public" gives version 2c and community public.
                if (sep > 0)
                {
                    cmd.addValue(KEY_VERSION, val.substring(0, sep));
                }
                cmd.addValue(KEY_HOST_COMMUNITY, val.substring(sep + 1));
                values.addCmdValues(cmd);
            }
        }
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        if (config == null)
        {
            return;
        }

        // These settings are reset before reading so that those absent from the configuration come
        // out empty rather than keeping old values.
        _communities.clear();
        _hosts.clear();
        _location = "";
        _contact = "";
        for (int i = 0; i < config.numCmds(); i++)
        {
            CmdValues cmd = config.getCmdValues(i);
            if (!KEY_SNMP_SERVER.equalsIgnoreCase(cmd.getCmdName()) || cmd.isNoCmd())
            {
                continue;
            }
            // Any non-"no" snmp-server command, of whatever kind, marks the agent as enabled.
            _enabled = true;
            if (cmd.containsKey(KEY_COMMUNITY))
            {
                String access = ACCESS_RO;
                if (cmd.containsKey(KEY_ACCESS))
                {
                    // Access is upper-cased, so "ro" read from the device compares equal to "RO"
                    // in generateDelta.
                    access = cmd.getValue(KEY_ACCESS).toUpperCase();
                }
                String acl = cmd.containsKey(KEY_ACL) ? cmd.getValue(KEY_ACL) : "";
                _communities.put(cmd.getValue(KEY_COMMUNITY), access + " " + acl);
            }
            else if (cmd.containsKey(KEY_LOCATION))
            {
                _location = cmd.getValue(KEY_LOCATION_STR);
            }
            else if (cmd.containsKey(KEY_CONTACT))
            {
                _contact = cmd.getValue(KEY_CONTACT_STR);
            }
            else if (cmd.containsKey(KEY_HOST))
            {
                String version = cmd.containsKey(KEY_VERSION) ? cmd.getValue(KEY_VERSION) : "";
                _hosts.put(cmd.getValue(KEY_HOST), version + " " + cmd.getValue(KEY_HOST_COMMUNITY));
            }
        }

        // An enabled agent with no community seen is flagged for a separate read of the SNMP
        // settings.
        _needRefresh = _enabled && _communities.isEmpty();
        Log.getLog().debug(new StringBuffer("SNMP populated: ").append(toString()).toString());
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("{ snmp enabled = ");
        sb.append(_enabled);
        sb.append("\tcommunities: ").append(_communities.size());
        sb.append("\t_location = ").append(_location);
        sb.append("\t_contact = ").append(_contact);
        // Only the community count and host addresses are printed, so community strings and host
        // communities do not reach the debug log written by populate.
        sb.append("\t_hosts = ").append(_hosts.keySet()).append(" }");
        return sb.toString();
    }
}
