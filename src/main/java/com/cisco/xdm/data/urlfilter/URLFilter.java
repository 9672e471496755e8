/*
 * Models the global "ip urlfilter" settings as three tables: servers keyed by address, exclusive
 * domains keyed by name, and single settings keyed by keyword. populate rebuilds the tables from
 * every matching command of a configuration. clone copies them so that a backup shares no table
 * with the working object, and equals compares all three. generateDelta diffs the working object
 * against the backup, writing old server and domain entries first, then the new ones, and the
 * single settings last.
 */
package com.cisco.xdm.data.urlfilter;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.systemproperties.SystemProp;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The global URL filtering settings of the router ("ip urlfilter ..."):
 * <ul>
 * <li>the URL filter servers, "ip urlfilter server vendor websense|n2h2
 * <ip> [port ..] [timeout ..] [retransmit ..] [outside]
 * [source-interface ..]", one per server address;</li>
 * <li>the exclusive domains, "ip urlfilter exclusive-domain permit|deny
 * <domain>";</li>
 * <li>the single settings: allowmode, alert, audit-trail, urlf-server-log,
 * cache, max-request, max-resp-pak, truncate.</li>
 * </ul>
 */
public class URLFilter extends XDMObject
{
    private static final String KEY_IP = "ip";
    private static final String KEY_URLFILTER = "urlfilter";
    private static final String KEY_SERVER = "server";
    private static final String KEY_SERVER_IP = "serverIP";
    private static final String KEY_DOMAIN = "exclusive-domain";
    private static final String KEY_DOMAIN_NAME = "domainName";
    private static final String KEY_DOMAIN_ACTION = "domainAction";

    // the single settings: the keyword and the key of its value (null if
    // it takes none)
    private static final String[][] SETTINGS = {
        { "allowmode", "allowVal" },
        { "alert", null },
        { "audit-trail", null },
        { "urlf-server-log", null },
        { "cache", "cacheSize" },
        { "max-request", "maxReq" },
        { "max-resp-pak", "maxRespPak" },
        { "truncate", "truncateOpt" } };

    // server address -> Hashtable of the keys and values of its command
    private Hashtable _servers = new Hashtable();

    // domain -> "permit" or "deny"
    private Hashtable _domains = new Hashtable();

    // setting keyword -> its value ("" for a setting without value)
    private Hashtable _settings = new Hashtable();

    public URLFilter(SystemProp parent)
    {
        super(parent);
    }

    public Object clone()
    {
        // Each server table is cloned on its own, because a shallow Hashtable clone would leave
        // both objects holding the same inner tables. Domains and settings hold only Strings, so
        // one shallow clone each suffices.
        URLFilter newObj = (URLFilter)super.clone();
        newObj._servers = new Hashtable();
        for (Enumeration e = _servers.keys(); e.hasMoreElements();)
        {
            Object key = e.nextElement();
            newObj._servers.put(key, ((Hashtable)_servers.get(key)).clone());
        }
        newObj._domains = (Hashtable)_domains.clone();
        newObj._settings = (Hashtable)_settings.clone();
        return newObj;
    }

    private static CmdValues newCmd(int action)
    {
        // Every command built here starts as ip urlfilter with the given action; the helpers below
        // add only their own keys.
        CmdValues cmd = new CmdValues(KEY_IP);
        cmd.addValue(KEY_URLFILTER, KEY_URLFILTER);
        cmd.setAction(action);
        return cmd;
    }

    private static CmdValues domainCmd(String domain, String action, int cmdAction)
    {
        CmdValues cmd = newCmd(cmdAction);
        cmd.addValue(KEY_DOMAIN, KEY_DOMAIN);
        cmd.addValue(KEY_DOMAIN_ACTION, action);
        cmd.addValue(KEY_DOMAIN_NAME, domain);
        return cmd;
    }

    private static CmdValues serverCmd(Hashtable server, int action)
    {
        CmdValues cmd = newCmd(action);
        // Copies each key that populate kept, including server and serverIP, so the written
        // command mirrors the one that was read.
        for (Enumeration e = server.keys(); e.hasMoreElements();)
        {
            String key = (String)e.nextElement();
            cmd.addValue(key, (String)server.get(key));
        }
        return cmd;
    }

    private static CmdValues settingCmd(String[] setting, String value, int action)
    {
        CmdValues cmd = newCmd(action);
        cmd.addValue(setting[0], setting[0]);
        // The value key is written only for a setting that takes one and has a non-empty value.
        // Example: cache with value 5 adds cacheSize 5, while alert, or cache with "", gives the
        // keyword alone.
        if (setting[1] != null && value != null && value.length() > 0)
        {
            cmd.addValue(setting[1], value);
        }
        return cmd;
    }

    public boolean equals(Object obj)
    {
        // instanceof also rejects null. Hashtable equality compares all mappings, and the nested
        // server tables compare by their own entries.
        if (!(obj instanceof URLFilter))
        {
            return false;
        }
        URLFilter other = (URLFilter)obj;
        return _servers.equals(other._servers)
            && _domains.equals(other._domains)
            && _settings.equals(other._settings);
    }

    /**
     * Writes the "ip urlfilter" commands that turn the backup settings into
     * these: servers and domains that are gone or changed are removed,
     * then the new and changed ones are added, then the single settings
     * are set or removed.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        // Read-only and backup objects write nothing.
        if (isReadOnly() || isBackup())
        {
            return;
        }
        // A null backup is treated as an empty filter, so every current server, domain and setting
        // counts as new.
        URLFilter old = (backup == null) ? new URLFilter(null) : (URLFilter)backup;

        // An old server whose table is missing or different now gets an action 2 command built
        // from the old table. Example: a timeout changed from 5 to 10 for one address gives action
        // 2 with timeout 5 here, and action 1 with timeout 10 in the third loop.
        for (Enumeration e = old._servers.keys(); e.hasMoreElements();)
        {
            Object ip = e.nextElement();
            Hashtable server = (Hashtable)old._servers.get(ip);
            if (!server.equals(_servers.get(ip)))
            {
                values.addCmdValues(serverCmd(server, 2));
            }
        }
        // Domains work the same way: permit changed to deny for a domain gives action 2 with
        // permit here and action 1 with deny below.
        for (Enumeration e = old._domains.keys(); e.hasMoreElements();)
        {
            String domain = (String)e.nextElement();
            String action = (String)old._domains.get(domain);
            if (!action.equals(_domains.get(domain)))
            {
                values.addCmdValues(domainCmd(domain, action, 2));
            }
        }

        for (Enumeration e = _servers.keys(); e.hasMoreElements();)
        {
            Object ip = e.nextElement();
            Hashtable server = (Hashtable)_servers.get(ip);
            if (!server.equals(old._servers.get(ip)))
            {
                values.addCmdValues(serverCmd(server, 1));
            }
        }
        for (Enumeration e = _domains.keys(); e.hasMoreElements();)
        {
            String domain = (String)e.nextElement();
            String action = (String)_domains.get(domain);
            if (!action.equals(old._domains.get(domain)))
            {
                values.addCmdValues(domainCmd(domain, action, 1));
            }
        }

        // Settings go in SETTINGS order. A setting gone from the current table gets action 2 with
        // its old value, a new or changed one gets action 1, and one equal in both writes nothing.
        // An empty value against a missing old one counts as changed.
        for (int i = 0; i < SETTINGS.length; i++)
        {
            String value = (String)_settings.get(SETTINGS[i][0]);
            String oldValue = (String)old._settings.get(SETTINGS[i][0]);
            if (value == null && oldValue != null)
            {
                values.addCmdValues(settingCmd(SETTINGS[i], oldValue, 2));
            }
            else if (value != null && !value.equals(oldValue))
            {
                values.addCmdValues(settingCmd(SETTINGS[i], value, 1));
            }
        }
    }

    public boolean isDeepEqual()
    {
        return true;
    }

    /**
     * Reads the "ip urlfilter" commands of config; what was read before is
     * dropped.
     */
    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        // Clearing first makes each call a full rebuild, and a null config leaves all three tables
        // empty.
        _servers.clear();
        _domains.clear();
        _settings.clear();
        if (config == null)
        {
            return;
        }

        for (int i = 0; i < config.numCmds(); i++)
        {
            CmdValues cmd = config.getCmdValues(i);
            // "ip inspect name ... http urlfilter" is an inspect rule, not a setting
            if (!cmd.getCmdName().equals(KEY_IP) || !cmd.containsKey(KEY_URLFILTER)
                || cmd.containsKey("inspect"))
            {
                continue;
            }

            // A command is read as a server, else as a domain, else as settings, so a server
            // command is never also read as a setting.
            if (cmd.containsKey(KEY_SERVER))
            {
                Hashtable server = new Hashtable();
                for (Enumeration e = cmd.keys(); e.hasMoreElements();)
                {
                    String key = (String)e.nextElement();
                    // The urlfilter key and keys starting with two underscores are not stored, so
                    // they neither affect equals nor get copied by serverCmd.
                    if (!key.equals(KEY_URLFILTER) && !key.startsWith("__"))
                    {
                        server.put(key, cmd.getValue(key));
                    }
                }
                // A second server command for the same address replaces the first one.
                _servers.put(cmd.getValue(KEY_SERVER_IP), server);
            }
            else if (cmd.containsKey(KEY_DOMAIN))
            {
                // A domain keeps the action of its last command.
                _domains.put(cmd.getValue(KEY_DOMAIN_NAME), cmd.getValue(KEY_DOMAIN_ACTION));
            }
            else
            {
                // Every listed keyword present in the command is stored. One without a value key,
                // or whose value is absent, gets "" so that it still counts as set.
                for (int j = 0; j < SETTINGS.length; j++)
                {
                    if (cmd.containsKey(SETTINGS[j][0]))
                    {
                        String value = "";
                        if (SETTINGS[j][1] != null && cmd.getValue(SETTINGS[j][1]) != null)
                        {
                            value = cmd.getValue(SETTINGS[j][1]);
                        }
                        _settings.put(SETTINGS[j][0], value);
                    }
                }
            }
        }
        Log.getLog().debug("URLFilter: " + _servers.size() + " servers, "
                           + _domains.size() + " exclusive domains");
    }
}
