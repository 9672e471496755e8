/*
 * Holds one "service timestamps" setting as a set of flags, for either the debug or the log
 * messages as fixed at construction. populate fills the flags from a parsed command, and
 * generateDelta turns them back into a single command. equals and toString compare and show the
 * same seven fields. The format flags only matter while _datetime is set; with it off, the command
 * carries uptime instead.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * The time stamps of the debug or the log messages:
 * <code>service timestamps {debug|log} [uptime | datetime [msec] [localtime]
 * [show-timezone] [year]]</code>, or <code>no service timestamps {debug|log}</code>.
 * Without the command the router stamps the messages with its uptime.
 */
public class Timestamp extends XDMObject
{
    static final String KEY_SERVICE = "service";
    static final String KEY_TIMESTAMPS = "timestamps";
    static final String KEY_DEBUG = "debug";
    static final String KEY_LOG = "log";
    static final String KEY_UPTIME = "uptime";
    static final String KEY_DATETIME = "datetime";
    static final String KEY_MSEC = "msec";
    static final String KEY_LOCALTIME = "localtime";
    static final String KEY_SHOW_TIMEZONE = "show-timezone";
    static final String KEY_YEAR = "year";

    /**
     * Set by the constructor and never changed by populate, so it picks the debug or log keyword
     * in every command written.
     */
    private boolean _isDebug;
    /**
     * The defaults describe the uptime form: enabled, with no datetime and no datetime options.
     */
    private boolean _enabled = true;
    private boolean _datetime = false;
    private boolean _msec = false;
    private boolean _localtime = false;
    private boolean _showTimezone = false;
    private boolean _year = false;

    /**
     * @param parent - the SystemProp holding the time stamps
     * @param isDebug - true for the debug messages, false for the log ones
     */
    public Timestamp(XDMObject parent, boolean isDebug)
    {
        super(parent);
        _isDebug = isDebug;
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof Timestamp))
        {
            return false;
        }
        Timestamp t = (Timestamp) obj;
        // _isDebug is part of the comparison, so a debug object and a log object never compare
        // equal, even with the same format.
        return _isDebug == t._isDebug && _enabled == t._enabled
            && _datetime == t._datetime && _msec == t._msec
            && _localtime == t._localtime && _showTimezone == t._showTimezone
            && _year == t._year;
    }

    /**
     * Writes the command that sets the time stamps as this object holds them.
     */
    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        // backup is not consulted: each call writes one full command from the current flags.
        // Example: enabled, with datetime, msec and year set, gives service timestamps debug
        // datetime msec year.
        CmdValues cmd = new CmdValues(KEY_SERVICE);
        cmd.addValue(KEY_TIMESTAMPS, KEY_TIMESTAMPS);
        String type = _isDebug ? KEY_DEBUG : KEY_LOG;
        cmd.addValue(type, type);

        // A disabled object sets action 2 on the command and adds no format keyword at all.
        if (!_enabled)
        {
            cmd.setAction(2);
        }
        else if (_datetime)
        {
            cmd.addValue(KEY_DATETIME, KEY_DATETIME);
            if (_msec)
            {
                cmd.addValue(KEY_MSEC, KEY_MSEC);
            }
            if (_localtime)
            {
                cmd.addValue(KEY_LOCALTIME, KEY_LOCALTIME);
            }
            if (_showTimezone)
            {
                cmd.addValue(KEY_SHOW_TIMEZONE, KEY_SHOW_TIMEZONE);
            }
            if (_year)
            {
                cmd.addValue(KEY_YEAR, KEY_YEAR);
            }
        }
        else
        {
            // With datetime off, the msec, localtime, show-timezone and year flags are ignored
            // even if they are set.
            cmd.addValue(KEY_UPTIME, KEY_UPTIME);
        }
        values.addCmdValues(cmd);
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        // Only commands carrying the timestamps keyword are accepted. Any other command, or null,
        // raises XDMException(4) before any field changes.
        if (cmdVal == null || !cmdVal.containsKey(KEY_TIMESTAMPS))
        {
            throw new XDMException(4);
        }

        // Every format flag is reassigned from the command, so nothing from an earlier populate
        // call survives, and an absent keyword clears its flag.
        _enabled = !cmdVal.isNoCmd();
        _datetime = cmdVal.containsKey(KEY_DATETIME);
        _msec = cmdVal.containsKey(KEY_MSEC);
        _localtime = cmdVal.containsKey(KEY_LOCALTIME);
        _showTimezone = cmdVal.containsKey(KEY_SHOW_TIMEZONE);
        _year = cmdVal.containsKey(KEY_YEAR);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("{ service timestamps ");
        sb.append(_isDebug ? KEY_DEBUG : KEY_LOG);
        sb.append("\t_enabled = ").append(_enabled);
        sb.append("\t_datetime = ").append(_datetime);
        sb.append("\t_msec = ").append(_msec);
        sb.append("\t_localtime = ").append(_localtime);
        sb.append("\t_showTimezone = ").append(_showTimezone);
        sb.append("\t_year = ").append(_year).append(" }");
        return sb.toString();
    }
}
