/*
 * Holds the ip flow-top-talkers block as a configured flag, a top count, a sort order and a cache
 * timeout, where -1 and "" mean not set. populate resets these fields and reads them from the
 * parsed command and its mode commands. generateDelta compares each field with a backup object,
 * which it requires, and writes a mode command for each difference, or removes the whole block
 * when it is no longer configured.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * The NetFlow top talkers statistics of the router:
 * <pre>
 * ip flow-top-talkers
 *  top TOPN
 *  sort-by {bytes|packets}
 *  cache-timeout TIMEOUT
 * </pre>
 */
public class FlowTopTalkers extends XDMObject
{
    static final String KEY_IP = "ip";
    static final String KEY_FLOW_TOP_TALKERS = "flow-top-talkers";
    static final String KEY_TOP = "top";
    static final String KEY_TOPN = "topN";
    static final String KEY_SORT_BY = "sort-by";
    static final String KEY_BYTES = "bytes";
    static final String KEY_PACKETS = "packets";
    static final String KEY_CACHE_TIMEOUT = "cache-timeout";
    static final String KEY_TIMEOUT = "timeout";

    /**
     * -1 and "" stand for a value that is not set and drive the action 2 branches in
     * generateDelta; _sortBy is never null, so equals can call equals on it.
     */
    private boolean _configured = false;
    private int _top = -1;
    private String _sortBy = "";
    private int _cacheTimeout = -1;

    public FlowTopTalkers(XDMObject parent)
    {
        super(parent);
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof FlowTopTalkers))
        {
            return false;
        }
        FlowTopTalkers f = (FlowTopTalkers) obj;
        return _configured == f._configured && _top == f._top
            && _sortBy.equals(f._sortBy) && _cacheTimeout == f._cacheTimeout;
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        // A backup is required: null or another type raises XDMException(4), so a first
        // configuration needs an unconfigured backup rather than null.
        if (backup == null || !(backup instanceof FlowTopTalkers))
        {
            throw new XDMException(4);
        }
        FlowTopTalkers bObj = (FlowTopTalkers) backup;

        CmdValues cmd = new CmdValues(KEY_IP);
        cmd.addValue(KEY_FLOW_TOP_TALKERS, KEY_FLOW_TOP_TALKERS);

        // When not configured, the block is removed with action 2 only if the backup had it;
        // otherwise nothing is written.
        if (!_configured)
        {
            if (bObj._configured)
            {
                cmd.setAction(2);
                values.addCmdValues(cmd);
            }
            return;
        }

        ConfigValues subcfg = new ConfigValues();
        // Each field that differs gives one mode command: a reset to -1 writes it with action 2,
        // any other value writes the new number; for example top going from 10 to 5 adds "top"
        // with topN 5.
        if (_top != bObj._top)
        {
            CmdValues sub = new CmdValues(KEY_TOP);
            if (_top == -1)
            {
                sub.setAction(2);
            }
            else
            {
                sub.addValue(KEY_TOPN, String.valueOf(_top));
            }
            subcfg.addCmdValues(sub);
        }
        if (!_sortBy.equals(bObj._sortBy))
        {
            CmdValues sub = new CmdValues(KEY_SORT_BY);
            if (_sortBy.length() == 0)
            {
                sub.setAction(2);
            }
            else
            {
                // The sort order is used as both key and value, "bytes" or "packets".
                sub.addValue(_sortBy, _sortBy);
            }
            subcfg.addCmdValues(sub);
        }
        if (_cacheTimeout != bObj._cacheTimeout)
        {
            CmdValues sub = new CmdValues(KEY_CACHE_TIMEOUT);
            if (_cacheTimeout == -1)
            {
                sub.setAction(2);
            }
            else
            {
                sub.addValue(KEY_TIMEOUT, String.valueOf(_cacheTimeout));
            }
            subcfg.addCmdValues(sub);
        }

        if (subcfg.numCmds() > 0)
        {
            cmd.setModeCmdsValues(subcfg);
        }
        // The parent command is written when the block is new, even with no mode commands, or when
        // any field changed; an unchanged configured block writes nothing.
        if (!bObj._configured || subcfg.numCmds() > 0)
        {
            values.addCmdValues(cmd);
        }
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        if (cmdVal == null || !cmdVal.containsKey(KEY_FLOW_TOP_TALKERS))
        {
            throw new XDMException(4);
        }

        // All fields are reset first, so values from an earlier populate do not carry over; a "no"
        // command leaves the block unconfigured.
        _configured = !cmdVal.isNoCmd();
        _top = -1;
        _sortBy = "";
        _cacheTimeout = -1;

        ConfigValues subCmds = cmdVal.getModeCmdsValues();
        if (!_configured || subCmds == null)
        {
            return;
        }
        for (int i = 0; i < subCmds.numCmds(); i++)
        {
            CmdValues sub = subCmds.getCmdValues(i);
            String name = sub.getCmdName();
            // Negated mode commands are skipped and leave their field at its unset value.
            if (sub.isNoCmd())
            {
                continue;
            }
            if (KEY_TOP.equalsIgnoreCase(name))
            {
                // A value that is not a number throws NumberFormatException out of populate.
                _top = Integer.parseInt(sub.getValue(KEY_TOPN));
            }
            else if (KEY_SORT_BY.equalsIgnoreCase(name))
            {
                // Any sort-by without a packets key counts as bytes.
                _sortBy = sub.containsKey(KEY_PACKETS) ? KEY_PACKETS : KEY_BYTES;
            }
            else if (KEY_CACHE_TIMEOUT.equalsIgnoreCase(name))
            {
                _cacheTimeout = Integer.parseInt(sub.getValue(KEY_TIMEOUT));
            }
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("{ ip flow-top-talkers = ");
        sb.append(_configured);
        sb.append("\t_top = ").append(_top);
        sb.append("\t_sortBy = ").append(_sortBy);
        sb.append("\t_cacheTimeout = ").append(_cacheTimeout).append(" }");
        return sb.toString();
    }
}
