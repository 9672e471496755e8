/*
 * Holds the per-class settings of a URL-filter policy entry: an action (reset, allow or
 * server-specified-action), a log flag and a filter sub type (websense, n2h2 or trend). populate
 * reads these from the parsed mode commands. Each setter stores a new value and marks the object
 * modified only when the value changes. generateExtra compares the fields with a backup copy: it
 * emits a negated command for the old action, a command for the new action, and a log on/off
 * command. No command is emitted for the sub type.
 */
package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassInPolicy;

public class URLFilterClassInPolicy extends ClassInPolicy
{
    // actions
    public static final int ACT_DEFAULT = 0;

    public static final int ACT_RESET = 1;

    public static final int ACT_ALLOW = 2;
    
    public static final int ACT_SERVER_SPECIFIED_ACTION = 3;

    /**
     * One of the ACT_ constants; ACT_DEFAULT means no action command is present.
     */
    private int _action = ACT_DEFAULT;

    private boolean _log = false;

    // category sub types
    public static final int SUB_DEFAULT = 0;

    public static final int SUB_WEB = 1;

    public static final int SUB_N2H2 = 2;
    public static final int SUB_TREND = 3;

    /**
     * One of the SUB_ constants. It is set by populate or setSub and shown by toString and
     * getSubTypeString.
     */
    private int _sub = SUB_DEFAULT;

    private static final String KEY_WEB = "websense";

    private static final String KEY_N2H2 = "n2h2";
    private static final String KEY_TREND = "trend";

    private static final String KEY_LOCAL = "local";
    private static final String KEY_RESET = "reset";
    private static final String KEY_ALLOW = "allow";
    private static final String KEY_SERVER_SPECIFIED_ACTION = "server-specified-action";
    private static final String KEY_LOG = "log";

    public URLFilterClassInPolicy(String name)
    {
        super(name, 10, null);
    }

    /**
     * Maps reset and allow to their keywords; every other value becomes server-specified-action.
     * generateExtra only passes non-default actions, so there that last case is reached only for
     * ACT_SERVER_SPECIFIED_ACTION.
     */
    private CmdValues buildActionCmd(int action, boolean negate)
    {
        CmdValues cmd = null;
        if (action == ACT_RESET)
        {
            cmd = new CmdValues(KEY_RESET);
        }
        else if (action == ACT_ALLOW)
        {
            cmd = new CmdValues(KEY_ALLOW);
        }
        else{
            cmd = new CmdValues(KEY_SERVER_SPECIFIED_ACTION);
        }

        // FIXME what if it's DEFAULT?
        if (negate)
        {
            cmd.setAction(2);
        }
        return cmd;
    }

    public Object clone()
    {
        return super.clone();
    }

    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;

        // The cast throws ClassCastException if super.equals accepts an object of another type.
        URLFilterClassInPolicy orig = (URLFilterClassInPolicy) obj;

        // Both branches compare the same three fields, so the default flag does not change the
        // result.
        if (this.isDefault())
        {
            return (_sub == orig._sub && _action == orig._action && _log == orig._log);
        }
        else
        {
            return (_sub == orig._sub && _action == orig._action && _log == orig._log);
        }
    }

    protected void generateExtra(ConfigValues cCfg, ConfigValues gCfg,
            ClassInPolicy backup) throws XDMException
    {
        boolean bLog = false;
        int bAction = ACT_DEFAULT;
        int bSub = SUB_DEFAULT;

        // Without a backup, the comparison is made against the defaults, so a new entry emits a
        // command for each setting that is not a default.
        if (backup != null)
        {
            bLog = ((URLFilterClassInPolicy) backup)._log;
            bAction = ((URLFilterClassInPolicy) backup)._action;
            bSub = ((URLFilterClassInPolicy) backup)._sub;
        }

        // action
        if (_action != bAction)
        {
            if (bAction != ACT_DEFAULT)
                cCfg.addCmdValues(buildActionCmd(bAction, true));

            if (_action != ACT_DEFAULT)
                cCfg.addCmdValues(buildActionCmd(_action, false));
        }
        // log
        if (_log != bLog)
        {
            // Log is a single keyword: turning it on adds "log", and turning it off emits the same
            // command with action 2.
            CmdValues cmd = new CmdValues(KEY_LOG);
            if (!_log)
                cmd.setAction(2);
            cCfg.addCmdValues(cmd);
        }

    }

    public int getAction()
    {
        return _action;
    }
    /**
     * Returns the empty string for ACT_DEFAULT or any unknown value.
     */
    public String getActionStr(){
        if(_action == ACT_RESET)
            return "reset";
        else if(_action == ACT_ALLOW)
            return "allow";
        else if(_action == ACT_SERVER_SPECIFIED_ACTION){
            return "server-specified-action";
        }
        else
            return "";
    }

    public int getSub()
    {
        return _sub;
    }

    public String getSubTypeString()
    {
        if (getSub() == SUB_WEB)
        {
            return KEY_WEB;
        }
        else if (getSub() == SUB_N2H2)
        {
            return KEY_N2H2;
        }
        else if(getSub() == SUB_TREND)
        {
            return KEY_TREND;
        }
        else
        { // all other cases either eql default(unsupported case any value)
            return "";
        }
    }

    public boolean isLog()
    {
        return _log;
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException
    {
        super.populate(config, cmdVal);

        ConfigValues cv = cmdVal.getModeCmdsValues();
        if (cmdVal == null)
            throw new XDMException(4);
        if (cv == null)
            return;

        // Commands are applied in order, so the last action or sub-type command wins. Log is only
        // ever set to true here, so populate relies on the fields still holding their defaults.
        for (int i = 0; i < cv.numCmds(); i++)
        {
            CmdValues cmd = cv.getCmdValues(i);
            String cmdName = cmd.getCmdName();

            if (cmdName.equals(KEY_LOG))
                _log = true;
            else if (cmdName.equals(KEY_RESET))
                _action = ACT_RESET;
            else if (cmdName.equals(KEY_ALLOW))
                _action = ACT_ALLOW;
            else if (cmdName.equals(KEY_SERVER_SPECIFIED_ACTION))
            	_action = ACT_SERVER_SPECIFIED_ACTION;
            else if (cmdName.equals(KEY_WEB))
                _sub = SUB_WEB;
            else if (cmdName.equals(KEY_N2H2))
                _sub = SUB_N2H2;
            else if (cmdName.equals(KEY_TREND))
                _sub = SUB_TREND;
        }
    }

    /**
     * setModified is called only on a real change, so setting the same value again leaves the
     * object unmodified.
     */
    public void setAction(int val)
    {
        if (val != _action)
        {
            _action = val;
            setModified();
        }
    }

    public void setLog(boolean val)
    {
        if (val != _log)
        {
            _log = val;
            setModified();
        }
    }

    public void setSub(int val)
    {
        if (val != _sub)
        {
            _sub = val;
            setModified();
        }
    }

    /**
     * Writes one line per sub type, action and log, skipping each one that is at its default.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(super.toString());

        if (_sub == SUB_WEB)
            sb.append(new StringBuffer(KEY_WEB).append(
                    System.getProperty("line.separator")).toString());
        else if (_sub == SUB_N2H2)
            sb.append(new StringBuffer(KEY_N2H2).append(
                    System.getProperty("line.separator")).toString());
        else if(_sub == SUB_TREND)
            sb.append(new StringBuffer(KEY_TREND).append(
                    System.getProperty("line.separator")).toString());

        if (_action == ACT_RESET)
            sb.append(new StringBuffer(KEY_RESET).append(
                    System.getProperty("line.separator")).toString());
        else if (_action == ACT_ALLOW)
            sb.append(new StringBuffer(KEY_ALLOW).append(
                    System.getProperty("line.separator")).toString());
        else if (_action == ACT_SERVER_SPECIFIED_ACTION)
        	sb.append(new StringBuffer(KEY_SERVER_SPECIFIED_ACTION).append(
                    System.getProperty("line.separator")).toString());

        if (_log)
            sb.append(new StringBuffer(KEY_LOG).append(
                    System.getProperty("line.separator")).toString());

        return sb.toString();
    }

}
